package com.belvatro.safe.systemservice;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stand-in for the privileged service program (it runs as system and registers its manager in
 * Android's servicemanager). The manager hands out a service binder that answers the transactions
 * of unnamed.SystemServiceProxy through the platform's PackageManager and ActivityManager.
 */
public class SystemServiceStandIn extends Binder implements ITyuServiceManager {

    private final Binder service = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < 1 || code > 3) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(ITyuSystemService.class.getName());
            Context context = RuntimeEnvironment.getApplication();
            if (code == 1) {
                data.readString(); // no shell commands are run here
            } else if (code == 2) {
                ComponentName name = data.readInt() != 0 ? ComponentName.CREATOR.createFromParcel(data) : null;
                context.getPackageManager().setComponentEnabledSetting(name, data.readInt(), data.readInt());
            } else {
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).forceStopPackage(data.readString());
            }
            reply.writeNoException();
            return true;
        }
    };

    /** Makes TyuServiceHelper find the service (ServiceManager.addService does nothing under Robolectric). */
    public static void register() {
        ShadowServiceManager.addBinderService(TyuServiceHelper.MANAGER_NAME, ITyuServiceManager.class,
                new SystemServiceStandIn());
        ShadowServiceManager.setServiceAvailability(TyuServiceHelper.MANAGER_NAME, true);
    }

    /** As on a device without the service. */
    public static void unregister() {
        ShadowServiceManager.setServiceAvailability(TyuServiceHelper.MANAGER_NAME, false);
    }

    public IBinder asBinder() {
        return this;
    }

    public IBinder getService(String name) {
        return TyuServiceHelper.SERVICE_NAME.equals(name) ? service : null;
    }

    public void addService(String name, String cls) {
    }

    public void addSystemService(String name, String cls) {
    }
}
