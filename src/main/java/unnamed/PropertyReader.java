package unnamed;

/** Reads the SD card's properties from the kernel's files. */
public class PropertyReader {

    /** Folders that describe the card, tried in turn. */
    public static String[] dirs = { "/sys/block/mmcblk0/device/", "/sys/block/mmcblk1/device/" };

    /** The trimmed first line of the property's file, or null when no folder has it. */
    public static String read(String key) {
        // Folders are tried in order; the first usable answer wins.
        for (int i = 0; i < dirs.length; i++) {
            String line = ProcFileUtil.readFileUntilChar(dirs[i] + key, '\n');
            // Empty or blank lines count as missing, and the next folder is tried.
            if (line != null && line.trim().length() > 0) {
                return line.trim();
            }
        }
        return null;
    }
}
