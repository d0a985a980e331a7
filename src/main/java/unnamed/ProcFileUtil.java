/*
 * Reads files under /proc into bytes and text. getCmdline returns a process's command line cut at
 * the first NUL, which for a NUL-separated argument list is the first argument.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class ProcFileUtil {
    public static String getCmdline(int n) {
        String cmdlineInit = null;
        if (cmdlineInit == null) {
            try {
                cmdlineInit = readFileUntilChar("/proc/" + n + "/cmdline", '\0');
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cmdlineInit;
    }

    public static String readFileUntilChar(String s, char c) {
        byte[] b = readFileBytes(s);
        String ret = null;
        if (b != null) {
            int len = b.length;
            int i = 0;
            while (true) {
                // Finds the first byte equal to c and decodes only the bytes before it with the
                // default charset, so "a\0b\0" gives "a"; with no match the whole file is decoded,
                // an empty file gives "" and a failed read gives null.
                if (i < len) {
                    if (c == b[i]) {
                        ret = new String(b, 0, i);
                        break;
                    }
                    i++;
                } else {
                    ret = new String(b);
                    break;
                }
            }
        }
        return ret;
    }

    public static byte[] readFileBytes(String s) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream(256);
        byte[] b = new byte[256];
        byte[] ret = null;
        try (FileInputStream fi = new FileInputStream(s)) {
            while (true) {
                int n = fi.read(b);
                // read returns -1 at end of file; until then the 256-byte buffer is refilled, and
                // any exception, including a missing file, leaves the result null.
                if (n <= 0) {
                    break;
                }
                bo.write(b, 0, n);
            }

            ret = bo.toByteArray();
        } catch (Exception e) {
        }

        return ret;
    }
}
