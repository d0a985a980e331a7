package com.belvatro.safe.data;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.Build;

import unnamed.AppSizeObserver;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;

/**
 * Reads one package's sizes through the hidden getPackageSizeInfo; AppSizeObserver fills them in and
 * counts the latch down. That call is gone since Android 8.0, so there (and on any failure) the code
 * size is the length of the package's apk, data and cache 0, and the latch is counted down here.
 */
public class ReadAppSizeTread extends Thread {
    private final Context context;
    private final String packageName;
    private final CountDownLatch latch;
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
                throw new UnsupportedOperationException("getPackageSizeInfo");
            }
            Method method = pm.getClass().getMethod("getPackageSizeInfo",
                    new Class[] {String.class, IPackageStatsObserver.class});
            method.invoke(pm, new Object[] {packageName, new AppSizeObserver(this)});
        } catch (Throwable e) {
            try {
                codeSize = new File(pm.getApplicationInfo(packageName, 0).sourceDir).length();
            } catch (Throwable e2) {
                codeSize = 0;
            }
            dataSize = 0;
            cacheSize = 0;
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
