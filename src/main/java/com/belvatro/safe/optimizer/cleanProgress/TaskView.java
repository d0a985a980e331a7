/*
 * Shows running apps and a whitelist on two pager pages, lets the user select running apps, and
 * stops the selected ones while reporting the memory they held. onCreate builds both pages from
 * one layout, wires the listeners and starts a LoadProcessesTask on its own thread. The many
 * static accessors let those listener, task and handler classes read and change this activity's
 * private lists, views and flags. loadProcessMap fills a package-to-ProcessInfo map, and the
 * memory figures in countSelectedAndMemory and killAppAndGetMemory come only from that map.
 * Changes to the lists reach the screen only when refreshViews sorts them and notifies both
 * adapters.
 */
package com.belvatro.safe.optimizer.cleanProgress;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import com.belvatro.safe.optimizer.R;

import unnamed.Analytics;
import unnamed.ActionDialogBuilder;
import unnamed.ActivityTracker;
import unnamed.AppEntry;
import unnamed.TaskListAdapter;
import unnamed.BackClickListener;
import unnamed.CancelDialogListener;
import unnamed.ChineseNameComparator;
import unnamed.CleanClickListener;
import unnamed.ConfirmDialogListener;
import unnamed.ExpandClickListener;
import unnamed.FileUtils;
import unnamed.TaskItemClickListener;
import unnamed.KillConfirmListener;
import unnamed.LoadProcessesTask;
import unnamed.PackageUtils;
import unnamed.TaskPageChangeListener;
import unnamed.PagerAdapter;
import unnamed.ProcessCleaner;
import unnamed.ProcessInfo;
import unnamed.ProgressHandler;
import unnamed.SelectAllListener;
import unnamed.TaskDatabaseHelper;
import unnamed.ViewInflater;

public class TaskView extends Activity
{

    private PopupWindow popupWindow;

    /**
     * Page 0 of the pager, listing the entries in whitelist; it has no visible bottom buttons.
     */
    private RelativeLayout whitelistPage;

    /**
     * Page 1 of the pager, listing runningApps together with the select-all box and the clean
     * button.
     */
    private RelativeLayout runningPage;

    private ListView whitelistListView;

    private ListView runningListView;

    private ViewPager viewPager;

    private PagerAdapter pagerAdapter;

    private Button cleanButton;

    private TaskListAdapter whitelistAdapter;

    private TaskListAdapter runningAdapter;

    private PagerTabStrip tabStrip;

    private View bottomButtonGroup;

    private CheckBox selectAllCheckBox;

    private LinearLayout moreMenuLayout;

    /**
     * Maps a package name to the ProcessInfo of its process, and is rebuilt by loadProcessMap.
     * Packages that share one process all point to the same ProcessInfo object.
     */
    private HashMap processMap;

    /**
     * Stores whitelisted package names through addTask and removeTask.
     */
    private TaskDatabaseHelper taskDatabase;

    private ActivityManager activityManager;

    private ProcessCleaner processCleaner;

    private PackageManager packageManager;

    /**
     * Label of the last app whose kill found an entry in processMap.
     */
    private String stoppedAppLabel;

    /**
     * Holds whitelistPage then runningPage, so each list index matches its pager position.
     */
    private ArrayList pages = new ArrayList<>();

    private ArrayList whitelist = new ArrayList<>();

    /**
     * Entries shown on the running page; each entry holds its own selection flag.
     */
    private ArrayList runningApps = new ArrayList<>();

    /**
     * Copy of runningApps taken when selectAllNonWhitelisted runs.
     */
    private ArrayList initialApps = new ArrayList<>();

    /**
     * Entries that selectAllNonWhitelisted selected itself, as opposed to ones the user selected.
     */
    private ArrayList autoSelectedApps = new ArrayList<>();

    private ArrayList taskList = new ArrayList<>();

    /**
     * Package names read from the system whitelist file. System apps named here are selected
     * automatically.
     */
    private ArrayList systemWhitelist = new ArrayList<>();

    /**
     * Pager index, kept in step through setCurrentPage.
     */
    private int currentPage = 0;

    private boolean cleaning = false;

    private final int codeZero;
    private final int codeOne;
    private final int codeTwo;
    private final int codeThree;

