package com.belvatro.safe.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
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

/**
 * The main page's jobs. The signature stand-in refuses every start: message 1 closes the page,
 * which Robolectric keeps with its views, so the jobs run on it once the refusal is handled.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String today = new SimpleDateFormat("yyyyMMdd").format(new Date());

    @Before
    public void mounted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A start on a day the splash was already shown: straight to the main page. */
    private ActivityController<MainPageActivity> start() throws InterruptedException {
        AppSettings.setVersionCode(app, 1);
        AppSettings.setSplashTime(app, today);
        AppSettings.setUpdateCheckTime(app, today);
        ActivityController<MainPageActivity> c = Robolectric.buildActivity(MainPageActivity.class).setup();
        for (int i = 0; i < 100 && !c.get().isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return c;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View page(MainPageActivity a, int index) {
        return (View) MainPageActivity.getPageViews(a).get(index);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String nextClass() {
        return next().getComponent().getClassName();
    }

    @Test
    public void signatureCheckRefusesEveryStartAndClosesThePage() throws Exception {
        MainPageActivity a = start().get();
        assertTrue(a.isFinishing());
        assertEquals(app.getString(R.string.not_my_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstStartGoesThroughTheSplashToTheScorePage() throws Exception {
        MainPageActivity first = Robolectric.buildActivity(MainPageActivity.class).create().get();
        assertTrue(first.isFinishing());
        assertEquals(SplashActivity.class.getName(), nextClass());
        assertEquals(1, AppSettings.getVersionCode(app));
        assertEquals(today, AppSettings.getSplashTime(app));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        assertEquals(MainPageActivity.class.getName(), nextClass());

        MainPageActivity a = start().get();
        assertEquals(1, MainPageActivity.getMainPager(a).getCurrentItem());
        assertEquals(app.getString(R.string.score_label_null), text(page(a, 1), R.id.txt_score_label));
    }

    @Test
    public void scorePageShowsTheLastCheckAndTheScoreOpensTheHealthCheck() throws Exception {
        AppSettings.recordHealthCheckTime(app);
        AppSettings.setHealthCheckScore(app, 90);
        MainPageActivity a = start().get();
        View score = page(a, 1);
        assertEquals(app.getString(R.string.score_label_b), text(score, R.id.txt_score_label));
        assertEquals(app.getString(R.string.score_desc_b), text(score, R.id.txt_score_desc));
        assertTrue(text(score, R.id.txt_last_scan).startsWith(app.getString(R.string.score_time_prefix)));
        assertEquals(View.VISIBLE, score.findViewById(R.id.anim_scan).getVisibility());

        score.findViewById(R.id.iv_main).performClick();
        assertEquals(HeathCheckActivity.class.getName(), nextClass());
    }

    @Test
    public void scoreBandsSevenDayRuleAndCancelledCheck() throws Exception {
        ActivityController<MainPageActivity> c = start();
        View score = page(c.get(), 1);
        int[] scores = { 60, 61, 84, 85, 98, 99, 100 };
        int[] labels = { R.string.score_label_d, R.string.score_label_c, R.string.score_label_c,
                R.string.score_label_b, R.string.score_label_b, R.string.score_label, R.string.score_label };
        AppSettings.recordHealthCheckTime(app);
        for (int i = 0; i < scores.length; i++) {
            AppSettings.setHealthCheckScore(app, scores[i]);
            c.pause().resume();
            assertEquals("score " + scores[i], app.getString(labels[i]), text(score, R.id.txt_score_label));
        }
        long day = 86400000L;
        AppSettings.getPrefs(app).edit().putLong("heath_check_time", System.currentTimeMillis() - 6 * day - 3600000L).commit();
        c.pause().resume();
        assertEquals(app.getString(R.string.score_label), text(score, R.id.txt_score_label));
        AppSettings.getPrefs(app).edit().putLong("heath_check_time", System.currentTimeMillis() - 8 * day).commit();
        c.pause().resume();
        assertEquals(app.getString(R.string.score_label_bak), text(score, R.id.txt_score_label));
        assertEquals(app.getString(R.string.score_time_prefix) + 8 + app.getString(R.string.score_time_surfix_bak),
                text(score, R.id.txt_last_scan));
        assertEquals(View.GONE, score.findViewById(R.id.anim_scan).getVisibility());

        AppSettings.recordHealthCheckTime(app);
        AppSettings.setCheckCancelFlag(app, true);
        c.pause().resume();
        assertEquals(app.getString(R.string.score_label_cancel), text(score, R.id.txt_score_label));
    }

    @Test
    public void storagePageShowsUseInPercentAndHidesAbsentVolumes() throws Exception {
        File internal = new File(app.getFilesDir(), "internal");
        ShadowStatFs.registerStats(internal, 100, 25, 25);
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "internal", internal, "Internal", Process.myUserHandle(), Environment.MEDIA_MOUNTED).build());
        ActivityManager am = app.getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = DeviceStorageInfo.getTotalMemory() / 4;
        shadowOf(am).setMemoryInfo(memory);
        MainPageActivity a = start().get();
        View storage = page(a, 2);
        assertEquals("75%", text(storage, R.id.txt_usage_percent_mem));
        assertEquals("75%", text(storage, R.id.txt_usage_percent));
        assertEquals("used 300K / 400K", text(storage, R.id.txt_mem_size));
        assertEquals(View.VISIBLE, storage.findViewById(R.id.llay_storage_space).getVisibility());
        assertEquals(View.GONE, storage.findViewById(R.id.layout_sd_card).getVisibility());

        storage.findViewById(R.id.btn_app_backup).performClick();
        assertEquals("com.belvatro.safe.optimizer.ApkList.ApkInfoList", nextClass());
        storage.findViewById(R.id.btn_move_app).performClick();
        assertEquals("com.belvatro.safe.optimizer.moveApp.MoveAppList", nextClass());
        storage.findViewById(R.id.btn_app_uninstall).performClick();
        assertEquals("com.belvatro.safe.optimizer.uninstallApp.SoftwareUninstall", nextClass());
        storage.findViewById(R.id.btn_install_rights).performClick();
        assertEquals("com.belvatro.safe.optimizer.defsoft.DefaultSoftSettingActivity", nextClass());
    }

    @Test
    public void withoutVolumesBothStorageSectionsAreHidden() throws Exception {
        View storage = page(start().get(), 2);
        assertEquals(View.GONE, storage.findViewById(R.id.llay_storage_space).getVisibility());
        assertEquals(View.GONE, storage.findViewById(R.id.layout_sd_card).getVisibility());
    }

    @Test
    public void toolsPageButtonsAndScoreShortcutsOpenTheirScreens() throws Exception {
        MainPageActivity a = start().get();
        View tools = page(a, 0);
        tools.findViewById(R.id.ad_btn_top_safe).performClick();
        Intent info = next();
        assertEquals("com.belvatro.safe.optimizer.phoneInfo.SystemInfoActivity", info.getComponent().getClassName());
        assertEquals(0, info.getIntExtra("showView", -1));
        tools.findViewById(R.id.ad_btn_access_rights).performClick();
        assertEquals(1, next().getIntExtra("showView", -1));
        tools.findViewById(R.id.ad_btn_tools_warn).performClick();
        assertEquals("com.belvatro.safe.optimizer.ToolsWidget.WidgetNoticeActivity", nextClass());

        View score = page(a, 1);
        score.findViewById(R.id.ad_ic_sys_clean).performClick();
        assertEquals("com.belvatro.safe.optimizer.cleanCache.CacheList", nextClass());
        score.findViewById(R.id.ad_ic_app_mem).performClick();
        assertEquals("com.belvatro.safe.optimizer.cleanProgress.TaskView", nextClass());
        score.findViewById(R.id.ad_ic_app_bat).performClick();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, next().getAction());
        score.findViewById(R.id.ad_ic_app_flow).performClick();
        assertEquals("android.settings.DATA_USAGE_SETTINGS", next().getAction());
    }

    private View openMenu(MainPageActivity a) {
        a.findViewById(R.id.btn_tab_wrapper).performClick();
        PopupWindow popup = MainPageActivity.getMenuPopup(a);
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void menuEntriesActAndThePopupCloses() throws Exception {
        MainPageActivity a = start().get();
        openMenu(a).findViewById(R.id.btn_popmenu_settings).performClick();
        assertEquals(SetupActivity.class.getName(), nextClass());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(MainPageActivity.getMenuPopup(a).isShowing());

        openMenu(a).findViewById(R.id.btn_popmenu_recommend).performClick();
        Intent share = next();
        assertEquals(ShareResolverActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.share_msg)));

        openMenu(a).findViewById(R.id.btn_popmenu_about).performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals(app.getString(R.string.about_info) + "1.0", text(about.getWindow().getDecorView(), R.id.txt_app_info));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(MainPageActivity.getMenuPopup(a).isShowing());
    }

    @Test
    public void feedbackRefusesAnEmptyContactOrMessageThenSends() throws Exception {
        MainPageActivity a = start().get();
        openMenu(a).findViewById(R.id.btn_popmenu_feedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        View ok = form.findViewById(R.id.btn_contact_ok);
        ok.performClick();
        assertEquals("请留下联系方式", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.txt_contact_name)).setText("me@example.org");
        ok.performClick();
        assertEquals(app.getString(R.string.comment_empty), ShadowToast.getTextOfLatestToast());
        assertEquals("me@example.org", AppSettings.getContactAddress(app));
        assertTrue(dialog.isShowing());
        ((TextView) form.findViewById(R.id.txt_contact_phone)).setText("Works well");
        ok.performClick();
        assertFalse(dialog.isShowing());
    }
}
