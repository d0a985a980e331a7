package unnamed;

/** A file found by a storage scan. */
public class ScannedFile {

	public String id;
	public String path;
	public String fileName;
	public int type;

	/**
	 * Values are stored as given; nothing is checked or copied.
	 */
	public ScannedFile(String id, String path, String fileName, int type) {
		this.id = id;
		this.path = path;
		this.fileName = fileName;
		this.type = type;
	}
}
