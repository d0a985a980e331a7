/*
 * Covers the health check screen and the fix screens it links to. seed gives each test 2 MB of
 * cache for the app's own package, one user app with a boot receiver, and a 4 KB folder under
 * Android/data on mounted external storage. Most tests launch HeathCheckActivity and use
 * waitForResult to idle until the check threads finish and the action button is enabled. They then
 * read the score from AppSettings and the rows of each result section. check runs
 * HealthCheckCheckThread synchronously on a single item to test one deduction at a time.
 * FreeStoragePm records how much storage the cache screen asks the package manager to free.
 */
package com.belvatro.safe.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ApplicationPackageManager;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.IPackageDataObserver;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.optimizer.ApkList.ApkInfoList;
import com.belvatro.safe.optimizer.AutoStart.AutoStartList;
import com.belvatro.safe.optimizer.AutoStart.AutoStartListTest;
import com.belvatro.safe.optimizer.cleanCache.CacheList;
import com.belvatro.safe.optimizer.cleanProgress.TaskView;
import com.belvatro.safe.optimizer.moveApp.MoveAppList;
import com.belvatro.safe.optimizer.vestigeClean.VestigeFileList;
import com.belvatro.safe.systemservice.SystemServiceStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.AppSettings;
import unnamed.HealthCheckCheckThread;
import unnamed.HealthCheckItem;
import unnamed.HealthCheckItemClickListener;
import unnamed.HealthCheckScanThread;

