/*
 * Static helpers that report device memory and storage figures in bytes and turn byte counts into
 * short text. RAM figures come from ActivityManager or from the first line of /proc/meminfo. Disk
 * figures come from StatFs block counts on the data directory, on external storage or on a given
 * path. Per-app code, data and cache sizes come from a ReadAppSizeTread worker that the caller
 * blocks on through a one-shot CountDownLatch. The external-storage methods first check
 * isSdCardMounted and return -1 when it fails, so callers must handle that value before
 * formatting.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.belvatro.safe.data.ReadAppSizeTread;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.concurrent.CountDownLatch;

public class DeviceStorageInfo {
    static double cachedSize = 0D;
    static long cachedAvailable = 0L;
    static long cachedTotal = 0L;

    /**
     * Returns free RAM in bytes as the activity manager reports it, not the total; the total comes
     * from getTotalMemory.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public static final long getAppCodeSize(Context context, String packageName) {
        long result = 0;
        // The latch starts at count 1 and only the worker holds it, so await returns once the
        // worker counts it down, and getCodeSize is read only after that; on interrupt the trace
        // is printed and 0 is returned.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ReadAppSizeTread task = new ReadAppSizeTread(context, packageName, countDownLatch);
        task.start();
        try {
            countDownLatch.await();
            result = task.getCodeSize();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getAvailableSpace(String path) {
        long ret = -1L;
        // The mount state of external storage gates this whatever path is passed, so an unmounted
        // card gives -1 for every path.
        if (isSdCardMounted()) {
            android.os.StatFs stat = new android.os.StatFs(path);
            long blockSize = stat.getBlockSize();
            long availaBlock = stat.getAvailableBlocks();
            // Both factors are long, so the product does not wrap at int range: 4096-byte blocks
            // times 1,000,000 blocks gives 4,096,000,000.
            ret = availaBlock * blockSize;
        }
        return ret;
    }

    public static String formatSize(long size) {
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        StringBuffer sb = new StringBuffer();
        // Thresholds are decimal (1000, 1024000, 1048576000) but divisors are powers of 1024, so
        // 1000 bytes prints as 0.98K and 1500 as 1.46K; negative input such as the -1 from the
        // space methods stays in this branch and prints -1B.
        if (size < 1000L) {
            sb.append(size);
            sb.append("B");
        } else if (size < 1024000L) {
            sb.append(nf.format(((double) size / 1024D)));
            sb.append("K");
        } else if (size < 1048576000L) {
            sb.append(nf.format(((double) size / 1024D / 1024D)));
            sb.append("M");
        } else {
            sb.append(nf.format(((double) size / 1024D / 1024D / 1024D)));
            sb.append("G");
        }

        return sb.toString();
    }

    public static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so a read-only mount gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static long getDataAvailableSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // There is no mount check here and no -1 fallback, unlike the external-storage methods.
        return blockSize * availableBlocks;
    }

    public static final long getAppDataSize(Context context, String packageName) {
        long result = 0;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ReadAppSizeTread task = new ReadAppSizeTread(context, packageName, countDownLatch);
        task.start();
        try {
            // Same latch handshake as getAppCodeSize; the data size is read only after the worker
            // releases the latch.
            countDownLatch.await();
            result = task.getDataSize();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static long getTotalSpace(String path) {
        long ret = -1L;
        if (isSdCardMounted()) {
            android.os.StatFs stat = new android.os.StatFs(path);
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            ret = totalBlocks * blockSize;
        }
        return ret;
    }

    public static long getDataTotalSpace() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * Measures the primary external storage directory rather than a caller-supplied path, and
     * gives -1 when it is not mounted.
     */
    public static long getSdCardAvailableSpace() {
        long ret = -1L;
        if (isSdCardMounted()) {
            File path = Environment.getExternalStorageDirectory();
            android.os.StatFs stat = new android.os.StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            ret = availableBlocks * blockSize;
        }
        return ret;
    }

    public static long getSdCardTotalSpace() {
        long ret = -1L;
        if (isSdCardMounted()) {
            File path = Environment.getExternalStorageDirectory();
            android.os.StatFs stat = new android.os.StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availaBlock = stat.getBlockCount();
            ret = availaBlock * blockSize;
        }
        return ret;
    }

    public static long getTotalMemory() {
        long rs = 0;
        try {
            // An IOException leaves 0 as the result, while a missing first line or a non-numeric
            // second token throws an unchecked exception that is not caught here.
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8 * 1024);
            String text = br.readLine();
            String[] array = text.split("\\s+");
            // first line is "MemTotal: <n> kB"; multiply as long to avoid overflow
            rs = Integer.valueOf(array[1]).intValue();
            // Example: a value of 2048000 kB becomes 2,097,152,000 bytes.
            rs = rs * 1024;
            br.close();
        } catch (IOException e) {
        }
        return rs;
    }

    /**
     * Same blocking pattern as getAppDataSize, but reads the cache size. It returns 0 if
     * interrupted.
     */
    public static final long getAppCacheSize(Context context, String packageName) {
        long result = 0;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ReadAppSizeTread task = new ReadAppSizeTread(context, packageName, countDownLatch);
        task.start();
        try {
            countDownLatch.await();
            result = task.getCacheSize();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result;
    }
}
