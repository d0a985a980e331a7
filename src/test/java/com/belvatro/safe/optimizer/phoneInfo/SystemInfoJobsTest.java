/*
 * Robolectric tests for the phone info screens. They cover SystemInfoActivity in the mode chosen
 * by its showView extra, the SD card speed test SDCardWriteReadTest with its ProgressHandler, and
 * ScreenCheckTest. Before each test, the static PropertyReader.dirs is pointed at a temporary
 * folder holding only a name file, and it is restored afterwards, so SD card details come from
 * that folder. runSpeedTest joins every live SpeedTestThread before draining the main looper, so
 * messages the thread sent are applied when the assertions run.
 */
package com.belvatro.safe.optimizer.phoneInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;

import com.belvatro.safe.optimizer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.ProgressHandler;
import unnamed.PropertyReader;
import unnamed.SpeedTestThread;

@RunWith(RobolectricTestRunner.class)
public class SystemInfoJobsTest {

    @Rule
    public TemporaryFolder sysfs = new TemporaryFolder();

    /**
     * The saved value goes back in restore, because dirs is static and shared with other tests.
     */
    private String[] kernelDirs;

    /** The card's kernel folder holds only its name, so every other SD row must hide. */
    @Before
    public void fakeCard() throws Exception {
        kernelDirs = PropertyReader.dirs;
        FileWriter w = new FileWriter(sysfs.newFile("name"));
        w.write("SD16G\n");
        w.close();
        // Only the name file exists, so the Name row reads "SD16G" without the trailing newline.
        PropertyReader.dirs = new String[] { sysfs.getRoot() + "/" };
    }