    /**
     * Created in the constructor and tied to this activity, so it exists before onCreate runs;
     * other classes reach it through getHandler.
     */
    private Handler handler;

    public TaskView()
    {
        super();
        this.codeZero = 0;
        this.codeOne = 1;
        this.codeTwo = 2;
        this.codeThree = 3;
        this.handler = new ProgressHandler(this);
    }

    /**
     * Like the other static accessors here, this returns or assigns a private field so that
     * classes outside the activity can share its state.
     */
    public static HashMap getProcessMap(TaskView baseActivity) {
        return baseActivity.processMap;
    }

    public static ArrayList getPages(TaskView baseActivity) {
        return baseActivity.pages;
    }

    /**
     * Returns the value it assigned, as do setStoppedAppLabel, setCleaning and setTaskList.
     */
    public static int setCurrentPage(TaskView baseActivity, int page) {
        baseActivity.currentPage = page;
        return page;
    }

    public static int killApp(TaskView baseActivity, AppEntry appEntry) {
        return baseActivity.killAppAndGetMemory(appEntry);
    }

    public static ViewPager getViewPager(TaskView baseActivity) {
        return baseActivity.viewPager;
    }

    public static String setStoppedAppLabel(TaskView taskView, String label) {
        taskView.stoppedAppLabel = label;
        return label;
    }

    public static ArrayList setTaskList(TaskView baseActivity, ArrayList taskList) {
        baseActivity.taskList = taskList;
        return taskList;
    }

    /**
     * Loading runs on a new thread, not the main thread. onCreate calls this last, once every
     * field is set.
     */
    private void startLoading()
    {
        new Thread(new LoadProcessesTask(this)).start();
    }

    private void showKillConfirmDialog(AppEntry appEntry)
    {
        final ActionDialogBuilder builder = new ActionDialogBuilder(
                this);
        builder.setTitle(R.string.notify_title);
        // The message joins the kill_task string, the app label and a closing quote with a
        // question mark. The OK button's listener gets the entry.
        builder.setMessage(getResources().getString(R.string.kill_task)
                + appEntry.getLabel() + "\"?");
        builder.setPositiveButton(R.string.ok, new ConfirmDialogListener(this, appEntry))
                .setNegativeButton(R.string.cancel, new CancelDialogListener(this));
        builder.create().show();
    }

    public static boolean setCleaning(TaskView baseActivity, boolean cleaning) {
        baseActivity.cleaning = cleaning;
        return cleaning;
    }

    public static LinearLayout getMoreMenuLayout(TaskView baseActivity) {
        return baseActivity.moreMenuLayout;
    }

    /**
     * Sorts first so the adapters draw both lists in collated order. Only the selected count is
     * used here; the memory total is ignored.
     */
    private void refreshViews()
    {
        sortLists();
        final int selectedCount = countSelectedAndMemory()[0];
        TextView textView;
        // An empty whitelist shows the page's empty view with a fixed text instead of the list.
        if (this.whitelist.size() > 0)
        {
            this.whitelistPage.findViewById(R.id.emptyView).setVisibility(View.GONE);
        }
        else
        {
            this.whitelistPage.findViewById(R.id.emptyView).setVisibility(
                    View.VISIBLE);
            textView = (TextView) this.whitelistPage.findViewById(
                    R.id.emptyView).findViewById(R.id.TextView);
            textView.setText("\u6682\u65e0\u767d\u540d\u5355\u6570\u636e");
        }
        // 强制停止面板
        if (this.runningApps.size() > 0)
        {
            this.selectAllCheckBox.setVisibility(View.VISIBLE);
            this.cleanButton.setText(getString(R.string.clear_cache_close) + "(" + selectedCount
                    + ")");
            this.runningPage.findViewById(R.id.emptyView).setVisibility(
                    View.GONE);
        }
        else
        {
            this.selectAllCheckBox.setVisibility(View.GONE);
            this.cleanButton.setText(R.string.back);
            this.runningPage.findViewById(R.id.emptyView).setVisibility(
                    View.VISIBLE);
            textView = (TextView) this.runningPage.findViewById(R.id.emptyView).findViewById(
                    R.id.TextView);
            textView.setGravity(Gravity.CENTER);
            textView.setText("手机已经加速\n稍后再试吧");
        }
        // The select-all box is checked only when no running entry is unselected. An empty list
        // gives a count of 0, so the box is checked while hidden.
        int unselectedCount = 0;
        for (int j = 0; j < this.runningApps.size(); j++)
        {
            if (!((AppEntry) this.runningApps.get(j)).getSelected())
            {
                unselectedCount++;
            }
        }
        if (unselectedCount == 0)
        {
            this.selectAllCheckBox.setChecked(true);
        }
        else
        {
            this.selectAllCheckBox.setChecked(false);
        }
        // Both adapters are notified because the whitelist methods move entries between the two
        // lists.
        this.whitelistAdapter.notifyDataSetChanged();
        // 强制停止
        this.runningAdapter.notifyDataSetChanged();
    }

