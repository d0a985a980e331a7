package unnamed;

import android.content.Context;

import java.util.ArrayList;

/** The APK screen's name for the mounted storage volumes. */
public class StorageHelper {

	public static ArrayList getVolumes(Context context) {
		return StorageVolumeHelper.getStorageVolumes(context);
	}
}
