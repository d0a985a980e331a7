package unnamed;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.safe.systemservice.ITyuSystemService;

/**
 * Client-side binder stub. The transaction codes are runSystemCommand=1,
 * setComponentEnabledSetting=2 and forceStopPackage=3. The argument order and codes must match the
 * remote side.
 */
public class SystemServiceProxy implements ITyuSystemService {
    private IBinder binder;

    public SystemServiceProxy(IBinder b) {
        binder = b;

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

    public void setComponentEnabledSetting(ComponentName name, int n, int n1) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.belvatro.safe.systemservice.ITyuSystemService");
            // A 1 or 0 presence flag comes before the parcelable, so the receiver can tell null
            // apart from a value.
            if (name != null) {
                parcel.writeInt(1);
                name.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
            parcel.writeInt(n);
            parcel.writeInt(n1);
            binder.transact(2, parcel, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }
}
