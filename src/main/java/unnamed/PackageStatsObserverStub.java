package unnamed;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PackageStatsObserverStub extends Binder
		implements IPackageStatsObserver {
	private static final String DESCRIPTOR = "android.content.pm.IPackageStatsObserver";
	static final int TRANSACTION_onGetStatsCompleted = 1;

	public PackageStatsObserverStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		boolean value = true;
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
		}
			break;
		case TRANSACTION_onGetStatsCompleted:
			data.enforceInterface(DESCRIPTOR);

			PackageStats packageStats;
			if (data.readInt() != 0) {
				packageStats = PackageStats.CREATOR.createFromParcel(data);
			} else {
				packageStats = null;
			}
			boolean succeeded = (data.readInt() != 0);
			onGetStatsCompleted(packageStats, succeeded);
			break;
		default:
			value = super.onTransact(code, data, reply, flags);
			break;
		}

		return value;
	}
}
