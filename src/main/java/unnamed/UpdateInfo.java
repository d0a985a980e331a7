package unnamed;

/** One release as the update server lists it, or this app's own package and version. */
public class UpdateInfo {
    /**
     * Fields are unchecked. Unset strings stay null and versionCode stays 0.
     */
    public String gid;
    public String version;
    public int versionCode;
    public String description;
    public String icon;
    public String url;
}