@RunWith(RobolectricTestRunner.class)
public class HeathCheckActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept to read the receiver's state after one-key clean.
     */
    private ComponentName bootReceiver;

    /** Risks: 2 MB of app cache, one app starting at boot. Notices: a leftover folder, that app movable to SD. */
    @Before
    public void seed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SystemServiceStandIn.register();
        // 2L << 20 is 2,097,152 bytes, which the check shows as 2MB.
        setCache(2L << 20);
        bootReceiver = AutoStartListTest.install("com.example.boot", "Boot", "com.example.boot.Start");
        // No app with this package name is installed; the check is expected to report the folder
        // as one leftover of 4KB.
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.removed.app");
        leftover.mkdirs();
        Files.write(new File(leftover, "a.dat").toPath(), new byte[4096]);
    }

    private void setCache(long bytes) {
        setCache(context.getPackageName(), bytes);
    }

    private void setCache(String pkg, long bytes) {
        // Stats are keyed by the default volume, the package and the current user, matching what
        // the activity queries.
        StorageStats stats = new StorageStats();
        stats.cacheBytes = bytes;
        shadowOf(context.getSystemService(StorageStatsManager.class)).addStorageStats(
                StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    private static void joinWorkers() throws InterruptedException {
        // Joins every live check or scan thread for up to 10 s each, so no worker is still posting
        // when the test moves on, then drains what they posted.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HealthCheckCheckThread || t instanceof HealthCheckScanThread) t.join(10000);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the result shows with the action button enabled. */
    private static HeathCheckActivity waitForResult(HeathCheckActivity a) throws InterruptedException {
        // Up to 500 rounds of 20 ms; the result counts as shown only when checking is off, the
        // button is enabled and the details section is visible.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!HeathCheckActivity.isChecking(a) && a.findViewById(R.id.kill).isEnabled()
                    && a.findViewById(R.id.linearLayoutDetails).getVisibility() == View.VISIBLE) {
                joinWorkers();
                return a;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("check did not end");
    }

    private static void waitUntil(View view) throws InterruptedException {
        for (int i = 0; i < 500 && !view.isEnabled(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.isEnabled());
    }

    private static ArrayList<HealthCheckItem> items(HeathCheckActivity a) {
        return HeathCheckActivity.getCheckList(a);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View row(HeathCheckActivity a, int section, int index) {
        // index + 1 skips each section's first child, so index 0 is the first item row.
        return ((ViewGroup) a.findViewById(section)).getChildAt(index + 1);
    }

    @Test
    public void checkShowsRisksNoticesAndStoresScore() throws Exception {
        HeathCheckActivity a = waitForResult(Robolectric.buildActivity(HeathCheckActivity.class).setup().get());
        int deducted = 0;
        // 2 MB of cache costs 7 points and one boot app costs 1, so 100 − 8 leaves 92.
        for (HealthCheckItem item : items(a)) deducted += item.points;
        assertEquals(7 + 1, deducted);
        assertEquals(92, AppSettings.getHealthCheckScore(context));
        assertEquals("92", text(a.getWindow().getDecorView(), R.id.text));
        assertTrue(AppSettings.getHealthCheckTime(context) > 0);
        assertEquals(View.GONE, a.findViewById(R.id.scanf_progress_ll).getVisibility());
        assertEquals(a.getString(R.string.heath_check_cache), text(row(a, R.id.linearLayoutDangerous, 0), R.id.tvCheckItemText));
        assertEquals("App cache: 2MB", text(row(a, R.id.linearLayoutDangerous, 0), R.id.tvCheckSummarytext));
        assertEquals("1 apps start at boot", text(row(a, R.id.linearLayoutDangerous, 1), R.id.tvCheckSummarytext));
        assertEquals("1 leftover folders, 4KB", text(row(a, R.id.linearLayoutOptional, 0), R.id.tvCheckSummarytext));
        assertEquals("1 apps can move to the SD card", text(row(a, R.id.linearLayoutOptional, 1), R.id.tvCheckSummarytext));
        assertEquals(3, ((ViewGroup) a.findViewById(R.id.linearLayoutSafe)).getChildCount());
        assertEquals(View.GONE, a.findViewById(R.id.linearLayoutInformation).getVisibility());
        assertEquals(a.getString(R.string.heath_check_opt), text(a.getWindow().getDecorView(), R.id.kill));
    }

    /** Runs the check step of one item of the given type on this thread. */
    private static HealthCheckItem check(HeathCheckActivity a, int type) {
        // Makes this item the only entry and marks checking, so the thread's run processes index 0
        // on the calling thread; checking is cleared afterwards.
        HealthCheckItem item = new HealthCheckItem(a, null);
        item.type = type;
        items(a).clear();
        items(a).add(item);
        HeathCheckActivity.setCurrentIndex(a, 0);
        HeathCheckActivity.setChecking(a, true);
        new HealthCheckCheckThread(a).run();
        HeathCheckActivity.setChecking(a, false);
        return item;
    }

    @Test
    public void deductionsFollowStepsAndCaps() throws Exception {
        HeathCheckActivity a = waitForResult(Robolectric.buildActivity(HeathCheckActivity.class).setup().get());
        // Each cache size pairs with the deduction at the same index: 0 → 0, 1000 bytes → 2, 600
        // KB → 5, 2 MB → 7, 5 MB → 10, 15 MB → 13, 25 MB → 15.
        long[] cache = {0, 1000, 600 * 1024, 2L << 20, 5L << 20, 15L << 20, 25L << 20};
        int[] points = {0, 2, 5, 7, 10, 13, 15};
        for (int i = 0; i < cache.length; i++) {
            setCache(cache[i]);
            HealthCheckItem item = check(a, 1);
            assertEquals(points[i], item.points);
            // Status is 3 for any deduction and 2 for none.
            assertEquals(points[i] > 0 ? 3 : 2, item.status);
        }
        // Type 3 counts boot apps: the one from seed costs 1 point.
        assertEquals(1, check(a, 3).points);
        for (int i = 0; i < 20; i++) AutoStartListTest.install("com.example.boot" + i, "B", "com.example.boot" + i + ".S");
        // With 21 boot apps installed, the deduction is 20, the cap.
        assertEquals(20, check(a, 3).points);
        for (String name : new String[] {"a.apk", "b.apk"}) {
            Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), new byte[1024]);
        }
        // Type 5 counts APK files in the external storage root: two 1 KB files give 2KB.
        assertEquals("2 APK files, 2KB", check(a, 5).detail);
    }

    @Test
    public void quitAsksOnlyWhileChecking() throws Exception {
        // Only created. Back is expected to ask for confirmation because the check counts as
        // running.
        HeathCheckActivity a = Robolectric.buildActivity(HeathCheckActivity.class).create().get();
        a.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.heath_check_quit_confirm), shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and leaves the activity open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing() || a.isFinishing());
        // The cancel button reopens the same dialog instance.
        a.findViewById(R.id.cancel_health).performClick();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // Workers are joined so the cancel flag is stored before it is read.
        joinWorkers();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppSettings.isCheckCancelFlag(context));

        HeathCheckActivity done = waitForResult(Robolectric.buildActivity(HeathCheckActivity.class).setup().get());
        // Cleared so that any new dialog would show up; after a finished check, back and cancel
        // finish without asking.
        ShadowDialog.reset();
        done.findViewById(R.id.cancel_health).performClick();
        done.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(done.isFinishing());
    }

    @Test
    public void oneKeyCleanGivesRiskPointsBack() throws Exception {
        HeathCheckActivity a = waitForResult(Robolectric.buildActivity(HeathCheckActivity.class).setup().get());
        // The action button starts one-key clean, which shows the progress bar again.
        a.findViewById(R.id.kill).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.scanf_progress_ll).getVisibility());
        waitForResult(a);
        assertEquals(View.GONE, a.findViewById(R.id.linearLayoutDangerous).getVisibility());
        assertEquals(100, AppSettings.getHealthCheckScore(context));
        // 2 is the disabled state, so the clean turned off the boot receiver.
        assertEquals(2, context.getPackageManager().getComponentEnabledSetting(bootReceiver));
        assertEquals(a.getString(R.string.health_smmary_cleaned), text(row(a, R.id.linearLayoutSafe, 2), R.id.tvCheckItemBtn));
        // After cleaning, the button reads back, and a click finishes the activity.
        assertEquals(a.getString(R.string.back), text(a.getWindow().getDecorView(), R.id.kill));
        a.findViewById(R.id.kill).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rowOpensItsFixScreenAndGivesPointsBack() throws Exception {
        ActivityController<HeathCheckActivity> controller = Robolectric.buildActivity(HeathCheckActivity.class).setup();
        HeathCheckActivity a = waitForResult(controller.get());
        View row = row(a, R.id.linearLayoutDangerous, 0);
        // The first risk row is the cache item; its button opens CacheList and hides the row.
        row.findViewById(R.id.tvCheckItemBtn).performClick();
        assertEquals(CacheList.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, row.getVisibility());
        controller.pause().resume();
        // The score is updated on resume: 92 plus the cache row's 7 points gives 99.
        assertEquals(99, AppSettings.getHealthCheckScore(context));

        Class[] screens = {TaskView.class, CacheList.class, VestigeFileList.class, AutoStartList.class,
                MoveAppList.class, ApkInfoList.class};
        // Item types 0 to 5 open the screens at the same index of this array.
        for (int type = 0; type < 6; type++) {
            HealthCheckItem item = new HealthCheckItem(a, null);
            item.type = type;
            new HealthCheckItemClickListener(a, item, new View(a)).onClick(null);
            assertEquals(screens[type].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class FreeStoragePm extends ShadowApplicationPackageManager {
        /**
         * Static because Robolectric creates the shadow instance; it keeps the last size passed
         * in.
         */
        static long asked;

        @Implementation
        protected void freeStorageAndNotify(long size, IPackageDataObserver observer) {
            asked = size;
        }
    }

    @Test
    @Config(shadows = FreeStoragePm.class)
    public void cacheListShowsAppsWithCacheAndCleans() throws Exception {
        // No receiver names, so this app adds nothing to the boot count.
        AutoStartListTest.install("com.example.cache", "Cache");
        // With the 2 MB from seed, two apps have cache, 4MB in total.
        setCache("com.example.cache", 2L << 20);
        // The data directory gets 1000 blocks, with 10 free and 10 available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 10, 10);
        CacheList a = Robolectric.buildActivity(CacheList.class).setup().get();
        View clean = a.findViewById(R.id.button_view);
        waitUntil(clean);
        ListView list = a.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Apps with cache: 2, total 4MB", text(a.getWindow().getDecorView(), R.id.tips_text));
        clean.performClick();
        assertEquals(a.getString(R.string.cache_clear), text(a.getWindow().getDecorView(), R.id.tips_text));
        waitUntil(clean);
        // The request is the data volume's 1000 blocks at 4096 bytes each, less one byte.
        assertEquals(4096L * 1000 - 1, FreeStoragePm.asked);
    }

    @Test
    public void vestigeListDeletesSelectedFolders() throws Exception {
        File gone = new File(Environment.getExternalStorageDirectory(), "Android/data/com.removed.app");
        VestigeFileList a = Robolectric.buildActivity(VestigeFileList.class).setup().get();
        ListView list = a.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Android/data/com.removed.app", text(list.getAdapter().getView(0, null, list), R.id.app_name));
        // No row is selected yet, so this click deletes nothing.
        a.findViewById(R.id.button_view).performClick();
        assertTrue(gone.exists());
        // Selecting the row makes the next click remove the folder and empty the list.
        list.performItemClick(null, 0, 0);
        a.findViewById(R.id.button_view).performClick();
        assertFalse(gone.exists());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(a.getString(R.string.cache_loss), text(a.getWindow().getDecorView(), R.id.tips_text));
    }
}
