/*
 * Runs off the calling thread to fill three byte counts for one package (code, data and cache),
 * with the shared latch as the signal that they are set. The static setters and getLatch take the
 * thread as an argument, which gives another class access to its private fields and its latch. The
 * getters return the results once the latch has opened.
 */
package com.belvatro.safe.data;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

import unnamed.AppSizeObserver;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

/**
 * Reads one package's sizes through the hidden getPackageSizeInfo; AppSizeObserver fills them in and
 * counts the latch down. That call is gone since Android 8.0, where StorageStatsManager gives the sizes;
 * if that fails too, the code size is the length of the package's apk, data and cache 0. The latch is
 * then counted down here.
 */
public class ReadAppSizeTread extends Thread {
    private final Context context;
    private final String packageName;
    private final CountDownLatch latch;
    /**
     * Plain fields: after a fallback they are written before countDown, so a thread returning from
     * the latch's await sees them.
     */
    private long codeSize;
    private long dataSize;
    private long cacheSize;

    public ReadAppSizeTread(Context context, String packageName, CountDownLatch latch) {
        this.context = context;
        this.packageName = packageName;
        this.latch = latch;
    }

    public void run() {
        PackageManager pm = context.getPackageManager();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android 8.0 and later this throw sends control straight into the fallbacks,
                // as a failed reflective call would.
                throw new UnsupportedOperationException("getPackageSizeInfo");
            }
            Method method = pm.getClass().getMethod("getPackageSizeInfo",
                    new Class[] {String.class, IPackageStatsObserver.class});
            // On success only the observer is left to record the sizes; this path does not count
            // the latch down.
            method.invoke(pm, new Object[] {packageName, new AppSizeObserver(this)});
        } catch (Throwable e) {
            try {
                // Queries the default storage volume for the current user; any failure here falls
                // through to the apk-length estimate.
                StorageStats stats = ((StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE))
                        .queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
                codeSize = stats.getAppBytes();
                dataSize = stats.getDataBytes();
                cacheSize = stats.getCacheBytes();
            } catch (Throwable e2) {
                try {
                    // Only the apk's length is measured; if the package or its file cannot be
                    // read, the code size is 0.
                    codeSize = new File(pm.getApplicationInfo(packageName, 0).sourceDir).length();
                } catch (Throwable e3) {
                    codeSize = 0;
                }
                dataSize = 0;
                cacheSize = 0;
            }
            // Reached after either fallback, so the latch opens even when every lookup failed.
            latch.countDown();
        }
    }

    public long getCodeSize() {
        return codeSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public static void setCodeSize(ReadAppSizeTread t, long size) {
        t.codeSize = size;
    }

    public static void setDataSize(ReadAppSizeTread t, long size) {
        t.dataSize = size;
    }

    public static void setCacheSize(ReadAppSizeTread t, long size) {
        t.cacheSize = size;
    }

    public static CountDownLatch getLatch(ReadAppSizeTread t) {
        return t.latch;
    }
}
