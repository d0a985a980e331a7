package unnamed;

/** The newer release that VersionStore writes to ver.dat. */
public class VersionDetails {
    /**
     * Fields are unchecked. Unset strings stay null and versionCode stays 0.
     */
    public String url;
    public String version;
    public int versionCode;
    public String description;
    public String message;
    public String summary;
    public String gid;
    public String icon;
}
