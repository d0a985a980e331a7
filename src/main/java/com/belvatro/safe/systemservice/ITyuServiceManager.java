package com.belvatro.safe.systemservice;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** The manager that hands out the privileged services; its client is unnamed.ServiceManagerProxy. */
public interface ITyuServiceManager extends IInterface {

    void addService(String name, String cls) throws RemoteException;

    /**
     * TyuServiceHelper treats a null binder returned here as the service not being present.
     */
    IBinder getService(String name) throws RemoteException;

    void addSystemService(String name, String cls) throws RemoteException;
}
