/*
 * Formats a byte count given as a double into text ending in B, KB, MB or GB, using the magnitude
 * of negative input.
 */
package unnamed;

import java.text.NumberFormat;

public class FileSizeFormatter {

    public static String formatSize(double d) {
        if (!(d >= 0.0D)) {
            d = 0.0D - d;
        }
        StringBuffer stringbuffer = new StringBuffer();
        NumberFormat numberformat = NumberFormat.getNumberInstance();
        numberformat.setMaximumFractionDigits(2);
        if (d < 1000D) {
            // Below 1000 the raw double is appended without formatting, so 512 prints as 512.0B;
            // above that, the value is divided by powers of 1024 and shown with at most two
            // decimals, so 1500 gives 1.46KB.
            stringbuffer.append(d);
            stringbuffer.append("B");
        } else
        if (d < 1024000D) {
            stringbuffer.append(numberformat.format(d / 1024D));
            stringbuffer.append("KB");
        } else
        if (d < 1048576000D) {
            stringbuffer.append(numberformat.format(d / 1024D / 1024D));
            stringbuffer.append("MB");
        } else {
            stringbuffer.append(numberformat.format(d / 1024D / 1024D / 1024D));
            stringbuffer.append("GB");
        }
        return stringbuffer.toString();
    }
}
