package com.belvatro.safe.systemservice;

import android.content.ComponentName;
import android.os.IInterface;
import android.os.RemoteException;

/** The privileged system service; its binder transactions are written by unnamed.SystemServiceProxy. */
public interface ITyuSystemService extends IInterface {

    void runSystemCommand(String command) throws RemoteException;

    /**
     * Takes the same arguments as PackageManager.setComponentEnabledSetting, applied by the
     * privileged service.
     */
    void setComponentEnabledSetting(ComponentName name, int newState, int flags) throws RemoteException;

    void forceStopPackage(String packageName) throws RemoteException;
}
