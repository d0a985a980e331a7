/*
 * Drives PackageActionsReceiver directly with package-added and package-removed intents and checks
 * what it produces: a move-to-card notification, a prompt about a boot receiver, or a prompt
 * offering to delete a removed package's leftover folders. send builds and delivers each intent,
 * and the tests then inspect the notification manager or the next started activity through
 * Robolectric shadows. answer plays the user's part by building the started showDialogActivity and
 * clicking a dialog button. AppSettings switches turn each kind of notice off, and installs or
 * removals marked as replacing must yield none.
 */
package com.belvatro.safe.optimizer.receiver;

import static com.belvatro.safe.optimizer.AutoStart.AutoStartListTest.install;
import static com.belvatro.safe.optimizer.AutoStart.AutoStartListTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.optimizer.showDialogActivity;
import com.belvatro.safe.systemservice.SystemServiceStandIn;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.AppSettings;
import unnamed.PackageRemovedTask;

@RunWith(RobolectricTestRunner.class)
public class PackageActionsReceiverTest {

    /**
     * Both are fetched once per test instance; notification id 0 is where the tests look for the
     * move notice.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService("notification");

    @Before
    public void registerService() {
        // Runs before every test so SystemServiceStandIn is registered before any intent reaches
        // the receiver.
        SystemServiceStandIn.register();
    }

    private void send(String action, String pkg, boolean replacing) {
        // The package name travels as the data URI in the form package:name, and EXTRA_REPLACING
        // marks an update rather than a fresh install or removal. A new receiver is called
        // synchronously, so no broadcast dispatch is involved.
        Intent intent = new Intent(action, Uri.parse("package:" + pkg));
        intent.putExtra(Intent.EXTRA_REPLACING, replacing);
        new PackageActionsReceiver().onReceive(app, intent);
    }

    /** Answers the prompt that the receiver started, as the user would. */
    private showDialogActivity answer(int button) {
        // getNextStartedActivity consumes the intent, so tests that want to inspect it first use
        // peek. The activity is built from that exact intent so its extras reach the dialog.
        // Idling the main looper lets work posted by the click run before the caller checks its
        // effects.
        Intent started = shadowOf(app).getNextStartedActivity();
        showDialogActivity prompt = Robolectric.buildActivity(showDialogActivity.class, started).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return prompt;
    }

    @Test
    public void installOnFullPhoneWithCardPostsMoveNotice() {
        install("com.ex.a", "Alpha");
        // With external storage in its default state no notice is posted; the same install
        // produces one only after the state is set to mounted.
        send(Intent.ACTION_PACKAGE_ADDED, "com.ex.a", false);
        assertNull(shadowOf(nm).getNotification(0));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        send(Intent.ACTION_PACKAGE_ADDED, "com.ex.a", false);
        Notification notice = shadowOf(nm).getNotification(0);
        assertTrue(notice.tickerText.toString().startsWith("Alpha Size: "));
        // The notice opens the system app-details screen for the installed package, and no prompt
        // activity is started.
        Intent details = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.ex.a", details.getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void installWithBootReceiverPromptsAndForbids() {
        // The third argument gives the package a boot receiver whose ComponentName is returned.
        // The prompt intent carries type 1, the label and that class name.
        ComponentName cn = install("com.ex.a", "Alpha", "com.ex.a.Boot");
        send(Intent.ACTION_PACKAGE_ADDED, "com.ex.a", false);
        Intent started = shadowOf(app).peekNextStartedActivity();
        assertEquals(showDialogActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type", 0));
        assertEquals("Alpha", started.getStringExtra("name"));
        assertEquals("com.ex.a.Boot", started.getStringExtra("className"));

        // Confirming disables the boot receiver component and finishes the prompt activity.
        showDialogActivity prompt = answer(DialogInterface.BUTTON_POSITIVE);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.prompt_text);
        assertTrue(text.getText().toString().startsWith("\"Alpha\" starts"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(cn));
        assertTrue(prompt.isFinishing());

        // A package without a boot receiver gets no prompt.
        install("com.ex.b", "Beta");
        send(Intent.ACTION_PACKAGE_ADDED, "com.ex.b", false);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void leftoversOfRemovedAppAreOfferedForDeletion() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The leftover is a folder under Android/data named after the package on external storage.
        // The removal prompt appears asynchronously, hence waitUntil before peeking at its type of
        // 2.
        File leftover = new File(Environment.getExternalStorageDirectory(), "Android/data/com.ex.gone");
        assertTrue(new File(leftover, "cache").mkdirs());
        send(Intent.ACTION_PACKAGE_REMOVED, "com.ex.gone", false);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(app).peekNextStartedActivity().getIntExtra("type", 0));

        // Confirming deletes the whole folder, including its cache subfolder.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(leftover.exists());
    }

    private static void joinRemovedTasks() throws InterruptedException {
        // Waits up to 5 seconds for each live PackageRemovedTask thread, so later assertions see
        // any prompt those threads would start; other threads are ignored.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof PackageRemovedTask) t.join(5000);
    }

    @Test
    public void eachNoticeHonoursItsSettingAndUpdatesGetNone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        install("com.ex.a", "Alpha", "com.ex.a.Boot");
        // The obb leftover gives the removal something to offer, so the absence of a prompt is
        // meaningful.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android/obb/com.ex.gone").mkdirs());
        // Both intents are marked as replacing, so neither the boot prompt nor the leftover prompt
        // may appear.
        send(Intent.ACTION_PACKAGE_ADDED, "com.ex.a", true);
        send(Intent.ACTION_PACKAGE_REMOVED, "com.ex.gone", true);
        joinRemovedTasks();
        assertNull(shadowOf(app).getNextStartedActivity());

        // With all three notice settings off, the same fresh install and removal must produce
        // neither a notification nor a prompt.
        AppSettings.setMoveNotifi(app, false);
        AppSettings.setAutoNotifi(app, false);
        AppSettings.setVestigeNotifi(app, false);
        send(Intent.ACTION_PACKAGE_ADDED, "com.ex.a", false);
        send(Intent.ACTION_PACKAGE_REMOVED, "com.ex.gone", false);
        joinRemovedTasks();
        assertNull(shadowOf(nm).getNotification(0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
