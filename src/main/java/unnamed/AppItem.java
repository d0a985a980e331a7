/*
 * Plain data holder for one APK or movable app row: callers fill the public fields, the
 * constructor sets none of them, and status starts as an empty string.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One row of the APK and move-app lists. */
public class AppItem {

	public String label;
	public String packageName;
	public String status = "";
	public String versionName;
	public String index;
	public String filePath;
	public Drawable icon;
	public long size;
	public int versionCode;
	public boolean installed;

	public AppItem(Context context, Object source) {
	}
}
