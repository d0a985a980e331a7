/*
 * Client-side Binder proxy that marshals calls to a remote service manager. Each method writes the
 * interface token and string arguments into pooled Parcels and sends a synchronous transaction. It
 * then rethrows any exception the remote side wrote and recycles both parcels in finally.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.belvatro.safe.systemservice.ITyuServiceManager;

public class ServiceManagerProxy implements ITyuServiceManager {
    private IBinder binder;

    public ServiceManagerProxy(IBinder binder) {
        this.binder = binder;
    }

    public void addService(String name, String cls) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.belvatro.safe.systemservice.ITyuServiceManager");
            data.writeString(name);
            data.writeString(cls);
            // Transaction codes are 1 for addService, 2 for getService and 3 for addSystemService;
            // the remote stub must check the same token, read the arguments in this order and use
            // these codes. Flag 0 makes the call block until the reply arrives.
            binder.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void addSystemService(String name, String cls) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.belvatro.safe.systemservice.ITyuServiceManager");
            data.writeString(name);
            data.writeString(cls);
            binder.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public IBinder asBinder() {
        return binder;
    }

    public IBinder getService(String name) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.belvatro.safe.systemservice.ITyuServiceManager");
            data.writeString(name);
            binder.transact(2, data, reply, 0);
            reply.readException();
            return reply.readStrongBinder();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
