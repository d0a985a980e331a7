package unnamed;

/** Packages that the app's own lists never show: its own. */
public class PackageFilter {

	/**
	 * Exact matches only; a null name is never excluded.
	 */
	public static boolean isExcluded(String packageName) {
		return "com.belvatro.safe.optimizer".equals(packageName) || "com.belvatro.safe".equals(packageName);
	}
}