    @After
    public void restore() {
        PropertyReader.dirs = kernelDirs;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ActivityController<SystemInfoActivity> systemInfo(int view) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemInfoActivity.class);
        // showView 0 opens the device info view and 1 the performance info view, as the titles
        // asserted below show.
        return Robolectric.buildActivity(SystemInfoActivity.class, intent.putExtra("showView", view)).setup();
    }

    @Test
    public void deviceInfoShowsThisDeviceAndRefreshesOnResume() {
        // The sticky battery broadcast is read when the screen starts. Level 30 of scale 60 gives
        // 30 × 100 / 60 = 50%, and status 2 is BatteryManager.BATTERY_STATUS_CHARGING, shown as
        // "Charging".
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 30).putExtra("scale", 60).putExtra("status", 2));
        ActivityController<SystemInfoActivity> controller = systemInfo(0);
        SystemInfoActivity a = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(a.getString(R.string.title_device_info), text(a, R.id.title_text));
        assertEquals("Model: " + Build.MODEL, text(a, R.id.phone_model));
        // No accelerometer is registered with the sensor manager in this environment, so the row
        // reads No.
        assertEquals("Accelerometer: No", text(a, R.id.accelerometer));
        assertEquals("Battery level: 50%", text(a, R.id.battery_level));
        assertEquals("Battery status: Charging", text(a, R.id.battery_status));

        // After the model changes, a pause and resume show the new value, so the view is filled
        // again on resume.
        ShadowBuild.setModel("Second Phone");
        controller.pause().resume();
        assertEquals("Model: Second Phone", text(a, R.id.phone_model));
        controller.destroy();
    }

    @Test
    public void performanceInfoFillsRowsAndOpensTheTests() throws Exception {
        SystemInfoActivity a = systemInfo(1).get();
        assertEquals(a.getString(R.string.title_performance_info), text(a, R.id.title_text));
        assertTrue(text(a, R.id.ram_text), text(a, R.id.ram_text).startsWith("Memory: "));
        assertTrue(text(a, R.id.ram_progress_text).endsWith("%"));
        assertTrue(text(a, R.id.rom_text).startsWith("Phone storage: "));
        // External storage is not set to mounted in this test, and the SD card row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.sdcard_linearlayout).getVisibility());
        // The CPU row is filled later: 100 ms of real time pass, then the looper clock moves one
        // second so delayed updates run.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(a, R.id.cpu_progress_text).matches("CPU usage: \\d+%"));

        a.findViewById(R.id.screen_check_btn).performClick();
        assertEquals(ScreenCheckTest.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.sdcard_speed_btn).performClick();
        assertEquals(SDCardWriteReadTest.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.title_back_layout).performClick();
        assertTrue(a.isFinishing());
    }

    /** Waits for the activity's speed test thread, then lets its messages reach the screen. */
    private static SDCardWriteReadTest runSpeedTest() throws Exception {
        SDCardWriteReadTest t = Robolectric.buildActivity(SDCardWriteReadTest.class).setup().get();
        // Every live thread is scanned, and each SpeedTestThread is joined for up to 60 s.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SpeedTestThread) {
                thread.join(60000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return t;
    }

    @Test
    public void sdCardTestMeasuresWriteAndReadSpeed() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SDCardWriteReadTest t = runSpeedTest();

        // A finished run shows a full bar, write and read speeds in MB/s and the done status. The
        // speed panel is shown, the message row is hidden and MyTestFile.txt is gone.
        assertEquals(100, ((ProgressBar) t.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("100%", text(t, R.id.progress_percent));
        assertTrue(text(t, R.id.sd_write_speed).matches("Write speed: [\\d.,]+ MB/s"));
        assertTrue(text(t, R.id.sd_read_speed).matches("Read speed: [\\d.,]+ MB/s"));
        assertEquals(View.VISIBLE, t.findViewById(R.id.sd_card_speed).getVisibility());
        assertEquals(View.GONE, t.findViewById(R.id.sd_card_speed_msg).getVisibility());
        assertEquals(t.getString(R.string.done), text(t, R.id.sd_speed_status));
        assertTrue(t.findViewById(R.id.sd_speed_status).isShown());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MyTestFile.txt").exists());

        assertEquals("Name: SD16G", text(t, R.id.sd_name));
        // These rows have no file in the fake folder and are hidden.
        for (int id : new int[] { R.id.sd_oem, R.id.sd_serial, R.id.sd_cid, R.id.sd_csd, R.id.sd_scr }) {
            assertEquals(View.GONE, t.findViewById(id).getVisibility());
        }
    }

    @Test
    public void sdCardTestWithoutCardSaysSoAndWritesNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SDCardWriteReadTest t = runSpeedTest();

        assertEquals(t.getString(R.string.without_sdcard), text(t, R.id.sd_speed_status));
        // Without a card, the status says so, the bar stays at 0 and no MyTestFile.txt is created.
        assertEquals(0, ((ProgressBar) t.findViewById(R.id.progress_bar)).getProgress());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "MyTestFile.txt").exists());
        t.findViewById(R.id.title_back_layout).performClick();
        assertTrue(t.isFinishing());
    }

    private static void send(ProgressHandler handler, int what, String key, Object value) {
        Bundle data = new Bundle();
        // Integer values go in as int. Anything else is cast to Double, so a value of another type
        // throws ClassCastException.
        if (value instanceof Integer) {
            data.putInt(key, (Integer) value);
        } else {
            data.putDouble(key, (Double) value);
        }
        Message msg = handler.obtainMessage(what);
        msg.setData(data);
        handler.sendMessage(msg);
        // Idling here makes the handler apply the message before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void progressAndSpeedMessagesUpdateOnlyTheirViews() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SDCardWriteReadTest t = runSpeedTest();
        // A new handler bound to the finished activity. A message with what 8 carrying progress 40
        // moves the bar to 40 and the label to "40%".
        ProgressHandler handler = new ProgressHandler(t);

        send(handler, 8, "progress", 40);
        assertEquals(40, ((ProgressBar) t.findViewById(R.id.progress_bar)).getProgress());
        assertEquals("40%", text(t, R.id.progress_percent));

        // A write-speed message has no progress: the bar keeps its place, reading starts.
        send(handler, 0, "Sdcard_WriteSpeed", 12.345);
        assertEquals(40, ((ProgressBar) t.findViewById(R.id.progress_bar)).getProgress());
        // 12.345 is shown with two decimals as 12.35. The status turns to read_text, and the speed
        // panel stays hidden.
        assertEquals("Write speed: 12.35 MB/s", text(t, R.id.sd_write_speed));
        assertEquals(t.getString(R.string.read_text), text(t, R.id.sd_speed_status));
        assertEquals(View.GONE, t.findViewById(R.id.sd_card_speed).getVisibility());
    }

    @Test
    public void screenTestShowsEachColourThenCloses() {
        ScreenCheckTest t = Robolectric.buildActivity(ScreenCheckTest.class).setup().get();
        View screen = t.findViewById(R.id.screen_view);
        // Clicks show white, red, green and black in turn, as opaque ARGB values. A fifth click
        // finishes the activity.
        int[] colours = { 0xFFFFFFFF, 0xFFFF0000, 0xFF00FF00, 0xFF000000 };
        for (int colour : colours) {
            screen.performClick();
            assertEquals(colour, ((ColorDrawable) screen.getBackground()).getColor());
            assertFalse(t.isFinishing());
        }
        screen.performClick();
        assertTrue(t.isFinishing());
    }
}
