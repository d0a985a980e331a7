/*
 * Client-side Binder proxy for a remote system service that force-stops a package, runs a command
 * string and changes a component's enabled state. Each call writes the interface token and
 * arguments and sends synchronous transaction 1, 2 or 3. It then rethrows a remote exception from
 * the reply and recycles both parcels.
 */
package unnamed;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.safe.systemservice.ITyuSystemService;

public class SystemServiceProxy implements ITyuSystemService {
    private IBinder binder;

    public SystemServiceProxy(IBinder binder) {
        this.binder = binder;

    }

    public IBinder asBinder() {
        return binder;
    }

    public void forceStopPackage(String packageName) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.belvatro.safe.systemservice.ITyuSystemService");
            data.writeString(packageName);
            // Code 3 is forceStopPackage, 1 is runSystemCommand and 2 is
            // setComponentEnabledSetting; the receiving stub must use the same numbering.
            binder.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void runSystemCommand(String command) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.belvatro.safe.systemservice.ITyuSystemService");
            data.writeString(command);
            binder.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void setComponentEnabledSetting(ComponentName name, int newState, int flags) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.belvatro.safe.systemservice.ITyuSystemService");
            // Nullable-parcelable convention: an int 1 followed by the ComponentName, or 0 alone
            // for null, so the reader checks the int before unparceling; newState and flags follow
            // unchanged.
            if (name != null) {
                data.writeInt(1);
                name.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeInt(newState);
            data.writeInt(flags);
            binder.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
