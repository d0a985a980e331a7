/*
 * Collects, from StorageManager's volume list, each volume whose state is mounted and whose path
 * is non-null, into a new list that is empty when none qualify.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.util.ArrayList;

/** The mounted storage volumes (android.os.storage.StorageVolume), never null. */
public class StorageVolumeHelper {

	public static ArrayList getStorageVolumes(Context context) {
		ArrayList volumes = new ArrayList();
		StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		for (StorageVolume volume : manager.getStorageVolumes()) {
			if (Environment.MEDIA_MOUNTED.equals(volume.getState()) && volume.getPath() != null) {
				volumes.add(volume);
			}
		}
		return volumes;
	}
}
