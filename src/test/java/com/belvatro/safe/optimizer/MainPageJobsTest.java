/*
 * Drives MainPageActivity under Robolectric through its start checks, its three pages, the tools
 * grid, the menu, and the feedback and update dialogs, checking the screens started, the toasts,
 * the texts and the stored settings. Once per class, a separate JVM runs the update server script.
 * The last field of its first output line becomes the HTTPS proxy port, and a temp file collects
 * the feedback it receives. Each test builds the page through start(), which seeds AppSettings and
 * waits for the signature check. Background work is awaited by polling with real sleeps between
 * main-looper idles.
 */
package com.belvatro.safe.optimizer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import unnamed.AppSettings;
import unnamed.DeviceStorageInfo;
import unnamed.LoadingDialog;

/**
 * The main page's jobs. The signature stand-in refuses every start and message 1 closes the page;
 * Robolectric keeps the closed page with its views, so the jobs run on it after the refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageJobsTest {

    /**
     * Kept so stopServer can destroy the child JVM after the class.
     */
    private static Process server;
    /**
     * Passed as the server's last argument; the feedback test reads the sent text back from it.
     */
    private static File comments;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Same yyyyMMdd form that start() stores as splash and update-check day, taken in the default
     * time zone when each test instance is built.
     */
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

    /** The update server stand-in, reached as the proxy. */
    @BeforeClass
    public static void startServer() throws Exception {
        // Created before the server so its path can go on the command line.
        comments = File.createTempFile("comments", ".txt");
        // Launches the script with the java binary of the running JVM; the relative script, list
        // and key store paths resolve against the working directory, so the suite must run from
        // the project root.
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/UpdateServer.java", "0", "stubs/releases.txt", comments.getPath()).start();
        // Blocks until the server prints a line; if it exits first, readLine gives null and the
        // next line throws a NullPointerException, failing the class setup.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Everything after the last colon is the port: a line ending ":43121" gives "43121".
        proxyTo(line.substring(line.lastIndexOf(':') + 1));
    }

    /** HTTPS goes through the stand-in on this port, trusting the certificate in its key store. */
    public static void proxyTo(String port) {
        // The JDK's HTTPS stack reads these properties, and it builds its default trust store only
        // once, so they must be set before the app's first HTTPS request.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", "target/update-server.p12");
        System.setProperty("javax.net.ssl.trustStorePassword", "update");
    }

    /**
     * Removes all four properties so later classes in the same JVM do not go through a closed
     * proxy; MainPageLauncher reaches it through stopServer.
     */
    public static void clearProxy() {
        for (String name : new String[] {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
                "javax.net.ssl.trustStorePassword"})
            System.clearProperty(name);
    }

    @AfterClass
    public static void stopServer() {
        // Ends the child JVM; its port goes away with it, hence the property clearing next.
        server.destroy();
        clearProxy();
    }

    private static void idle() {
        // Runs the main-looper tasks due now without moving the clock; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A start on a day the splash has been shown, up to the signature check's answer. */
    private ActivityController<MainPageActivity> start() throws InterruptedException {
        // The page sees mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Without version code and splash day, the page goes to the splash instead, as the
        // first-start test shows.
        AppSettings.setVersionCode(app, 1);
        AppSettings.setSplashTime(app, today);
        AppSettings.setUpdateCheckTime(app, today);
        // setup() takes the page through create, start, postCreate, resume and visible.
        ActivityController<MainPageActivity> c = Robolectric.buildActivity(MainPageActivity.class).setup();
        // Up to 200 rounds of 50 ms, about 10 s, for the check's answer to finish the page; it
        // returns either way, so only the refusal test asserts the finish.
        for (int i = 0; i < 200 && !c.get().isFinishing(); i++) {
            Thread.sleep(50);
            idle();
        }
        return c;
    }

    /** Lets the worker thread answer; returns the waiting dialog that the answer closed. */
    private static LoadingDialog answer() throws InterruptedException {
        // Holds the last LoadingDialog seen; it stays null if none is ever shown, and then the
        // loop runs all 400 rounds.
        LoadingDialog wait = null;
        // Stops once a LoadingDialog was found and has closed, or after 400 rounds of 50 ms, about
        // 20 s.
        for (int i = 0; i < 400 && (wait == null || wait.isShowing()); i++) {
            Thread.sleep(50);
            idle();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Of all shown dialogs, the last LoadingDialog in the list wins.
                wait = d instanceof LoadingDialog ? (LoadingDialog) d : wait;
            }
        }
        return wait;
    }

    private static String text(View root, int id) {
        // Throws if the id is absent or not a TextView, so a wrong id fails loudly.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View page(MainPageActivity a, int index) {
        // Pages as these tests use them: 0 holds the tools and safety buttons, 1 the score, 2 the
        // storage use.
        return (View) MainPageActivity.getPageViews(a).get(index);
    }

    private Intent next() {
        // Takes the intent off the queue, so each start is seen once; null when nothing was
        // started.
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent click(View root, int id) {
        // Returns the intent this click started, or null.
        root.findViewById(id).performClick();
        return next();
    }

    @Test
    public void signatureCheckRefusesTheStartAndClosesThePage() throws Exception {
        assertTrue(start().get().isFinishing());
        // The refusal shows its toast as well as finishing.
        assertEquals(app.getString(R.string.not_my_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstStartGoesThroughTheSplashToTheScorePage() throws Exception {
        // With no seeded settings, create alone closes the page, starts the splash and stores
        // version code 1.
        assertTrue(Robolectric.buildActivity(MainPageActivity.class).create().get().isFinishing());
        assertEquals(SplashActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(1, AppSettings.getVersionCode(app));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the looper clock 2 s so the splash's delayed step runs and starts the main page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertEquals(MainPageActivity.class.getName(), next().getComponent().getClassName());

        // Now seeded, the page opens on page 1; no score is stored yet, so the null label shows.
        MainPageActivity a = start().get();
        assertEquals(1, MainPageActivity.getMainPager(a).getCurrentItem());
        assertEquals(app.getString(R.string.score_label_null), text(page(a, 1), R.id.txt_score_label));
    }

    @Test
    public void scorePageShowsTheCheckByBandAgeOrCancelAndOpensTheHealthCheck() throws Exception {
        ActivityController<MainPageActivity> c = start();
        View score = page(c.get(), 1);
        // Paired by index with labels: 60 gives label d, 61 and 84 give c, 85 and 98 give b, 99
        // and 100 the plain label, so the bands change between 60 and 61, 84 and 85, and 98 and
        // 99.
        int[] scores = { 60, 61, 84, 85, 98, 99, 100 };
        int[] labels = { R.string.score_label_d, R.string.score_label_c, R.string.score_label_c,
                R.string.score_label_b, R.string.score_label_b, R.string.score_label, R.string.score_label };
        // Milliseconds in a day.
        long day = 86400000L;
        // Stored straight under the page's key: a check 6 days old counts as recent, so the score
        // bands apply.
        AppSettings.getPrefs(app).edit().putLong("heath_check_time", System.currentTimeMillis() - 6 * day).commit();
        for (int i = 0; i < scores.length; i++) {
            AppSettings.setHealthCheckScore(app, scores[i]);
            // Pausing and resuming makes the page read the settings again before each assert.
            c.pause().resume();
            assertEquals("score " + scores[i], app.getString(labels[i]), text(score, R.id.txt_score_label));
        }
        assertEquals(View.VISIBLE, score.findViewById(R.id.anim_scan).getVisibility());
        // At 8 days old the stale label, the age text and the hidden scan animation show instead,
        // so the age limit lies between 6 and 8 days.
        AppSettings.getPrefs(app).edit().putLong("heath_check_time", System.currentTimeMillis() - 8 * day).commit();
        c.pause().resume();
        assertEquals(app.getString(R.string.score_label_bak), text(score, R.id.txt_score_label));
        assertEquals("Last check: 8 days ago", text(score, R.id.txt_last_scan));
        assertEquals(View.GONE, score.findViewById(R.id.anim_scan).getVisibility());
        // A fresh check time, so only the cancel flag can give the cancel label.
        AppSettings.recordHealthCheckTime(app);
        AppSettings.setCheckCancelFlag(app, true);
        c.pause().resume();
        assertEquals(app.getString(R.string.score_label_cancel), text(score, R.id.txt_score_label));
        // The main icon opens the health check screen.
        assertEquals(HeathCheckActivity.class.getName(), click(score, R.id.iv_main).getComponent().getClassName());
    }

    @Test
    public void storagePageShowsUseInPercentAndHidesAbsentVolumes() throws Exception {
        // With no storage volume registered, the storage row is hidden.
        assertEquals(View.GONE, page(start().get(), 2).findViewById(R.id.llay_storage_space).getVisibility());

        File internal = new File(app.getFilesDir(), "internal");
        // 100 blocks with 25 free and 25 available, so 75 of 100 blocks, 75%, are in use.
        ShadowStatFs.registerStats(internal, 100, 25, 25);
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("internal",
                internal, "Internal", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // A quarter of the total memory free, so memory use also reads 75%.
        memory.availMem = DeviceStorageInfo.getTotalMemory() / 4;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        // A fresh start, because the page reads volumes and memory only when built.
        View storage = page(start().get(), 2);
        assertEquals("75%", text(storage, R.id.txt_usage_percent_mem));
        assertEquals("75%", text(storage, R.id.txt_usage_percent));
        assertEquals("used 300K / 400K", text(storage, R.id.txt_mem_size));
        assertEquals(View.VISIBLE, storage.findViewById(R.id.llay_storage_space).getVisibility());
        assertEquals(View.GONE, storage.findViewById(R.id.layout_sd_card).getVisibility());

        // a removable volume that reads no size at all is not shown
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("card",
                new File(app.getFilesDir(), "card"), "Card", android.os.Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsRemovable(true).build());
        // The card volume has no registered stats; internal use still reads 75% and the card row
        // stays hidden.
        storage = page(start().get(), 2);
        assertEquals("75%", text(storage, R.id.txt_usage_percent));
        assertEquals(View.GONE, storage.findViewById(R.id.layout_sd_card).getVisibility());
    }

    @Test
    public void pageButtonsAndShortcutsOpenTheirScreens() throws Exception {
        MainPageActivity a = start().get();
        // The two safety buttons pass showView 0 and 1; -1 would mean the extra is missing.
        assertEquals(0, click(page(a, 0), R.id.ad_btn_top_safe).getIntExtra("showView", -1));
        assertEquals(1, click(page(a, 0), R.id.ad_btn_access_rights).getIntExtra("showView", -1));
        // The battery and data-usage shortcuts start by action, not by class.
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, click(page(a, 1), R.id.ad_ic_app_bat).getAction());
        assertEquals("android.settings.DATA_USAGE_SETTINGS", click(page(a, 1), R.id.ad_ic_app_flow).getAction());
        // Parallel arrays: for each i, the button ids[i] on page pages[i] opens the screen named
        // screens[i] under the app package.
        int[] pages = { 0, 0, 1, 1, 2, 2, 2, 2 };
        int[] ids = { R.id.ad_btn_top_safe, R.id.ad_btn_tools_warn, R.id.ad_ic_sys_clean, R.id.ad_ic_app_mem,
                R.id.btn_app_backup, R.id.btn_move_app, R.id.btn_app_uninstall, R.id.btn_install_rights };
        String[] screens = { "phoneInfo.SystemInfoActivity", "ToolsWidget.WidgetNoticeActivity",
                "cleanCache.CacheList", "cleanProgress.TaskView", "ApkList.ApkInfoList", "moveApp.MoveAppList",
                "uninstallApp.SoftwareUninstall", "defsoft.DefaultSoftSettingActivity" };
        for (int i = 0; i < ids.length; i++) {
            assertEquals("com.belvatro.safe.optimizer." + screens[i],
                    click(page(a, pages[i]), ids[i]).getComponent().getClassName());
        }
    }

    @Test
    public void toolsGridTapsActOnTheirTilesAndWaitForTheWifiState() throws Exception {
        ActivityController<MainPageActivity> c = start();
        MainPageActivity a = c.get();
        GridView grid = (GridView) page(a, 0).findViewById(R.id.grid_tools);
        // Ten tiles in the grid.
        assertEquals(10, grid.getAdapter().getCount());
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Normal ringing first, so the tap on tile 2 must switch it to silent.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        grid.performItemClick(null, 2, 2);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // Rebuilding tile 2's view shows the title now follows the ringer state.
        assertEquals(app.getString(R.string.widget_Ring_close), text(grid.getAdapter().getView(2, null, grid), R.id.title));
        grid.performItemClick(null, 4, 4);
        // Tile 4 turns auto-rotation on in system settings and swaps its icon.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.widget_rotate_open, MainPageActivity.getToolIconIds(a)[4]);

        // The first Wi-Fi tap opens Wi-Fi settings; a second tap starts nothing until the state
        // broadcast arrives.
        grid.performItemClick(null, 0, 0);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next().getAction());
        grid.performItemClick(null, 0, 0);
        assertNull(next());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // Delivers the broadcast to the page's receiver on the main looper.
        idle();
        assertEquals(R.drawable.ico_tools_wifi_on, MainPageActivity.getToolIconIds(a)[0]);
        grid.performItemClick(null, 0, 0);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next().getAction());
        c.pause().resume(); // back from the settings with no change
        // Resuming also frees the tile, even with no broadcast.
        grid.performItemClick(null, 0, 0);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next().getAction());
    }

    private View openMenu(MainPageActivity a) {
        // The tab wrapper button opens the menu popup.
        a.findViewById(R.id.btn_tab_wrapper).performClick();
        assertTrue(MainPageActivity.getMenuPopup(a).isShowing());
        return MainPageActivity.getMenuPopup(a).getContentView();
    }

    @Test
    public void menuEntriesActAndThePopupCloses() throws Exception {
        MainPageActivity a = start().get();
        assertEquals(SetupActivity.class.getName(),
                click(openMenu(a), R.id.btn_popmenu_settings).getComponent().getClassName());
        // 100 ms on the looper clock lets the popup close after the settings entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(MainPageActivity.getMenuPopup(a).isShowing());

        // The recommend entry goes through the app's own share chooser, with the share message
        // starting the text.
        Intent share = click(openMenu(a), R.id.btn_popmenu_recommend);
        assertEquals(ShareResolverActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_msg)));

        openMenu(a).findViewById(R.id.btn_popmenu_about).performClick();
        // The about entry shows a dialog; its texts are read from the window's decor view.
        View about = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Phone Optimizer, version 1.0", text(about, R.id.txt_app_info));
    }

    @Test
    public void feedbackRefusesAnEmptyContactOrTextThenSends() throws Exception {
        openMenu(start().get()).findViewById(R.id.btn_popmenu_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        // An empty contact gives a toast and keeps the dialog open.
        form.findViewById(R.id.btn_contact_ok).performClick();
        assertEquals("请留下联系方式", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.txt_contact_name)).setText("me@example.org");
        // With a contact but no text: a different toast, yet the contact is already saved.
        form.findViewById(R.id.btn_contact_ok).performClick();
        assertEquals(app.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("me@example.org", AppSettings.getContactAddress(app));
        assertTrue(dialog.isShowing());

        ((TextView) form.findViewById(R.id.txt_contact_phone)).setText("Works well");
        // Now the dialog closes and a sending LoadingDialog waits for the server; answer() returns
        // it once it has closed.
        form.findViewById(R.id.btn_contact_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(app.getString(R.string.sending), shadowOf(answer()).getMessage());
        assertEquals(app.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
        // The server wrote the sent text into the comments file.
        assertTrue(new String(Files.readAllBytes(comments.toPath()), "UTF-8").contains("Works well"));
    }

    @Test
    public void updateCheckFromTheMenuWaitsThenOffersTheNewerRelease() throws Exception {
        // The entry with id btn_popmenu_exit runs the update check.
        openMenu(start().get()).findViewById(R.id.btn_popmenu_exit).performClick();
        assertEquals(app.getString(R.string.please_wait), shadowOf(answer()).getMessage());
        // The newest dialog is the offer built from the server's release list: version, notes and
        // question.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 1.1 is out:\nFaster cleaning and a home-screen widget\nUpdate now?",
                shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted; the started intent views the download address.
        idle();
        assertEquals("http://update.example/apk/optimizer-1.1.apk", next().getDataString());
    }
}
