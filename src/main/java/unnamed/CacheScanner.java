/*
 * Walks the top-level folders of Android/data and Android/obb on external storage, keeps each
 * folder whose name is not an installed package, and records it with its recursive byte size.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds what removed apps left on external storage. Type 2: the folders Android/data/PKG and
 * Android/obb/PKG whose package is no longer installed, each with its total size.
 */
public class CacheScanner {

    private final Context context;

    public CacheScanner(Context context) {
        this.context = context;
    }

    public List scan(int type) {
        ArrayList list = new ArrayList();
        InstalledAppLoader loader = new InstalledAppLoader(context);
        String[] roots = {"Android/data", "Android/obb"};
        for (int i = 0; i < roots.length; i++) {
            File[] folders = new File(Environment.getExternalStorageDirectory(), roots[i]).listFiles();
            // listFiles gives null when the root is absent or unreadable, and that root is then
            // skipped.
            if (folders == null) {
                continue;
            }
            for (int j = 0; j < folders.length; j++) {
                // Only folders count, and a folder's name is taken as a package name.
                if (folders[j].isDirectory() && !loader.isPackageInstalled(folders[j].getName())) {
                    CacheEntry entry = new CacheEntry();
                    entry.name = roots[i] + "/" + folders[j].getName();
                    entry.path = folders[j].getPath();
                    entry.size = Long.valueOf(sizeOf(folders[j]));
                    list.add(entry);
                }
            }
        }
        return list;
    }

    /**
     * Sums the lengths of all files below a folder; when listFiles returns null, as for a plain
     * file, the file's own length is used. For example, a folder with files of 100 and 200 bytes
     * and a subfolder holding 50 bytes gives 350.
     */
    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0L;
        for (int i = 0; i < children.length; i++) {
            size += sizeOf(children[i]);
        }
        return size;
    }
}
