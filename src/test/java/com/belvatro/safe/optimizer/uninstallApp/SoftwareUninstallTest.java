/*
 * Exercises the SoftwareUninstall activity across its three pages. Page 0 lists installed apps for
 * uninstalling, page 1 lists them for copying their APKs into BACKUPS, and page 2 lists backed-up
 * APKs for restoring or deleting. Packages go into Robolectric's shadow package manager with a
 * temporary APK whose bytes are the package name and whose modification time is set. Backups are
 * files in BACKUPS registered as package archives. start builds the activity and waits for its
 * loading to finish; helpers then read row labels through each page's adapter, click rows to
 * toggle selection and press page buttons.
 */
package com.belvatro.safe.optimizer.uninstallApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.storage.StorageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApkBackup;

@RunWith(RobolectricTestRunner.class)
public class SoftwareUninstallTest {

    /**
     * Backup folder the activity is expected to write into and list from.
     */
    private static final File BACKUPS = new File("/sdcard/com.belvatro.safe.optimizer/apkbackup/");
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    private ActivityController<SoftwareUninstall> controller;
    private SoftwareUninstall activity;

    @Before
    public void clearBackups() {
        // mkdirs first makes sure the folder exists, so listFiles returns an array rather than
        // null. Emptying it keeps backups from an earlier test off page 2.
        BACKUPS.mkdirs();
        for (File f : BACKUPS.listFiles())
            f.delete();
    }

