/*
 * Robolectric tests drive the home-screen tools widget through its broadcasts, then check the
 * device settings it changes and the views it draws. Each tap builds a new ToolsWidget, passes an
 * action Intent to onReceive and drains the main looper, so work posted to the main thread has
 * finished before anything is asserted. The DrawnWidget shadow captures the RemoteViews given to
 * updateAppWidget. Tests inflate them into a FrameLayout and compare each button's picture
 * resource and text colour. Brightness taps are checked through the SetLightActivity intent they
 * start, and SetLightActivity and WidgetNoticeActivity are driven directly. Both statics,
 * ToolsWidget's helper and the captured views, are cleared before every test.
 */
package com.belvatro.safe.optimizer.ToolsWidget;

import static android.provider.Settings.System.ACCELEROMETER_ROTATION;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS;
import static android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToolsWidgetTest.DrawnWidget.class)
public class ToolsWidgetTest {

    /** Keeps the views the widget last drew for the home screen. */
    @Implements(AppWidgetManager.class)
    public static class DrawnWidget extends ShadowAppWidgetManager {
        /**
         * Static because the shadow instance is created by Robolectric and the test reads the
         * views through the class. Each redraw overwrites it, so it holds only the latest views,
         * and freshHelper resets it to null.
         */
        static RemoteViews views;

