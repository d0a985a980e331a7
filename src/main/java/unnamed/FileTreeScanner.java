/*
 * scan recurses depth-first from rootPath into every folder and adds a ScannedFile for each
 * non-empty file that isScannable accepts for the given type.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/** Walks a folder tree and collects the files of one type (3: APK files). */
public class FileTreeScanner {

	public static final int TYPE_APK = 3;

	public static boolean isScannable(File file, int type) {
		// Only type 3 matches, using a case-insensitive .apk suffix, so "Game.APK" counts.
		return type == TYPE_APK && file.getName().toLowerCase().endsWith(".apk");
	}

	public static void scan(Context context, ArrayList list, String rootPath, int type) {
		// listFiles gives null for a missing or unreadable folder, which ends that branch without
		// an error.
		File[] entries = new File(rootPath).listFiles();
		if (entries == null) {
			return;
		}
		for (File entry : entries) {
			if (entry.isDirectory()) {
				scan(context, list, entry.getAbsolutePath(), type);
			} else if (entry.length() > 0 && isScannable(entry, type)) {
				// The id joins the current time and the list size; for example, time 1700 with 3
				// entries gives "17003".
				list.add(new ScannedFile("" + System.currentTimeMillis() + list.size(), entry.getPath(),
						entry.getName(), type));
			}
		}
	}
}
