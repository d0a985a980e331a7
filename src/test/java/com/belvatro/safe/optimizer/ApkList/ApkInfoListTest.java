/*
 * Drives the APK manager activity under Robolectric against a temporary folder mounted as a
 * storage volume. The folder holds fake APK files whose parse results are registered in the shadow
 * package manager. Each test seeds installed packages and files, then calls start to launch the
 * activity and wait for its scan. It then checks the unscanned page (tab 1) and the installed page
 * (tab 2) through static accessors on ApkInfoList. Row clicks, menu clicks and button clicks are
 * followed by idle, which gives background work time to post its results before the main looper is
 * drained, so assertions see the updated lists.
 */
package com.belvatro.safe.optimizer.ApkList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import unnamed.AppItem;

@RunWith(RobolectricTestRunner.class)
public class ApkInfoListTest {

    /**
     * A fresh folder per test serves as the volume root; start mounts it only when asked, so the
     * no-storage case sees no volume at all.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can pause and resume the activity around package changes, which makes it
     * rescan on resume.
     */
    private ActivityController<ApkInfoList> controller;
    private ApkInfoList list;

    /**
     * The label is the text after the last dot, so com.example.app is labelled app, which the
     * status assertions match on; the version name is v plus the code.
     */
    private static PackageInfo info(String pkg, int versionCode, String path) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.versionName = "v" + versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
        info.applicationInfo.sourceDir = path;
        return info;
    }

    /** An APK file on the volume; pkg null makes a junk file that does not parse. */
    private File apk(String name, String pkg, int versionCode) throws Exception {
        // Names with a folder part such as a/copy1.APK put the file in a subfolder, so the scan
        // has to find nested files.
        File file = new File(storage.getRoot(), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The file size is 100 times the version code plus one byte: version 3 gives 301 bytes, 5
        // gives 501, 6 gives 601 and the junk file 1. The summary totals are sums of these.
        out.write(new byte[100 * versionCode + 1]);
        out.close();
        if (pkg != null) {
            // Only a path registered here parses as an archive. Its source dir is left null, while
            // installed packages point at /data/app.
            shadowOf(context.getPackageManager()).setPackageArchiveInfo(file.getPath(), info(pkg, versionCode, null));
        }
        return file;
    }

    private void install(String pkg, int versionCode) {
        // The installed version is what files of the same package are compared against when they
        // are classified.
        shadowOf(context.getPackageManager()).installPackage(info(pkg, versionCode, "/data/app/" + pkg + ".apk"));
    }

    private void start(boolean withVolume) {
        if (withVolume) {
            // The volume is reported as mounted and rooted at the temporary folder.
            shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                    "sd", storage.getRoot(), "sd", UserHandle.CURRENT, "mounted").build());
        }
        // setup takes the activity through create, start and resume, which begins the scan when a
        // volume exists.
        controller = Robolectric.buildActivity(ApkInfoList.class).setup();
        list = controller.get();
        View loading = ApkInfoList.getPageUnscanned(list).findViewById(R.id.gsdk_list_loading);
        // Polls up to 500 times, about five seconds, until the loading view is gone. Without a
        // volume nothing is scanned, so the loop does not run.
        for (int i = 0; withVolume && i < 500 && loading.getVisibility() != View.GONE; i++) {
            idle();
        }
    }

    /**
     * Sleeps first so worker threads can post their results, then runs everything queued on the
     * main looper; an interrupt only shortens the wait.
     */
    private static void idle() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private AppItem row(int tab, int position) {
        // Tab 1 reads the unscanned adapter and any other value reads the installed one.
        return (tab == 1 ? ApkInfoList.getUnscannedAdapter(list) : ApkInfoList.getInstalledAdapter(list)).getItem(position);
    }

    /** Clicks a row of tab 1 or 2 and returns the options dialog it opens. */
    private AlertDialog tap(int tab, int position) {
        View page = tab == 1 ? ApkInfoList.getPageUnscanned(list) : ApkInfoList.getPageInstalled(list);
        ListView rows = (ListView) page.findViewById(R.id.app_list);
        // A null view with id equal to the position is enough to fire the list's item click
        // listener.
        rows.performItemClick(null, position, position);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void scanClassifiesApksOnTwoPagesWithCountsAndSizes() throws Exception {
        install("com.example.app", 5);
        apk("bad.apk", null, 0);
        apk("old.apk", "com.example.app", 3);
        apk("a/copy1.APK", "com.example.app", 5);
        apk("b/copy2.apk", "com.example.app", 5);
        apk("newer.apk", "com.example.app", 6);
        // Same package but not an .apk name, so it is left out of both totals, while the uppercase
        // .APK above still counts.
        apk("notes.txt", "com.example.app", 5);
        start(true);

        View page0 = ApkInfoList.getPageUnscanned(list);
        View page1 = ApkInfoList.getPageInstalled(list);
        // 903 bytes is bad.apk 1 + old.apk 301 + newer.apk 601; the installed page's 1002 is the
        // two 501-byte copies of version 5.
        assertEquals("未安装包3个,占用" + unnamed.DeviceStorageInfo.formatSize(903) + "空间", text(page0, R.id.folder_summary));
        assertEquals("已安装包2个,占用" + unnamed.DeviceStorageInfo.formatSize(1002) + "空间", text(page1, R.id.folder_summary));
        assertEquals(View.VISIBLE, list.findViewById(R.id.bottom_action_bar).getVisibility());
        // broken, older and newer versions stay uninstalled; the second copy of the installed version is "installed"
        String statuses = "";
        // Row order is not asserted, so the three label=status pairs are joined into one string
        // and searched.
        for (int i = 0; i < 3; i++) {
            statuses += row(1, i).label + "=" + row(1, i).status + ";";
        }
        assertTrue(statuses, statuses.contains("bad.apk=Broken package;"));
        assertTrue(statuses, statuses.contains("app=Older version;"));
        // app=; is the version-6 file, which is newer than the installed version and carries an
        // empty status.
        assertTrue(statuses, statuses.contains("app=;"));
        assertEquals("", row(2, 0).status);
        assertEquals("Installed", row(2, 1).status);
        assertTrue(row(2, 1).installed);
    }

    @Test
    public void withoutStorageTheAlertShowsAndItsButtonCloses() {
        // No volume is mounted, so the pager is expected hidden and the storage alert shown
        // instead.
        start(false);
        idle();
        assertEquals(View.GONE, list.findViewById(R.id.view_pager).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.gnsdk_has_alert_403).getVisibility());
        assertEquals("No SD card found", text(list.getWindow().getDecorView(), R.id.gnsdk_403_alert_title));
        // The alert's button is expected to finish the activity.
        list.findViewById(R.id.gnsdk_authorize_revoid_btn).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void menuSelectsAGroupAndAnEmptyGroupToasts() throws Exception {
        install("com.example.app", 5);
        apk("old1.apk", "com.example.app", 3);
        apk("old2.apk", "com.example.app", 4);
        apk("other.apk", "com.example.other", 1);
        start(true);

        // The bottom bar opens a popup menu of selection options, read back from the latest popup
        // window.
        list.findViewById(R.id.bottom_action_bar).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.duplicate_selector).getVisibility());
        // Versions 3 and 4 are both below installed version 5, so choosing downgrades checks two
        // rows and the delete button shows 2.
        menu.findViewById(R.id.downgrade_selector).performClick();
        assertEquals("Delete(2)", text(ApkInfoList.getPageUnscanned(list), R.id.delete_folder));
        ListView rows = (ListView) ApkInfoList.getPageUnscanned(list).findViewById(R.id.app_list);
        for (int i = 0; i < 3; i++) {
            // Each row view is bound fresh to read its checkbox. Only rows with Older version
            // status are expected checked; other.apk stays clear.
            CheckBox box = (CheckBox) ApkInfoList.getUnscannedAdapter(list).getView(i, null, rows).findViewById(R.id.checkbox);
            assertEquals(row(1, i).status.equals("Older version"), box.isChecked());
        }
        // No broken file exists here, so the invalid option only shows a toast and leaves the
        // selection count at 2.
        menu.findViewById(R.id.invalid_selector).performClick();
        assertEquals("没有破损包", ShadowToast.getTextOfLatestToast());
        assertEquals("Delete(2)", text(ApkInfoList.getPageUnscanned(list), R.id.delete_folder));
    }

    @Test
    public void installingAnApkMovesItToTheInstalledPage() throws Exception {
        File file = apk("other.apk", "com.example.other", 2);
        start(true);

        // com.example.other is not installed, so its row's dialog offers Install.
        AlertDialog dialog = tap(1, 0);
        assertEquals("Install", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Install is expected to start an ACTION_VIEW intent on the file's path with the APK MIME
        // type.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(file.getPath(), intent.getData().getPath());
        assertEquals("application/vnd.android.package-archive", intent.getType());

        controller.pause();
        // The package is installed while the activity is paused; the loop after resume waits up to
        // 100 idles for the rescan to move the file.
        install("com.example.other", 2);
        controller.resume();
        for (int i = 0; i < 100 && ApkInfoList.getInstalledAdapter(list).getCount() == 0; i++) {
            idle();
        }
        assertEquals(0, ApkInfoList.getUnscannedAdapter(list).getCount());
        // 201 bytes is the single version-2 file (100 × 2 + 1).
        assertEquals("已安装包1个,占用" + unnamed.DeviceStorageInfo.formatSize(201) + "空间",
                text(ApkInfoList.getPageInstalled(list), R.id.folder_summary));
        assertEquals("Uninstall", tap(2, 0).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void uninstallingMovesTheAppsApksBack() throws Exception {
        install("com.example.app", 5);
        apk("copy1.apk", "com.example.app", 5);
        apk("copy2.apk", "com.example.app", 5);
        start(true);

        // Both installed-page rows are copies of the installed version 5; row 1 is the one
        // offering Uninstall.
        AlertDialog dialog = tap(2, 1);
        assertEquals("Uninstall", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        // Uninstall is expected to start ACTION_DELETE on a package: URI.
        assertEquals("package:com.example.app", intent.getDataString());

        controller.pause();
        // Once the package is gone, the rescan on resume returns both copies to the unscanned page
        // with empty status and an Install button.
        shadowOf(context.getPackageManager()).deletePackage("com.example.app");
        controller.resume();
        idle();
        assertEquals(0, ApkInfoList.getInstalledAdapter(list).getCount());
        assertEquals(2, ApkInfoList.getUnscannedAdapter(list).getCount());
        assertEquals("", row(1, 0).status + row(1, 1).status);
        assertEquals("Install", tap(1, 0).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void deleteRemovesTheSelectedFilesAndReportsTheCount() throws Exception {
        install("com.example.app", 5);
        File bad = apk("bad.apk", null, 0);
        File other = apk("other.apk", "com.example.other", 1);
        File copy1 = apk("copy1.apk", "com.example.app", 5);
        File copy2 = apk("copy2.apk", "com.example.app", 5);
        start(true);
        View page0 = ApkInfoList.getPageUnscanned(list);
        Button delete = (Button) page0.findViewById(R.id.delete_folder);

        // With nothing selected, delete only shows a toast.
        delete.performClick();
        assertEquals("No APK selected", ShadowToast.getTextOfLatestToast());
        ListView rows = (ListView) page0.findViewById(R.id.app_list);
        // The unscanned page holds bad.apk and other.apk in no fixed order, so the broken file's
        // row is found among the first two.
        int badRow = row(1, 0).label.equals("bad.apk") ? 0 : 1;
        // Clicking the checkbox of a freshly bound row view marks that item, and the button then
        // counts one.
        ApkInfoList.getUnscannedAdapter(list).getView(badRow, null, rows).findViewById(R.id.checkbox).performClick();
        assertEquals("Delete(1)", delete.getText().toString());
        delete.performClick();
        // Waits until the page drops below its two rows after the delete runs.
        for (int i = 0; i < 100 && ApkInfoList.getUnscannedAdapter(list).getCount() == 2; i++) {
            idle();
        }
        assertFalse(bad.exists());
        assertTrue(other.exists());
        // Only other.apk remains, labelled other from its package name.
        assertEquals("other", row(1, 0).label);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Finished: 1 deleted"));

        // the installed page's button deletes too
        View page1 = ApkInfoList.getPageInstalled(list);
        // Select all on the installed page marks both copies.
        page1.findViewById(R.id.select_all).performClick();
        assertEquals("Delete(2)", text(page1, R.id.delete_folder));
        page1.findViewById(R.id.delete_folder).performClick();
        for (int i = 0; i < 100 && ApkInfoList.getInstalledAdapter(list).getCount() > 0; i++) {
            idle();
        }
        assertFalse(copy1.exists() || copy2.exists());
        assertEquals(View.VISIBLE, page1.findViewById(R.id.empty_tips).getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Finished: 2 deleted"));
    }
}
