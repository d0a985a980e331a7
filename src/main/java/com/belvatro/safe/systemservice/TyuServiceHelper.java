package com.belvatro.safe.systemservice;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import unnamed.ServiceManagerProxy;
import unnamed.SystemServiceProxy;

/**
 * Finds the privileged system service: the service manager is registered in Android's
 * servicemanager under MANAGER_NAME and hands out the system service under SERVICE_NAME.
 */
public class TyuServiceHelper {

    public static final String MANAGER_NAME = "tyu_service_manager";
    public static final String SERVICE_NAME = "tyu_system_service";

    /** Null when the service is not on the device. */
    public static ITyuSystemService getSystemService(Context context) {
        try {
            // android.os.ServiceManager is hidden from apps, so it is reached by reflection. Any
            // failure lands in the catch and gives null.
            IBinder binder = (IBinder) Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, MANAGER_NAME);
            if (binder == null) {
                return null;
            }
            // Returns the object itself when the service lives in this process; otherwise the
            // proxy speaks to the remote binder.
            IInterface local = binder.queryLocalInterface(ITyuServiceManager.class.getName());
            ITyuServiceManager manager = local instanceof ITyuServiceManager
                    ? (ITyuServiceManager) local : new ServiceManagerProxy(binder);
            IBinder service = manager.getService(SERVICE_NAME);
            if (service == null) {
                return null;
            }
            local = service.queryLocalInterface(ITyuSystemService.class.getName());
            return local instanceof ITyuSystemService
                    ? (ITyuSystemService) local : new SystemServiceProxy(service);
        } catch (Exception e) {
            return null;
        }
    }
}