    /**
     * nonLocalizedLabel is what the lists show as the name, and sourceDir is the APK a backup
     * copies. Archive entries pass null because they have no installed source.
     */
    private PackageInfo info(String pkg, String label, String path) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = path;
        return info;
    }

    /**
     * The modification time is set after the write, which would otherwise reset it; the
     * sort-by-time checks depend on these times.
     */
    private File write(File file, String content, long time) throws Exception {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(content.getBytes());
        out.close();
        file.setLastModified(time);
        return file;
    }

    private void install(String pkg, String label, long time) throws Exception {
        // The APK's content is the package name, so a complete copy has exactly that many bytes.
        File apk = write(File.createTempFile(pkg, ".apk"), pkg, time);
        shadowOf(pm).installPackage(info(pkg, label, apk.getPath()));
    }

    private File addBackup(String pkg, String label, long time) throws Exception {
        // Backups are named after the package with an .apk suffix and registered with
        // setPackageArchiveInfo so page 2 can show their labels.
        File file = write(new File(BACKUPS, pkg + ".apk"), pkg, time);
        shadowOf(pm).setPackageArchiveInfo(file.getPath(), info(pkg, label, null));
        return file;
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 tries, idling the main looper and sleeping 10 ms between them. The final
        // assert makes a timeout fail the test instead of passing silently.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private void start() throws Exception {
        // setup runs create, start and resume. The wait accepts either outcome of page 2: a
        // message when there are no backups, or a visible list.
        controller = Robolectric.buildActivity(SoftwareUninstall.class).setup();
        activity = controller.get();
        waitFor(() -> list(0).getVisibility() == View.VISIBLE
                && (message(2).length() > 0 || list(2).getVisibility() == View.VISIBLE));
    }

    private View page(int index) {
        // Indexes 0 to 2 are the uninstall, backup and restore pages, read through a static
        // accessor that takes the activity.
        return (View) SoftwareUninstall.getPageViews(activity).get(index);
    }

    private ListView list(int page) {
        return (ListView) page(page).findViewById(R.id.app_list);
    }

    private CharSequence message(int page) {
        return ((TextView) page(page).findViewById(R.id.message)).getText();
    }

    private Button button(int page, int id) {
        return (Button) page(page).findViewById(id);
    }

    private ArrayList<String> labels(int page) {
        ArrayList<String> labels = new ArrayList<String>();
        ListView list = list(page);
        // Each row is inflated through the adapter rather than taken from the ListView's children,
        // so every row counts whether or not it is laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            labels.add(((TextView) row.findViewById(R.id.app_name)).getText().toString());
        }
        return labels;
    }

    private void tick(int page, String label) {
        // Clicking a row toggles its selection, as the select-all test shows by ticking the same
        // row twice.
        int pos = labels(page).indexOf(label);
        list(page).performItemClick(null, pos, pos);
    }

    @Test
    public void uninstallDropsOnlyAppsThatAreGone() throws Exception {
        install("com.test.a", "Alpha", 1000);
        install("com.test.b", "Beta", 2000);
        start();
        tick(0, "Alpha");
        tick(0, "Beta");
        // The remove button shows the selection count in parentheses and falls back to its plain
        // text when nothing is selected.
        assertEquals("Uninstall(2)", button(0, R.id.btn_remove).getText().toString());
        button(0, R.id.btn_remove).performClick();
        ArrayList<String> prompts = new ArrayList<String>();
        // Drains every started intent, one delete prompt per selected package, in whatever order
        // they were started.
        for (Intent prompt; (prompt = shadowOf(activity).getNextStartedActivity()) != null; )
            prompts.add(prompt.getAction() + " " + prompt.getDataString());
        assertTrue(prompts.contains(Intent.ACTION_DELETE + " package:com.test.a"));
        assertTrue(prompts.contains(Intent.ACTION_DELETE + " package:com.test.b"));
        // After pause and resume, only the package actually gone drops out of pages 0 and 1, Beta
        // stays, and the selection count is cleared.
        shadowOf(pm).deletePackage("com.test.a");   // Beta's prompt was cancelled
        controller.pause().resume();
        assertFalse(labels(0).contains("Alpha"));
        assertFalse(labels(1).contains("Alpha"));
        assertTrue(labels(0).contains("Beta"));
        assertEquals("Uninstall", button(0, R.id.btn_remove).getText().toString());
    }

    @Test
    public void backupCopiesTheApksAndListsThem() throws Exception {
        install("com.test.a", "Alpha", 1000);
        // Gone's sourceDir names no file, so its copy fails and only Alpha counts as backed up.
        // The archive info registered ahead lets page 2 label the copied file Alpha.
        shadowOf(pm).installPackage(info("com.test.gone", "Gone", "/no/such/file.apk"));
        shadowOf(pm).setPackageArchiveInfo(new File(BACKUPS, "com.test.a.apk").getPath(),
                info("com.test.a", "Alpha", null));
        start();
        tick(1, "Alpha");
        tick(1, "Gone");
        assertEquals("Back up(2)", button(1, R.id.btn_remove).getText().toString());
        button(1, R.id.btn_remove).performClick();
        // Waits for both the result dialog and page 2 reloading with its single new backup.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && labels(2).size() == 1);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("备份成功1个软件!"));
        // A length equal to the package name's length shows the whole APK was copied; the
        // selection count resets afterwards.
        assertEquals("com.test.a".length(), new File(BACKUPS, "com.test.a.apk").length());
        assertEquals("Alpha", labels(2).get(0));
        assertEquals("Back up", button(1, R.id.btn_remove).getText().toString());

        // a copy that fails reports failure (11)
        ArrayList<Integer> codes = new ArrayList<Integer>();
        // Calling startBackup directly on a package whose source is missing sends exactly one
        // message to the handler, with what set to 11.
        ApkBackup.startBackup(activity, "com.test.gone", new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[11]", codes.toString());
    }

    @Test
    public void restoreStartsTheInstallerAndListsRestoredApps() throws Exception {
        File apk = addBackup("com.test.c", "Gamma", 1000);
        start();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        tick(2, "Gamma");
        button(2, R.id.btn_installed).performClick();
        // Restore starts the system installer with ACTION_VIEW, the APK MIME type and the backup
        // file's path.
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(apk.getPath(), installer.getData().getPath());
        ArrayList<String> told = new ArrayList<String>();
        // The observer shows that page 0's adapter is told of a change once the restored package
        // appears and the activity resumes.
        list(0).getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                told.add("user list");
            }
        });
        install("com.test.c", "Gamma", 1000);
        controller.pause().resume();
        assertTrue(told.contains("user list"));
        assertTrue(labels(0).contains("Gamma"));
        assertTrue(labels(1).contains("Gamma"));
        assertEquals("Restore", button(2, R.id.btn_installed).getText().toString());
    }

    @Test
    public void deleteBackupsRemovesFilesUntilEmpty() throws Exception {
        File one = addBackup("com.test.c", "Gamma", 1000);
        File two = addBackup("com.test.d", "Delta", 2000);
        start();
        // With nothing selected, delete shows a toast and removes nothing.
        button(2, R.id.btn_remove).performClick();
        assertEquals("Nothing selected", ShadowToast.getTextOfLatestToast());
        // The select-all checkbox selects both backups, giving a count of 2. Deleting them empties
        // page 2, which then shows its empty view and message.
        page(2).findViewById(R.id.select_all_checkbox).performClick();
        assertEquals("Delete(2)", button(2, R.id.btn_remove).getText().toString());
        button(2, R.id.btn_remove).performClick();
        assertFalse(one.exists() || two.exists());
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.main_empty).getVisibility());
        assertEquals("暂无备份的软件\n可以尝试给软件备份哦", message(2).toString());
    }

    private void sortBy(int row) {
        // Opens the sort popup from its toolbar item and clicks one of its rows; the popup is read
        // through a static accessor on the activity.
        activity.findViewById(R.id.sort_uninsapp).performClick();
        SoftwareUninstall.getSortPopup(activity).getContentView().findViewById(row).performClick();
    }

    private String apps(int page) {
        ArrayList<String> labels = labels(page);
        // retainAll keeps only the three test labels in list order, so any other rows do not
        // affect the comparison.
        labels.retainAll(Arrays.asList("Alpha", "beta", "Gamma"));
        return labels.toString();
    }

    private void install(String pkg, String label, long time, long dataBytes) throws Exception {
        // The storage stats give the package a data size for the default volume and the current
        // user; the size column and the size sort reflect it.
        install(pkg, label, time);
        StorageStats stats = new StorageStats();
        stats.dataBytes = dataBytes;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    @Test
    public void sortOrdersThePageShownAndReversesOnRepeat() throws Exception {
        install("com.test.b", "beta", 1000, 3 << 10);
        install("com.test.a", "Alpha", 3000, 2 << 10);
        install("com.test.c", "Gamma", 2000, 1 << 10);
        addBackup("com.test.e", "Epsilon", 1000);
        addBackup("com.test.d", "Delta", 2000);
        start();
        // The first order on page 1 is by name, ignoring case: in plain code-point order,
        // lowercase beta would come after Gamma.
        assertEquals("[Alpha, beta, Gamma]", apps(1));
        int alpha = labels(1).indexOf("Alpha");
        // Alpha's 2 << 10 = 2048 data bytes show as 2K.
        assertEquals("2K", ((TextView) list(1).getAdapter().getView(alpha, null, list(1))
                .findViewById(R.id.app_size)).getText().toString());
        // Row two sorts by modification time, oldest first: beta 1000, Gamma 2000, Alpha 3000.
        sortBy(R.id.dt_sort_item_two);
        assertEquals("[beta, Gamma, Alpha]", apps(1));
        // Row three sorts by data size, smallest first: Gamma 1K, Alpha 2K, beta 3K. Choosing the
        // same row again reverses the order.
        sortBy(R.id.dt_sort_item_three);
        assertEquals("[Gamma, Alpha, beta]", apps(1));
        sortBy(R.id.dt_sort_item_three);
        assertEquals("[beta, Alpha, Gamma]", apps(1));
        // Switching to name sorts ascending first, and only a repeat reverses. Page 0 keeps its
        // name order because only the page shown is sorted.
        sortBy(R.id.dt_sort_item_one);
        assertEquals("[Alpha, beta, Gamma]", apps(1));
        sortBy(R.id.dt_sort_item_one);
        assertEquals("[Gamma, beta, Alpha]", apps(1));
        assertEquals("[Alpha, beta, Gamma]", apps(0));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // On page 2 the size row is hidden. Time puts Epsilon (1000) before Delta (2000), while
        // name gives Delta then Epsilon, reversed on repeat.
        sortBy(R.id.dt_sort_item_two);
        assertEquals("[Epsilon, Delta]", labels(2).toString());
        sortBy(R.id.dt_sort_item_one);
        assertEquals("[Delta, Epsilon]", labels(2).toString());
        sortBy(R.id.dt_sort_item_one);
        assertEquals("[Epsilon, Delta]", labels(2).toString());
        assertEquals(View.GONE, SoftwareUninstall.getSortPopup(activity).getContentView()
                .findViewById(R.id.dt_sort_item_three).getVisibility());
    }

    @Test
    public void buttonCountsAndSelectAllFollowTheSelection() throws Exception {
        install("com.test.a", "Alpha", 1000);
        start();
        CheckBox all = (CheckBox) page(0).findViewById(R.id.select_all_checkbox);
        // The count is taken from the adapter because the list may hold more packages than Alpha.
        int rows = list(0).getAdapter().getCount();
        all.performClick();
        assertEquals("Uninstall(" + rows + ")", button(0, R.id.btn_remove).getText().toString());
        // Unticking one row unchecks select-all and lowers the count by one. Ticking it again
        // re-checks select-all, and clicking select-all then clears every selection.
        tick(0, "Alpha");
        assertFalse(all.isChecked());
        assertEquals("Uninstall(" + (rows - 1) + ")", button(0, R.id.btn_remove).getText().toString());
        tick(0, "Alpha");
        assertTrue(all.isChecked());
        all.performClick();
        assertEquals("Uninstall", button(0, R.id.btn_remove).getText().toString());
    }
}
