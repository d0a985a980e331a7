/*
 * Robolectric tests for MoveAppList, which shows apps that can move between internal storage and
 * the SD card on two pages. install registers a fake package through the shadow PackageManager.
 * installMovable adds an app with an automatic install location whose source path places it on one
 * side. The lists fill asynchronously, so waitFor idles the main looper and sleeps until a
 * condition holds. Tests read the lists and pages through MoveAppList's static accessors. External
 * storage is mounted before every test, and the last test removes it to check the screen shown
 * without move support.
 */
package com.belvatro.safe.optimizer.moveApp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import com.belvatro.safe.optimizer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.AppItem;

@RunWith(RobolectricTestRunner.class)
public class MoveAppListTest {

    @Before
    public void mountSdCard() {
        // Every test starts with a mounted card; the last test replaces this with MEDIA_REMOVED
        // before building the screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void install(String pkg, String sourceDir, int flags, int location) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.sourceDir = sourceDir;
        app.flags = flags;
        app.nonLocalizedLabel = "Label " + pkg;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.installLocation = location;
        info.applicationInfo = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static void installMovable(String pkg, boolean onSd) {
        // The source path decides the page: /mnt/asec/... lands on the SD page and /data/app/...
        // on the internal page, as the first test checks.
        install(pkg, onSd ? "/mnt/asec/" + pkg + "-1/pkg.apk" : "/data/app/" + pkg + "-1.apk", 0,
                PackageInfo.INSTALL_LOCATION_AUTO);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of about 10 ms each. A final idle lets the last posted results apply
        // before the condition is asserted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * The accessors return raw lists, hence the cast per item. Names are joined by spaces and
     * trimmed, e.g. "com.ex.a com.ex.b".
     */
    private static String packages(ArrayList apps) {
        StringBuilder sb = new StringBuilder();
        for (Object item : apps) {
            sb.append(((AppItem) item).packageName).append(' ');
        }
        return sb.toString().trim();
    }

    private static ListView listOf(View page) {
        return (ListView) page.findViewById(R.id.app_list);
    }

    @Test
    public void pagesListMovableAppsByWhereTheyLive() throws Exception {
        installMovable("com.ex.a", false);
        installMovable("com.ex.b", true);
        StorageStats stats = new StorageStats();
        // 3L << 20 is 3 MiB of data for com.ex.a, which its row shows as "3M".
        stats.dataBytes = 3L << 20;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, "com.ex.a", Process.myUserHandle(), stats);
        MoveAppList list = Robolectric.buildActivity(MoveAppList.class).setup().get();
        waitFor(() -> !MoveAppList.getSdApps(list).isEmpty());

        assertEquals("com.ex.a", packages(MoveAppList.getInternalApps(list)));
        assertEquals("com.ex.b", packages(MoveAppList.getSdApps(list)));
        ListView internal = listOf(MoveAppList.getInternalPage(list));
        View row = internal.getAdapter().getView(0, null, internal);
        assertEquals("Label com.ex.a", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
        assertEquals("3M", ((TextView) row.findViewById(R.id.app_size)).getText().toString());
        assertEquals(View.GONE, MoveAppList.getInternalPage(list).findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, internal.getVisibility());
    }

    @Test
    public void leavesOutSystemAndExcludedAppsAndShowsEmptyPage() throws Exception {
        // Each excluded case differs from a movable app in one way: the system flag, a /system/app
        // source path, an internal-only location, or the package com.belvatro.safe. Only com.ex.a
        // is left.
        install("com.ex.sys", "/data/app/com.ex.sys-1.apk", ApplicationInfo.FLAG_SYSTEM,
                PackageInfo.INSTALL_LOCATION_AUTO);
        install("com.ex.rom", "/system/app/rom.apk", 0, PackageInfo.INSTALL_LOCATION_AUTO);
        install("com.ex.fixed", "/data/app/com.ex.fixed-1.apk", 0, PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
        installMovable("com.belvatro.safe", false);
        installMovable("com.ex.a", false);
        MoveAppList list = Robolectric.buildActivity(MoveAppList.class).setup().get();
        waitFor(() -> !MoveAppList.getInternalApps(list).isEmpty());
        assertEquals("com.ex.a", packages(MoveAppList.getInternalApps(list)));
        // With no app on the card, the SD page shows its empty view and hides its list.
        assertEquals(View.VISIBLE, MoveAppList.getSdPage(list).findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, listOf(MoveAppList.getSdPage(list)).getVisibility());
    }

    @Test
    public void tapOpensDetailsAndAMoveReloadsOnReturn() throws Exception {
        installMovable("com.ex.a", false);
        // com.belvatro.safe is left out of the list, so row 0 is com.ex.a.
        installMovable("com.belvatro.safe", false);
        ActivityController<MoveAppList> controller = Robolectric.buildActivity(MoveAppList.class).setup();
        MoveAppList list = controller.get();
        waitFor(() -> !MoveAppList.getInternalApps(list).isEmpty());

        // A row tap opens the system app-details screen for that package through a package: URI.
        listOf(MoveAppList.getInternalPage(list)).performItemClick(null, 0, 0);
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.ex.a", details.getDataString());

        // Back without moving: same count, nothing reloads.
        controller.pause().resume();
        // No progress dialog was shown.
        assertNull(ShadowDialog.getLatestDialog());

        // Installing com.ex.a again under the SD path stands for a completed move. On resume, a
        // progress dialog shows while the lists reload and closes once they are done.
        installMovable("com.ex.a", true);
        controller.pause().resume();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor(() -> !MoveAppList.getSdApps(list).isEmpty());
        assertFalse(progress.isShowing());
        assertEquals("com.ex.a", packages(MoveAppList.getSdApps(list)));
        assertTrue(MoveAppList.getInternalApps(list).isEmpty());
    }

    @Test
    public void withoutMoveSupportTheWarningShowsAndResumeLoadsNothing() {
        // With the card removed, the warning panel shows and the pager and its tab strip are
        // hidden.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ActivityController<MoveAppList> controller = Robolectric.buildActivity(MoveAppList.class).setup();
        MoveAppList list = controller.get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.cannot_move_app_panel).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.view_pager).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.pager_tab_strip).getVisibility());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        installMovable("com.ex.a", false);
        controller.pause().resume();
        // Even after mounting the card and adding an app, resume shows no progress dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