    public static void showKillConfirm(TaskView baseActivity, AppEntry appEntry) {
        baseActivity.showKillConfirmDialog(appEntry);
    }

    private void showProcessChoices(AppEntry appEntry)
    {
        final ActionDialogBuilder builder = new ActionDialogBuilder(
                this);
        builder.setTitle(appEntry.getLabel());
        // The list's listener receives the entry and the tapped item's index.
        builder.setItems(R.array.kill_progress_list, new KillConfirmListener(this, appEntry));
        builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
        builder.create().show();
    }

    private int killAppAndGetMemory(AppEntry appEntry)
    {
        final String packageName = appEntry.getPackageName();
        final int sdkInt = Build.VERSION.SDK_INT;
        try
        {
            // restartPackage runs only on API 8 or higher and only for packages that
            // isProtectedPackage does not flag. If that check throws, the catch below still
            // restarts the package.
            final boolean isProtected = PackageUtils.isProtectedPackage(this, packageName);
            if (!isProtected && sdkInt >= Build.VERSION_CODES.FROYO)
            {
                this.activityManager.restartPackage(packageName);
            }
        }
        catch (Exception ex)
        {
            if (sdkInt >= Build.VERSION_CODES.FROYO)
            {
                this.activityManager.restartPackage(packageName);
            }
        }
        // killBackgroundProcesses runs on API 8 or higher whether or not the package is protected.
        if (sdkInt >= Build.VERSION_CODES.FROYO)
        {
            this.activityManager.killBackgroundProcesses(packageName);
        }
        // The entry leaves runningApps before the memory lookup; the lookup reads processMap, so
        // the order does not matter. Packages that share one process each report that process's
        // full memory.
        this.runningApps.remove(appEntry);
        int releasedBytes = 0;
        final ProcessInfo processInfo = (ProcessInfo) this.processMap.get(appEntry.getPackageName());
        if (processInfo != null)
        {
            // The stored memory is in kilobytes, and this converts it to bytes for the caller. For
            // example, 7000 KB becomes 7,168,000. If the package has no process entry, this
            // returns 0 and stoppedAppLabel stays unchanged.
            releasedBytes = processInfo.memory * 1024;
            this.stoppedAppLabel = appEntry.getLabel();
        }
        return releasedBytes;
    }

    public static View getBottomButtonGroup(TaskView baseActivity) {
        return baseActivity.bottomButtonGroup;
    }

    public static void showProcessChoicesOf(TaskView baseActivity, AppEntry appEntry) {
        baseActivity.showProcessChoices(appEntry);
    }

    // Returns the number of selected running apps and their summed memory.
    private int[] countSelectedAndMemory()
    {
        // Index 0 is the count and index 1 the memory in kilobytes, not bytes as
        // killAppAndGetMemory returns. For example, selected entries with 3000 KB and 5000 KB give
        // {2, 8000}. A selected entry with no process entry is counted but adds no memory.
        final int[] array = new int[2];
        int mem = 0;
        int count = 0;
        for (int k = 0; k < this.runningApps.size(); k++)
        {
            final AppEntry entry = (AppEntry) this.runningApps.get(k);
            if (entry.getSelected())
            {
                count++;
                final ProcessInfo processInfo = (ProcessInfo) this.processMap.get(entry.getPackageName());
                if (processInfo != null)
                {
                    mem += processInfo.memory;
                }
            }
        }
        array[0] = count;
        array[1] = mem;
        return array;
    }

