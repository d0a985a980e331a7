/*
 * Runs the one-key health check screen: onCreate builds the six items in type order, shows score
 * 100 and starts the check thread. The threads, handler and listeners are handed the activity, and
 * the static accessors taking it as first argument expose its private state. Finished items are
 * filed by refreshItemLists into risk, notice, information or safe sections, and showResult then
 * sets score, summary and action button from what the risk list holds. The score is changed only
 * under the class lock and clamped to 0-100; updateScore shows it and saves it through
 * AppSettings.
 */
package com.belvatro.safe.optimizer;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.ActionDialog;
import unnamed.ActionDialogBuilder;
import unnamed.ActivityTracker;
import unnamed.AppScanner;
import unnamed.AppSettings;
import unnamed.ComponentGroup;
import unnamed.HealthCheckBackClickListener;
import unnamed.HealthCheckCancelListener;
import unnamed.HealthCheckCheckThread;
import unnamed.HealthCheckCleanClickListener;
import unnamed.HealthCheckExitDialogListener;
import unnamed.HealthCheckHandler;
import unnamed.HealthCheckItem;
import unnamed.HealthCheckItemClickListener;
import unnamed.HealthCheckNoOpDialogListener;
import unnamed.HealthCheckScanThread;
import unnamed.HealthCheckShowDialogListener;
import unnamed.PackageFilter;
import unnamed.ProcessCleaner;
import unnamed.StorageCleaner;
import unnamed.ViewInflater;

/**
 * One-key health check: six items are checked in turn by HealthCheckCheckThread; the score starts
 * at 100 and loses what the items deduct. Risk items (types 0, 1, 3) can be cleaned at once with the
 * action button, notices (types 2, 4, 5) only from their rows.
 */
public class HeathCheckActivity extends Activity {

    public HealthCheckItem currentItem;

    /**
     * Created with the instance, so it already exists when onCreate hands it to every item and
     * when another class fetches it through getHandler.
     */
    private final HealthCheckHandler handler = new HealthCheckHandler(this);
    /**
     * Built once in onCreate with index i holding the item of type i; refreshItemLists walks it in
     * that order, so rows added in one pass keep type order within a section.
     */
    private final ArrayList checkList = new ArrayList();
    /**
     * Risk items and their rows are kept in step by refreshItemLists: both gain an entry when an
     * item is filed as a risk, and both lose it when that item's row is rebuilt for a new status.
     */
    private final ArrayList riskItems = new ArrayList();
    private final ArrayList riskItemViews = new ArrayList();
    /**
     * Notice items only; rows in the information and safe sections are tracked in no list, only in
     * itemRows and their layouts.
     */
    private final ArrayList noticeItems = new ArrayList();
    /** Row shown for each item; the row's tag is the status it shows. */
    private final HashMap itemRows = new HashMap();

    /**
     * Volatile, so a change made on one thread, such as onDestroy clearing it, is seen by other
     * threads calling isChecking.
     */
    private volatile boolean checking;
    /**
     * Raised through setFixing and cleared by the first onResume that sees it, so the result is
     * redrawn once per raise.
     */
    private boolean fixing;
    private int currentIndex;
    /**
     * Percent done; advanceIndex adds progressStep and caps at 100, so with step 17 six advances
     * give 17, 34, 51, 68, 85 and then 100 instead of 102.
     */
    private int progress;
    private int progressStep;
    /**
     * Changed only through deductScore and addScore, which keep it within 0-100.
     */
    private int score = 100;
    private String statusText;
    private ProcessCleaner processCleaner;
    private List cacheList;
    private Long cacheTotalSize;
    private Dialog progressDialog;
    private HealthCheckItem selectedItem;
    private View selectedItemView;

