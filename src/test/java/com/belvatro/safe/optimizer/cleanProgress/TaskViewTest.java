/*
 * Robolectric tests for the running-app cleaner screen TaskView, its whitelist page and
 * ProcessCleaner. seed installs a fake package with one activity and adds a running process for it
 * to a list shared with the shadow ActivityManager, so every seeded app shows as running in the
 * order it was seeded. TaskView fills its lists asynchronously, so start sleeps and idles the main
 * looper until the loading view is gone. Tests reach the activity's lists, pages and map through
 * TaskView's static accessors. Stopped apps are read from the shadow ActivityManager's recorded
 * background package, and the whitelist is read back through TaskDatabaseHelper.
 */
package com.belvatro.safe.optimizer.cleanProgress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppEntry;
import unnamed.DeviceStorageInfo;
import unnamed.FileUtils;
import unnamed.ProcessCleaner;
import unnamed.ProcessInfo;
import unnamed.TaskDatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class TaskViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * It grows across seed calls within one test, and each call hands the whole list to the
     * shadow. A new test instance starts it empty.
     */
    private final List<RunningAppProcessInfo> processes = new ArrayList<>();

    private void seed(String pkg, String label, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        app.processName = pkg;
        app.nonLocalizedLabel = label;
        // FLAG_SYSTEM marks an app as a system app. The tests expect such apps to start unselected
        // and never to be whitelisted, unless the bundled list or the task table names them.
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        info.activities = new ActivityInfo[] {activity};
        shadowOf(context.getPackageManager()).installPackage(info);
        // pid is 100 plus the number already seeded, so pids are distinct: the first app gets 100
        // and the second 101.
        processes.add(new RunningAppProcessInfo(pkg, 100 + processes.size(), new String[] {pkg}));
        activityManager().setProcesses(processes);
    }

    private ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
    }

    private TaskView start() throws InterruptedException {
        TaskView a = Robolectric.buildActivity(TaskView.class).setup().get();
        View loading = TaskView.getRunningPage(a).findViewById(R.id.loading);
        // Gives up after 500 rounds of 10 ms, about five seconds, and the assertion below then
        // fails.
        for (int i = 0; i < 500 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loading.getVisibility());
        return a;
    }

    private Button cleanButton(TaskView a) {
        return (Button) TaskView.getRunningPage(a).findViewById(R.id.button1);
    }

    private View row(View page, int position) {
        ListView list = (ListView) page.findViewById(R.id.listview);
        // Asks the adapter for a fresh row with no recycled view, so a row's checkbox can be
        // clicked without laying out the ListView.
        return list.getAdapter().getView(position, null, list);
    }

    private AlertDialog tapRunningRow(TaskView a, int position) {
        ListView list = (ListView) TaskView.getRunningPage(a).findViewById(R.id.listview);
        // A null view is passed, and the position doubles as the id. The click opens a dialog,
        // which is fetched as the latest one shown.
        list.performItemClick(null, position, position);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String label(Object entry) {
        return ((AppEntry) entry).getLabel();
    }

    @Test
    public void cleanStopsTheSelectedAppsThenClosesTheScreen() throws Exception {
        seed("com.example.alpha", "Alpha", false);
        seed("com.example.beta", "Beta", false);
        TaskView a = start();
        // Both non-system apps are listed and selected by default, so the button counts two.
        assertEquals(2, TaskView.getRunningApps(a).size());
        assertEquals(View.VISIBLE, TaskView.getBottomButtonGroup(a).getVisibility());
        assertEquals("Clean(2)", cleanButton(a).getText().toString());

        cleanButton(a).performClick();
        // The shadow keeps only the package most recently passed to killBackgroundProcesses, so
        // only the shared prefix can be checked when two apps are stopped.
        assertTrue(activityManager().getBackgroundPackage().startsWith("com.example."));
        assertTrue(TaskView.getRunningApps(a).isEmpty());
        // Once the list is empty, the clean button turns into Back and the empty view shows its
        // fixed message. Pressing Back then finishes the screen.
        assertEquals(a.getString(R.string.back), cleanButton(a).getText().toString());
        View empty = TaskView.getRunningPage(a).findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("手机已经加速\n稍后再试吧", ((TextView) empty.findViewById(R.id.TextView)).getText().toString());
        assertFalse(a.isFinishing());

        cleanButton(a).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cleanReleasesTheMemoryOfTheSelectedRowsOnly() throws Exception {
        seed("com.example.alpha", "Alpha", false);
        seed("com.example.beta", "Beta", false);
        seed("com.example.gamma", "Gamma", false);
        TaskView a = start();
        // Memory per row in kB: alpha 7000, beta 3000, gamma 5000. With gamma unchecked, 7000 +
        // 3000 = 10000 kB are freed, which the toast shows as formatSize of 10000 × 1024 bytes.
        int[] kb = {7000, 3000, 5000};
        for (int i = 0; i < 3; i++) {
            ProcessInfo info = new ProcessInfo(a);
            info.setMemory(kb[i]);
            // The process map is keyed by package name, so each row's memory is found through its
            // AppEntry.
            TaskView.getProcessMap(a).put(((AppEntry) TaskView.getRunningApps(a).get(i)).getPackageName(), info);
        }
        // Clicking gamma's checkbox clears its selection, and the button count drops from 3 to 2.
        row(TaskView.getRunningPage(a), 2).findViewById(R.id.checkbox).performClick();
        assertEquals("Clean(2)", cleanButton(a).getText().toString());

        cleanButton(a).performClick();
        assertEquals(a.getString(R.string.clear_summery_show1, DeviceStorageInfo.formatSize(10000 * 1024L)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, TaskView.getRunningApps(a).size());
        assertEquals("Gamma", label(TaskView.getRunningApps(a).get(0)));

        // nothing selected: nothing is stopped
        cleanButton(a).performClick();
        // The nothing_selected toast shows, and the one remaining row stays in the list.
        assertEquals(a.getString(R.string.nothing_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(1, TaskView.getRunningApps(a).size());
    }

    @Test
    public void stoppingOneAppAsksFirstAndCancelKeepsIt() throws Exception {
        seed("com.example.alpha", "Alpha", false);
        seed("com.example.beta", "Beta", false);
        TaskView a = start();

        // A row tap opens a choice dialog titled with the app's label. Item 0 asks for
        // confirmation with the kill_task text, the label and a closing quote mark.
        AlertDialog choices = tapRunningRow(a, 0);
        assertEquals("Alpha", shadowOf(choices).getTitle().toString());
        shadowOf(choices).clickOnItem(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.kill_task) + "Alpha\"?", shadowOf(confirm).getMessage().toString());
        // Cancel stops nothing: no background package is recorded and both rows stay.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activityManager().getBackgroundPackage());
        assertEquals(2, TaskView.getRunningApps(a).size());

        shadowOf(tapRunningRow(a, 0)).clickOnItem(0);
        // Confirming stops alpha and removes its row, so the remaining beta row makes the button
        // read Clean(1).
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.alpha", activityManager().getBackgroundPackage());
        assertEquals(1, TaskView.getRunningApps(a).size());
        assertEquals("Beta", label(TaskView.getRunningApps(a).get(0)));
        assertEquals("Clean(1)", cleanButton(a).getText().toString());
    }

    @Test
    public void whitelistedAppIsKeptAcrossScreensAndCanMoveBack() throws Exception {
        seed("com.example.alpha", "Alpha", false);
        seed("com.android.sys", "System", true);
        TaskView a = start();
        // The system app, seeded second, starts unselected.
        assertFalse(((AppEntry) TaskView.getRunningApps(a).get(1)).getSelected());

        // Item 1 of the row's menu moves the app to the whitelist, unselected, and stores its
        // package in the task table.
        shadowOf(tapRunningRow(a, 0)).clickOnItem(1);
        assertEquals(1, TaskView.getWhitelist(a).size());
        assertFalse(((AppEntry) TaskView.getWhitelist(a).get(0)).getSelected());
        assertTrue(new TaskDatabaseHelper(context).getTaskNames().containsKey("com.example.alpha"));

        // a system app is never whitelisted
        shadowOf(tapRunningRow(a, 0)).clickOnItem(1);
        // The system app stays in the running list and is not stored in the task table.
        assertEquals("System", label(TaskView.getRunningApps(a).get(0)));
        assertFalse(new TaskDatabaseHelper(context).getTaskNames().containsKey("com.android.sys"));
        // A new TaskView built after this one reloads the whitelist from the database. So alpha
        // appears there and only the system app is running.
        a.finish();

        TaskView b = start();
        assertEquals("Alpha", label(TaskView.getWhitelist(b).get(0)));
        assertEquals(1, TaskView.getRunningApps(b).size());
        assertEquals(View.GONE, TaskView.getWhitelistPage(b).findViewById(R.id.emptyView).getVisibility());

        // Unchecking a whitelist row moves the app back to the top of the running list, selected,
        // and deletes it from the task table.
        row(TaskView.getWhitelistPage(b), 0).findViewById(R.id.checkbox).performClick();
        assertTrue(TaskView.getWhitelist(b).isEmpty());
        assertEquals(2, TaskView.getRunningApps(b).size());
        assertTrue(((AppEntry) TaskView.getRunningApps(b).get(0)).getSelected());
        assertFalse(new TaskDatabaseHelper(context).getTaskNames().containsKey("com.example.alpha"));
    }

    @Test
    public void bundledListPreselectsItsSystemAppsOnAFreshInstall() throws Exception {
        // filesDir is static, so it is saved and restored in finally to keep other tests
        // unaffected. Pointing it at a new, empty folder makes start behave like a first run,
        // where the bundled list preselects the system browser.
        String filesDir = FileUtils.filesDir;
        FileUtils.filesDir = context.getFilesDir() + "/fresh/files/";
        try {
            seed("com.android.browser", "Browser", true);
            assertTrue(((AppEntry) TaskView.getRunningApps(start()).get(0)).getSelected());
        } finally {
            FileUtils.filesDir = filesDir;
        }
    }

    @Test
    public void selectAllBoxSelectsOrClearsEveryRunningRow() throws Exception {
        seed("com.example.alpha", "Alpha", false);
        seed("com.example.beta", "Beta", false);
        TaskView a = start();
        // The box starts checked because every row is selected. One click clears all rows to
        // Clean(0), and a second reselects both.
        CheckBox all = TaskView.getSelectAllCheckBox(a);
        assertTrue(all.isChecked());

        all.performClick();
        assertEquals("Clean(0)", cleanButton(a).getText().toString());
        assertFalse(((AppEntry) TaskView.getRunningApps(a).get(1)).getSelected());

        all.performClick();
        assertEquals("Clean(2)", cleanButton(a).getText().toString());
        assertTrue(all.isChecked());
    }

    @Test
    public void cleanerLeavesWhitelistedAndUnmarkedSystemAppsRunning() {
        seed("com.example.kept", "Kept", false);
        seed("com.android.sys", "System", true);
        // With kept in the task table and the system app not in it, cleanProcesses stops neither,
        // so no background package is recorded.
        new TaskDatabaseHelper(context).addTask("com.example.kept");
        ProcessCleaner cleaner = new ProcessCleaner(context);
        cleaner.cleanProcesses();
        assertNull(activityManager().getBackgroundPackage());

        // Adding a system app to the same table has the opposite effect: it becomes an app the
        // cleaner stops.
        new TaskDatabaseHelper(context).addTask("com.android.sys");
        cleaner.cleanProcesses();
        assertEquals("com.android.sys", activityManager().getBackgroundPackage());

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        long total = DeviceStorageInfo.getTotalMemory();
        // 600L << 20 is 600 MiB (629145600 bytes). Available memory is set to total minus that, so
        // the text reads "600M/" followed by the formatted total.
        memory.availMem = total - (600L << 20);
        activityManager().setMemoryInfo(memory);
        // refresh reads the memory info again before getMemoryText builds its text.
        cleaner.refresh();
        assertEquals("600M/" + DeviceStorageInfo.formatSize(total), cleaner.getMemoryText());
    }
}