        /**
         * Replaces the framework method for the ComponentName overload, so the widget's redraws
         * land here instead of on a home screen.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews remoteViews) {
            views = remoteViews;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    private final AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);

    @Before
    public void freshHelper() throws Exception {
        // Reflection reaches the private static helper so that a helper built in an earlier test
        // cannot carry its state into this one.
        Field helper = ToolsWidget.class.getDeclaredField("helper");
        helper.setAccessible(true);
        // The first null is the target object, which a static field does not need; the second is
        // the value stored.
        helper.set(null, null);
        DrawnWidget.views = null;
    }

    private void put(String name, int value) {
        Settings.System.putInt(cr, name, value);
    }

    private int get(String name) {
        // A default of -1 lets an unset setting be told apart from a stored 0.
        return Settings.System.getInt(cr, name, -1);
    }

    private void tap(String action) {
        tap(new Intent(action));
    }

    private void tap(Intent intent) {
        // A new receiver per tap matches how broadcasts are delivered. Idling the main looper
        // afterwards runs anything the receiver posted, such as the redraw.
        new ToolsWidget().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View drawn() {
        // An update broadcast for the single widget id 0 makes the widget draw its current state
        // into DrawnWidget.views. The captured views are then applied to a throwaway FrameLayout
        // parent to get real views to inspect.
        tap(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {0}));
        assertNotNull(DrawnWidget.views);
        return DrawnWidget.views.apply(app, new FrameLayout(app));
    }

    private static void assertButton(View widget, int image, int text, int picture, int colour) {
        ImageView icon = widget.findViewById(image);
        // getCreatedFromResId returns the drawable resource the ImageView was filled from, so
        // pictures are compared by resource id.
        assertEquals(picture, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(colour, ((TextView) widget.findViewById(text)).getCurrentTextColor());
    }

    @Test
    public void eachWidgetButtonSwitchesAndTheWidgetIsRedrawn() {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        // The starting states are recorded so each tap is checked as a flip, whatever the shadow's
        // default happens to be.
        boolean wifiOn = wifi.isWifiEnabled();
        boolean dataOn = phone.isDataEnabled();
        tap("widget.WIFI.click");
        assertEquals(!wifiOn, wifi.isWifiEnabled());
        tap("widget.GPRS.click");
        assertEquals(!dataOn, phone.isDataEnabled());

        // Normal is set first, so the first Ring tap must give silent and the second must bring
        // back normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        tap("widget.Ring.click");
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // the update broadcast reached the widget, which drew the new state
        View widget = DrawnWidget.views.apply(app, new FrameLayout(app));
        // While the ringer is silent, the ring button shows the silent picture in the on colour.
        assertButton(widget, R.id.ring_btn_widget, R.id.txt_ring, R.drawable.tools_btn_ring_silent,
                app.getColor(R.color.status_opened));
        tap("widget.Ring.click");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Rotation is forced off so that one tap must store 1.
        put(ACCELEROMETER_ROTATION, 0);
        tap("widget.Rotate.click");
        assertEquals(1, get(ACCELEROMETER_ROTATION));
    }

    @Test
    public void brightnessStepsThroughAutoTenEightyOneSixtyFull() {
        // brightness now (-1 = automatic) -> extras isauto, lightValue of the started SetLightActivity
        int[][] steps = {{-1, 0, 10}, {10, 0, 80}, {79, 0, 80}, {80, 0, 160}, {159, 0, 160},
                {160, 0, 255}, {254, 0, 255}, {255, 1, 100}};
        // Each row puts the device in a brightness state, taps Light once and checks the extras of
        // the activity started. A value below a level goes up to that level and a value at it goes
        // to the next one: 79 gives 80 and 80 gives 160. Full brightness 255 wraps back to
        // automatic, with isauto 1 and lightValue 100.
        for (int[] step : steps) {
            // Mode 1 is automatic and 0 is manual. In automatic mode the stored brightness of 30
            // plays no part, and the expected next step is still 10.
            put(SCREEN_BRIGHTNESS_MODE, step[0] < 0 ? 1 : 0);
            put(SCREEN_BRIGHTNESS, step[0] < 0 ? 30 : step[0]);
            tap("widget.Light.click");
            // getNextStartedActivity removes the intent it returns, so each round reads only the
            // activity its own tap started.
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SetLightActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(step[1], started.getIntExtra("isauto", -1));
            assertEquals(step[2], started.getIntExtra("lightValue", -1));
        }
    }

    @Test
    public void updateDrawsEachButtonWithThePictureAndColourOfItsState() {
        int on = app.getColor(R.color.status_opened);
        int off = app.getColor(R.color.status_closed);
        WifiManager wifi = app.getSystemService(WifiManager.class);

        // With everything on, Wi-Fi, brightness and rotation use the on colour. The ring button in
        // normal mode shows its enable picture in the off colour.
        wifi.setWifiEnabled(true);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        put(SCREEN_BRIGHTNESS_MODE, 1);
        put(ACCELEROMETER_ROTATION, 1);
        View widget = drawn();
        assertButton(widget, R.id.wifi_btn_widget, R.id.txt_wifi, R.drawable.tools_btn_wifi_enable, on);
        assertButton(widget, R.id.ring_btn_widget, R.id.txt_ring, R.drawable.tools_btn_ring_enable, off);
        assertButton(widget, R.id.light_btn_widget, R.id.txt_light, R.drawable.tools_btn_auto, on);
        assertButton(widget, R.id.rotation_btn_widget, R.id.txt_rotation, R.drawable.tools_btn_rotation_enable, on);

        wifi.setWifiEnabled(false);
        // Vibrate draws the ring button the same way as silent: the silent picture in the on
        // colour.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        put(SCREEN_BRIGHTNESS_MODE, 0);
        // Manual brightness 100 lies between 80 and 160, so the light button shows tools_btn_80 in
        // the on colour.
        put(SCREEN_BRIGHTNESS, 100);
        put(ACCELEROMETER_ROTATION, 0);
        widget = drawn();
        assertButton(widget, R.id.wifi_btn_widget, R.id.txt_wifi, R.drawable.tools_btn_wifi_enabling, off);
        assertButton(widget, R.id.ring_btn_widget, R.id.txt_ring, R.drawable.tools_btn_ring_silent, on);
        assertButton(widget, R.id.light_btn_widget, R.id.txt_light, R.drawable.tools_btn_80, on);
        // Rotation off draws tools_btn_rotation_enabled in the off colour, while rotation on draws
        // tools_btn_rotation_enable in the on colour.
        assertButton(widget, R.id.rotation_btn_widget, R.id.txt_rotation, R.drawable.tools_btn_rotation_enabled, off);

        // Wi-Fi in an unknown state, and no mobile network at all (a Wi-Fi-only tablet)
        shadowOf(wifi).setWifiState(WifiManager.WIFI_STATE_UNKNOWN);
        // With no network info for TYPE_MOBILE, the data button falls back to its enabling picture
        // in the off colour, the same as Wi-Fi in an unknown state.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        widget = drawn();
        assertButton(widget, R.id.wifi_btn_widget, R.id.txt_wifi, R.drawable.tools_btn_wifi_enabling, off);
        assertButton(widget, R.id.gprs_btn_widget, R.id.txt_gprs, R.drawable.tools_btn_gprs_enabling, off);
    }

    @Test
    public void setLightAppliesTheStepAndCloses() {
        // A manual step to 80, as a Light tap starting from 79 would send.
        Intent step = new Intent(app, SetLightActivity.class).putExtra("isauto", 0).putExtra("lightValue", 80);
        SetLightActivity activity = Robolectric.buildActivity(SetLightActivity.class, step).setup().get();
        assertEquals(80, get(SCREEN_BRIGHTNESS));
        assertEquals(0, get(SCREEN_BRIGHTNESS_MODE));
        // The window brightness is the 0 to 255 value scaled to 0 to 1: 80 / 255 ≈ 0.314.
        assertEquals(80 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
        // Advancing the clock 10 ms lets a delayed finish posted by the activity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(activity.isFinishing());

        // isauto 1 switches the mode to automatic; the lightValue given with it is not checked
        // here.
        step = new Intent(app, SetLightActivity.class).putExtra("isauto", 1).putExtra("lightValue", 100);
        Robolectric.buildActivity(SetLightActivity.class, step).setup();
        assertEquals(1, get(SCREEN_BRIGHTNESS_MODE));
    }

    @Test
    public void noticeShowsItsPicturesInTurnAndTheLastTapCloses() {
        // The notice opens on its first picture. One tap moves to the second and leaves it open,
        // and a tap on the last picture finishes it.
        WidgetNoticeActivity notice = Robolectric.buildActivity(WidgetNoticeActivity.class).setup().get();
        ImageView image = notice.findViewById(R.id.widget_notice_image);
        assertEquals(R.drawable.widget_notice_1, shadowOf(image.getDrawable()).getCreatedFromResId());
        image.performClick();
        assertEquals(R.drawable.widget_notice_2, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertFalse(notice.isFinishing());
        image.performClick();
        assertTrue(notice.isFinishing());
    }
}