    private TextView scoreView;
    private TextView statusView;
    private ProgressBar progressBar;
    private Button actionButton;
    private View progressLayout;
    private View resultLayout;
    private LinearLayout riskLayout;
    private LinearLayout noticeLayout;
    private LinearLayout infoLayout;
    private LinearLayout safeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.add(this);
        setContentView(R.layout.health_check_view);
        scoreView = (TextView) findViewById(R.id.text);
        statusView = (TextView) findViewById(R.id.summary);
        progressBar = (ProgressBar) findViewById(R.id.check_progress);
        actionButton = (Button) findViewById(R.id.kill);
        progressLayout = findViewById(R.id.scanf_progress_ll);
        resultLayout = findViewById(R.id.linearLayoutDetails);
        riskLayout = (LinearLayout) findViewById(R.id.linearLayoutDangerous);
        noticeLayout = (LinearLayout) findViewById(R.id.linearLayoutOptional);
        infoLayout = (LinearLayout) findViewById(R.id.linearLayoutInformation);
        safeLayout = (LinearLayout) findViewById(R.id.linearLayoutSafe);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.onekey_heath);
        findViewById(R.id.title_back_view).setOnClickListener(new HealthCheckBackClickListener(this));
        findViewById(R.id.cancel_health).setOnClickListener(new HealthCheckShowDialogListener(this));
        // The action button stays disabled until showResult enables it and sets its text.
        actionButton.setOnClickListener(new HealthCheckCleanClickListener(this));
        actionButton.setEnabled(false);

        // Array order fixes each item's type, 0 to 5 for task, cache, vestigefile, autostart,
        // moveapp and apk; the risk and notice split and the flag-3 texts in refreshItemLists test
        // these numbers.
        int[] titles = {R.string.heath_check_task, R.string.heath_check_cache, R.string.heath_check_vestigefile,
                R.string.heath_check_autostart, R.string.heath_check_moveapp, R.string.heath_check_apk};
        for (int i = 0; i < titles.length; i++) {
            HealthCheckItem item = new HealthCheckItem(this, handler);
            item.type = i;
            item.title = getString(titles[i]);
            checkList.add(item);
        }
        scoreView.setText(String.valueOf(score));
        statusText = getString(R.string.heath_checking);
        statusView.setText(statusText);
        progressLayout.setVisibility(View.VISIBLE);
        resultLayout.setVisibility(View.GONE);
        // Flag and index are set before start, so the new thread sees both from its first step.
        checking = true;
        currentIndex = 0;
        startCheckThread(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A row opened its fix screen and gave its points back; show the new score on return.
        if (fixing) {
            fixing = false;
            // updateScore also stores the new score; showResult rebuilds only the rows whose
            // status changed.
            updateScore(this);
            showResult(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the title bar's back listener, called with no view, so both ways out
        // act the same.
        new HealthCheckBackClickListener(this).onClick(null);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0, the quit confirmation, is built; any other id gets null.
        if (id != 0) {
            return null;
        }
        ActionDialog dialog = new ActionDialogBuilder(this)
                .setTitle(R.string.onekey_heath)
                .setMessage(getString(R.string.heath_check_quit_confirm))
                .setPositiveButton(R.string.ok, new HealthCheckExitDialogListener(this))
                .setNegativeButton(R.string.cancel, new HealthCheckNoOpDialogListener(this))
                .create();
        // A cancel by back key or outside touch goes to its own listener, apart from the negative
        // button's.
        dialog.setOnCancelListener(new HealthCheckCancelListener(this));
        return dialog;
    }

    @Override
    protected void onDestroy() {
        // Cleared as the screen goes away; being volatile, the change is visible to other threads
        // that read isChecking.
        checking = false;
        ActivityTracker.remove(this);
        super.onDestroy();
    }

    public static ArrayList getCheckList(HeathCheckActivity a) {
        return a.checkList;
    }

    public static int getCurrentIndex(HeathCheckActivity a) {
        return a.currentIndex;
    }

    public static void setCurrentIndex(HeathCheckActivity a, int index) {
        a.currentIndex = index;
    }

    public static void advanceIndex(HeathCheckActivity a) {
        a.currentIndex++;
        // Index and progress move together: the next item and one more step of progress, never
        // past 100.
        a.progress = Math.min(100, a.progress + a.progressStep);
    }

    public static void setStatusText(HeathCheckActivity a, String text) {
        a.statusText = text;
    }

    public static String getStatusText(HeathCheckActivity a) {
        return a.statusText;
    }

    public static Handler getHandler(HeathCheckActivity a) {
        return a.handler;
    }

    public static void setProgressStep(HeathCheckActivity a, int step) {
        a.progressStep = step;
    }

    public static int getProgress(HeathCheckActivity a) {
        return a.progress;
    }

    public static void setProgress(HeathCheckActivity a, int progress) {
        a.progress = progress;
    }

    public static ProcessCleaner getProcessCleaner(HeathCheckActivity a) {
        return a.processCleaner;
    }

    public static void setProcessCleaner(HeathCheckActivity a, ProcessCleaner cleaner) {
        a.processCleaner = cleaner;
    }

    /**
     * Static synchronized, so it locks the class and cannot interleave with addScore on another
     * thread; deducting 30 from 20 gives 0, not -10.
     */
    public static synchronized void deductScore(HeathCheckActivity a, int points) {
        a.score = Math.max(0, a.score - points);
    }

    /**
     * Capped at 100: adding 15 to 95 gives 100.
     */
    public static synchronized void addScore(HeathCheckActivity a, int points) {
        a.score = Math.min(100, a.score + points);
    }

    public static void updateScore(HeathCheckActivity a) {
        // Sets a view, so callers must be on the UI thread; the score is also saved through
        // AppSettings.
        a.scoreView.setText(String.valueOf(a.score));
        AppSettings.setHealthCheckScore(a, a.score);
    }

    /**
     * Apps that start at boot (AppScanner's groups not forbidden yet), the white-listed ones
     * excepted. Unless countOnly, their boot receivers are disabled.
     */
    public static int countAutoStartApps(HeathCheckActivity a, boolean countOnly) {
        int count = 0;
        for (Iterator iterator = AppScanner.scan(a, null).values().iterator(); iterator.hasNext();) {
            ComponentGroup group = (ComponentGroup) iterator.next();
            // Groups whose state is not 1, and white-listed packages, are skipped in both modes,
            // so a disabling pass acts on the groups a counting pass would count.
            if (group.getState() != 1 || PackageFilter.isExcluded(group.getPackageName())) {
                continue;
            }
            if (!countOnly) {
                group.toggleComponents(1, a);
            }
            count++;
        }
        return count;
    }

    /** User apps on internal storage that may move to the SD card (the rule of MoveAppList). */
    public static int countMovableApps(HeathCheckActivity a) {
        int count = 0;
        List list = a.getPackageManager().getInstalledApplications(0);
        for (int i = 0; i < list.size(); i++) {
            ApplicationInfo app = (ApplicationInfo) list.get(i);
            // Only apps whose apk lies under /data/app/ qualify, which leaves out system apps
            // under /system; a null sourceDir is skipped before the other checks run.
            if (app.sourceDir != null && app.sourceDir.contains("/data/app/")
                    && !PackageFilter.isExcluded(app.packageName) && ViewInflater.canMoveToSdCard(app, a)) {
                count++;
            }
        }
        return count;
    }

    public static void setCacheList(HeathCheckActivity a, List list) {
        a.cacheList = list;
    }

    public static List getCacheList(HeathCheckActivity a) {
        return a.cacheList;
    }

    public static void setCacheTotalSize(HeathCheckActivity a, Long size) {
        a.cacheTotalSize = size;
    }

    public static Long getCacheTotalSize(HeathCheckActivity a) {
        return a.cacheTotalSize;
    }

    public static boolean isChecking(HeathCheckActivity a) {
        return a.checking;
    }

    public static void setChecking(HeathCheckActivity a, boolean checking) {
        a.checking = checking;
    }

    public static ArrayList getRiskItems(HeathCheckActivity a) {
        return a.riskItems;
    }

    public static ArrayList getRiskItemViews(HeathCheckActivity a) {
        return a.riskItemViews;
    }

    public static ArrayList getNoticeItems(HeathCheckActivity a) {
        return a.noticeItems;
    }

    public static View getRiskLayout(HeathCheckActivity a) {
        return a.riskLayout;
    }

    public static View getNoticeLayout(HeathCheckActivity a) {
        return a.noticeLayout;
    }

    public static View getProgressLayout(HeathCheckActivity a) {
        return a.progressLayout;
    }

    public static View getResultLayout(HeathCheckActivity a) {
        return a.resultLayout;
    }

    public static Button getActionButton(HeathCheckActivity a) {
        return a.actionButton;
    }

    public static TextView getStatusView(HeathCheckActivity a) {
        return a.statusView;
    }

    public static ProgressBar getProgressBar(HeathCheckActivity a) {
        return a.progressBar;
    }

    public static void startCheckThread(HeathCheckActivity a) {
        new HealthCheckCheckThread(a).start();
    }

    public static void startCleanThread(HeathCheckActivity a) {
        new HealthCheckScanThread(a).start();
    }

    /** Score, summary line and action button: "optimize" while risks are left, else back. */
    public static void showResult(HeathCheckActivity a) {
        // Rows are rebuilt first so riskItems holds the current risks: once the last risk item
        // comes back with status 12 it moves to the safe section, riskItems is empty, the summary
        // reads ok and the button reads back.
        refreshItemLists(a);
        boolean risky = a.riskItems.size() > 0;
        a.scoreView.setText(String.valueOf(a.score));
        a.statusText = a.getString(risky ? R.string.heath_check_err1 : R.string.heath_check_ok1);
        a.statusView.setText(a.statusText);
        a.actionButton.setText(risky ? R.string.heath_check_opt : R.string.back);
        a.actionButton.setEnabled(true);
        a.findViewById(R.id.cancel_view).setVisibility(View.GONE);
    }

    /** Section titles with their counts; empty sections are hidden. */
    public static void updateResultTitle(HeathCheckActivity a) {
        ((TextView) a.findViewById(R.id.tvTitleDangerous)).setText(
                a.getString(R.string.heath_check_resolving) + " (" + a.riskItems.size() + ")");
        ((TextView) a.findViewById(R.id.tvTitleOptional)).setText(
                a.getString(R.string.heath_check_hand) + " (" + a.noticeItems.size() + ")");
        ((TextView) a.findViewById(R.id.tvTitleInformation)).setText(R.string.heath_check_no);
        ((TextView) a.findViewById(R.id.tvTitleSafe)).setText(R.string.heath_check_normal);
        a.riskLayout.setVisibility(a.riskItems.size() > 0 ? View.VISIBLE : View.GONE);
        a.noticeLayout.setVisibility(a.noticeItems.size() > 0 ? View.VISIBLE : View.GONE);
        // The information and safe layouts show only with more than one child, so a single child
        // keeps them hidden; risk and notice visibility follows their item lists.
        a.infoLayout.setVisibility(a.infoLayout.getChildCount() > 1 ? View.VISIBLE : View.GONE);
        a.safeLayout.setVisibility(a.safeLayout.getChildCount() > 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds a row for each item of the check list that has a result (2 normal, 3 attention, 12
     * cleaned) and no row for that result yet; a row showing an older result is replaced.
     */
    public static void refreshItemLists(HeathCheckActivity a) {
        for (int i = 0; i < a.checkList.size(); i++) {
            HealthCheckItem item = (HealthCheckItem) a.checkList.get(i);
            int status = item.status;
            // Any other status means no result yet; the item gets no row this pass and keeps any
            // row it had.
            if (status != 2 && status != 3 && status != 12) {
                continue;
            }
            View old = (View) a.itemRows.get(item);
            if (old != null) {
                // Same status as the row already shown means nothing to redo, so repeated calls
                // add no duplicate rows.
                if (((Integer) old.getTag()).intValue() == status) {
                    continue;
                }
                ((ViewGroup) old.getParent()).removeView(old);
                // The old row leaves its section and riskItemViews; for a row that was never a
                // risk, the list removal does nothing.
                a.riskItemViews.remove(old);
            }
            // Dropped from both lists before being filed again, so an item that left the risk
            // section no longer counts toward the action button or the section title.
            a.riskItems.remove(item);
            a.noticeItems.remove(item);
            View row = ViewInflater.inflate(a, R.layout.heathcheck_item);
            row.setTag(Integer.valueOf(status));
            a.itemRows.put(item, row);
            ImageView icon = (ImageView) row.findViewById(R.id.imgCheckIcon);
            Button button = (Button) row.findViewById(R.id.tvCheckItemBtn);
            ((TextView) row.findViewById(R.id.tvCheckItemText)).setText(item.title);
            TextView detail = (TextView) row.findViewById(R.id.tvCheckSummarytext);
            detail.setText(item.detail);
            button.setText(item.summary);
            if (status == 3 && item.flag == 3) {
                // The phone lacks the feature: shown for information, nothing to fix.
                icon.setImageResource(R.drawable.status_warning);
                // Type 3 gets the autostart text; every other type with flag 3 gets the moveapp
                // text.
                detail.setText(item.type == 3 ? R.string.heath_check_autostart2 : R.string.heath_check_moveapp2);
                button.setVisibility(View.GONE);
                a.infoLayout.addView(row);
            } else if (status == 3) {
                button.setOnClickListener(new HealthCheckItemClickListener(a, item, row));
                // Types 0, 1 and 3 are risks, tracked with their rows for the action button; every
                // other type with status 3 is a notice, tracked without its row.
                if (item.type == 0 || item.type == 1 || item.type == 3) {
                    icon.setImageResource(R.drawable.status_dangerous);
                    a.riskItems.add(item);
                    a.riskItemViews.add(row);
                    a.riskLayout.addView(row);
                } else {
                    icon.setImageResource(R.drawable.status_warning);
                    a.noticeItems.add(item);
                    a.noticeLayout.addView(row);
                }
            } else {
                // Statuses 2 and 12 land here; the disabled button stays visible only for 12, to
                // show the item's summary, such as the cleaned text that cleanAppCache sets.
                icon.setImageResource(R.drawable.status_safe);
                button.setEnabled(false);
                button.setVisibility(status == 12 ? View.VISIBLE : View.GONE);
                a.safeLayout.addView(row);
            }
        }
        // Titles and section visibility are redone after every pass, even when no row changed.
        updateResultTitle(a);
    }

    public static Dialog getProgressDialog(HeathCheckActivity a) {
        return a.progressDialog;
    }

    public static HealthCheckItem getSelectedItem(HeathCheckActivity a) {
        return a.selectedItem;
    }

    public static View getSelectedItemView(HeathCheckActivity a) {
        return a.selectedItemView;
    }

    public static void setFixing(HeathCheckActivity a, boolean fixing) {
        a.fixing = fixing;
    }

    /** Asks the platform to trim every app's cache and gives the item's points back. */
    public static void cleanAppCache(HeathCheckActivity a, HealthCheckItem item) {
        StorageCleaner.requestFreeStorage(a);
        // The points come back at once, capped at 100, but the view changes only when updateScore
        // runs.
        addScore(a, item.points);
        // The new detail and summary show only after refreshItemLists rebuilds the row, which it
        // does only when the item's status changes.
        item.detail = item.title;
        item.summary = a.getString(R.string.health_smmary_cleaned);
    }
}
