package unnamed;

import android.content.pm.IPackageDataObserver;

/**
 * Base of the observers handed to PackageManager calls that take an IPackageDataObserver.
 */
public abstract class PackageDeleteObserver extends IPackageDataObserver.Stub {
}
