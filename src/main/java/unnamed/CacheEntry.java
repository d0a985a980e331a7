package unnamed;

/** One entry found by CacheScanner: a leftover folder with its size. */
public class CacheEntry {

    /**
     * For example Android/data/PKG; size sums its files in bytes.
     */
    public String name;
    public String path;
    public Long size;
    public boolean selected;
}