    public static RelativeLayout getWhitelistPage(TaskView baseActivity) {
        return baseActivity.whitelistPage;
    }

    private ArrayList getSelectedItems()
    {
        // Builds a new list in runningApps order, holding the same entry objects.
        final ArrayList list = new ArrayList<>();
        for (int i = 0; i < this.runningApps.size(); ++i)
        {
            final AppEntry entry = (AppEntry) this.runningApps.get(i);
            if (entry.getSelected())
            {
                list.add(entry);
            }
        }
        return list;
    }

    public static void addToWhitelistOf(TaskView baseActivity, AppEntry appEntry) {
        baseActivity.addToWhitelist(appEntry);
    }

    /**
     * System entries are ignored entirely. A non-system entry is deselected, stored, and moved to
     * the front of the whitelist; the screen changes only after refreshViews.
     */
    private void addToWhitelist(AppEntry appEntry)
    {
        if (!appEntry.getSystem())
        {
            appEntry.setSelected(false);
            this.taskDatabase.addTask(appEntry.getPackageName());
            this.runningApps.remove(appEntry);
            this.whitelist.add(0, appEntry);
        }
    }

    public static RelativeLayout getRunningPage(TaskView baseActivity) {
        return baseActivity.runningPage;
    }

    private void loadProcessMap()
    {
        // Replaces the whole map, so packages from an earlier load that are no longer running drop
        // out.
        if (this.processMap != null)
        {
            this.processMap.clear();
            this.processMap = null;
        }
        this.processMap = new HashMap<>();
        try
        {
            final Iterator iterator = this.activityManager.getRunningAppProcesses().iterator();
            while (iterator.hasNext())
            {
                final ActivityManager.RunningAppProcessInfo runningAppProcessInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
                final int pid = runningAppProcessInfo.pid;
                final int uid = runningAppProcessInfo.uid;
                final String processName = runningAppProcessInfo.processName;
                // Memory is queried one process at a time, passing an array with a single pid, so
                // index 0 is that process.
                final Debug.MemoryInfo[] processMemoryInfo = this.activityManager.getProcessMemoryInfo(
                        new int[] {pid});
                // The sum is in kilobytes, e.g. 1000 + 2000 + 300 + 400 gives 3700.
                final int memoryKb = processMemoryInfo[0].dalvikPrivateDirty + processMemoryInfo[0].dalvikPss
                        + processMemoryInfo[0].nativePrivateDirty + processMemoryInfo[0].nativePss;
                final ProcessInfo processInfo = new ProcessInfo(this);
                processInfo.setPid(pid);
                processInfo.setUid(uid);
                processInfo.setMemory(memoryKb);
                processInfo.setProcessName(processName);
                final String[] pkgList = runningAppProcessInfo.pkgList;
                // Each package in the process gets the same ProcessInfo. A package listed in
                // several processes keeps the one seen last.
                for (int length = pkgList.length, i = 0; i < length; ++i) {
                    this.processMap.put(pkgList[i], processInfo);
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static void removeFromWhitelistOf(TaskView baseActivity, AppEntry appEntry) {
        baseActivity.removeFromWhitelist(appEntry);
    }

    /**
     * A system entry is deselected and removed from storage but stays in whichever list holds it.
     * A non-system entry is selected and moves from the whitelist to the end of runningApps, and
     * the next sort puts it in place.
     */
    private void removeFromWhitelist(AppEntry appEntry)
    {
        if (appEntry.getSystem())
        {
            appEntry.setSelected(false);
            this.taskDatabase.removeTask(appEntry.getPackageName());
        }
        else
        {
            appEntry.setSelected(true);
            this.taskDatabase.removeTask(appEntry.getPackageName());
            this.whitelist.remove(appEntry);
            this.runningApps.add(appEntry);
        }
    }

    private void sortLists()
    {
        // One comparator built on the Chinese-locale collator sorts both lists, so both use the
        // same order.
        final Collator collator = Collator.getInstance(Locale.CHINA);
        final ChineseNameComparator chineseNameComparator = new ChineseNameComparator(
                this, collator);
        Collections.sort(this.whitelist, chineseNameComparator);
        Collections.sort(this.runningApps, chineseNameComparator);
    }

    public static void refreshViewsOf(TaskView baseActivity) {
        baseActivity.refreshViews();
    }

    public static PopupWindow getPopupWindow(TaskView baseActivity) {
        return baseActivity.popupWindow;
    }

    /**
     * Each line of the file is taken as one package name and appended. A missing file leaves the
     * list unchanged, and the list is not cleared first, so loading again adds repeats.
     */
    private void loadSystemWhitelist()
    {
        try
        {
            // The path is filesDir joined straight to the file name, so filesDir must already end
            // with a separator.
            if (new File(FileUtils.filesDir + "system_progress_whitelist.dat").exists())
            {
                final FileInputStream fileInputStream = new FileInputStream(FileUtils.filesDir + "system_progress_whitelist.dat");
                final DataInputStream in = new DataInputStream(fileInputStream);
                final BufferedReader bufferedReader = new
                        BufferedReader(new InputStreamReader(in, "UTF-8"));
                while (true)
                {
                    final String line = bufferedReader.readLine();
                    if (line == null) break;
                    this.systemWhitelist.add(line);
                }
                bufferedReader.close();
                in.close();
                fileInputStream.close();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static int getCurrentPage(TaskView baseActivity) {
        return baseActivity.currentPage;
    }

    /**
     * Needs systemWhitelist loaded first, since that decides which system apps get selected. For
     * example, a user app A, a listed system app B and an unlisted system app C: A and B are
     * selected, while C keeps its current flag. Calling this again adds repeats to both the copy
     * and the auto-selected list.
     */
    private void selectAllNonWhitelisted()
    {
        this.initialApps.addAll(this.runningApps);
        for (int i = 0; i < this.runningApps.size(); ++i)
        {
            final AppEntry entry = (AppEntry) this.runningApps.get(i);
            if (entry.getSystem())
            {
                if (this.systemWhitelist.contains(entry.getPackageName()))
                {
                    entry.setSelected(true);
                    this.autoSelectedApps.add(entry);
                }
            }
            else
            {
                entry.setSelected(true);
                this.autoSelectedApps.add(entry);
            }
        }
    }

    public static String getStoppedAppLabel(TaskView baseActivity) {
        return baseActivity.stoppedAppLabel;
    }

    public static PagerTabStrip getTabStrip(TaskView baseActivity) {
        return baseActivity.tabStrip;
    }

    public static boolean isCleaning(TaskView baseActivity) {
        return baseActivity.cleaning;
    }

    public static ArrayList getRunningApps(TaskView baseActivity) {
        return baseActivity.runningApps;
    }

    public static ArrayList getInitialApps(TaskView baseActivity) {
        return baseActivity.initialApps;
    }

    public static ArrayList getAutoSelectedApps(TaskView baseActivity) {
        return baseActivity.autoSelectedApps;
    }

    public static CheckBox getSelectAllCheckBox(TaskView baseActivity) {
        return baseActivity.selectAllCheckBox;
    }

    public static Button getCleanButton(TaskView baseActivity) {
        return baseActivity.cleanButton;
    }

    public static ArrayList collectSelectedItems(TaskView baseActivity) {
        return baseActivity.getSelectedItems();
    }

    public static ArrayList getTaskList(TaskView baseActivity) {
        return baseActivity.taskList;
    }

    public static Handler getHandler(TaskView baseActivity) {
        return baseActivity.handler;
    }

    public static void loadSystemWhitelistOf(TaskView baseActivity) {
        baseActivity.loadSystemWhitelist();
    }

    public static ProcessCleaner getProcessCleaner(TaskView baseActivity) {
        return baseActivity.processCleaner;
    }

    public static void loadProcessMapOf(TaskView baseActivity) {
        baseActivity.loadProcessMap();
    }

    public static TaskDatabaseHelper getTaskDatabase(TaskView baseActivity) {
        return baseActivity.taskDatabase;
    }

    public static ArrayList getWhitelist(TaskView baseActivity) {
        return baseActivity.whitelist;
    }

    public static void selectAllNonWhitelistedOf(TaskView baseActivity) {
        baseActivity.selectAllNonWhitelisted();
    }

    public static PackageManager getPackageManagerOf(TaskView baseActivity) {
        return baseActivity.packageManager;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // The activity is registered and the event logged before super.onCreate.
        ActivityTracker.add(this);
        Analytics.logEvent(this, "A_TVC");
        super.onCreate(bundle);
        setContentView(R.layout.taskview_list);
        this.packageManager = getPackageManager();
        this.viewPager = (ViewPager) super.findViewById(R.id.viewpager);
        // Both pages are inflated from the same layout, so each lookup of an id is made inside its
        // own page.
        this.whitelistPage = (RelativeLayout) ViewInflater.inflate(this, R.layout.listview_layout);
        this.runningPage = (RelativeLayout) ViewInflater.inflate(this, R.layout.listview_layout);
        this.pages.add(this.whitelistPage);
        this.pages.add(this.runningPage);
        this.pagerAdapter = new PagerAdapter(this, null);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Index 1 is runningPage, so the running list opens first.
        this.viewPager.setCurrentItem(1);
        (this.tabStrip = (PagerTabStrip) super.findViewById(R.id.PagerTabStrip)).setTabIndicatorColor(Color.WHITE);
        this.tabStrip.setDrawFullUnderline(true);
        this.whitelistListView = (ListView) this.whitelistPage.findViewById(R.id.listview);
        this.runningListView = (ListView) this.runningPage.findViewById(R.id.listview);
        this.whitelistPage.findViewById(R.id.bottom_button_group).setVisibility(View.GONE);
        (this.bottomButtonGroup = this.runningPage.findViewById(R.id.bottom_button_group)).setVisibility(View.GONE);
        ((TextView) super.findViewById(R.id.title_text)).setText(R.string.plan_ram_clear);
        this.runningPage.findViewById(R.id.button2).setVisibility(View.GONE);
        this.selectAllCheckBox = (CheckBox) this.runningPage.findViewById(R.id.select_all);
        this.cleanButton = (Button) this.runningPage.findViewById(R.id.button1);
        this.cleanButton.setText(this.getString(R.string.clear_cache_close));
        this.taskDatabase = new TaskDatabaseHelper(this);
        this.activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        this.processCleaner = new ProcessCleaner(this);
        // The last argument tells the adapters apart: 2 for the whitelist and 1 for the running
        // list.
        this.whitelistAdapter = new TaskListAdapter(this, this, 2);
        this.whitelistListView.setAdapter(this.whitelistAdapter);
        this.runningAdapter = new TaskListAdapter(this, this, 1);
        this.runningListView.setAdapter(this.runningAdapter);
        this.findViewById(R.id.menu_linear).setVisibility(View.VISIBLE);
        this.findViewById(R.id.menu_Linear_1).setVisibility(View.GONE);
        this.moreMenuLayout = ((LinearLayout) this.findViewById(R.id.menu_Linear_2));
        // Views are cleared before the menu is added, so the container holds only this one menu.
        this.moreMenuLayout.removeAllViews();
        final View menuView = ViewInflater.inflate(this, R.layout.taskview_rightmenu_layout);
        this.moreMenuLayout.addView(menuView);
        this.moreMenuLayout.setVisibility(View.GONE);
        this.moreMenuLayout.setOnClickListener(new ExpandClickListener(this, menuView));
        ((LinearLayout) this.findViewById(R.id.title_back_view)).setOnClickListener(new BackClickListener(this));
        this.selectAllCheckBox.setOnClickListener(new SelectAllListener(this));
        this.cleanButton.setOnClickListener(new CleanClickListener(this));
        this.runningListView.setOnItemClickListener(new TaskItemClickListener(this));
        this.viewPager.setOnPageChangeListener(new TaskPageChangeListener(this));
        this.startLoading();
    }

    @Override
    protected void onDestroy()
    {
        ActivityTracker.remove(this);
        super.onDestroy();
        // Selected system entries still in the running list are stored through addTask when the
        // activity closes, the same store that addToWhitelist writes to.
        for (int i = 0; i < this.runningApps.size(); ++i)
        {
            final AppEntry entry = (AppEntry) this.runningApps.get(i);
            if (entry.getSelected() && entry.getSystem())
            {
                this.taskDatabase.addTask(entry.getPackageName());
            }
        }
    }
}
