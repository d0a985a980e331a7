/*
 * Checks three pieces used by several screens. AppSettings values must persist to the default
 * preferences file. ReadAppSizeTread must still release its latch for a package that does not
 * exist. showLoadingDialog on AutoStartList must reuse its LoadingDialog instead of showing a
 * second one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.belvatro.safe.data.ReadAppSizeTread;
import com.belvatro.safe.optimizer.AutoStart.AutoStartList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SharedClassesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsSurviveAFreshRead() {
        // The move notice is on by default. The values written must read back, and the preferences
        // XML under the app's data directory must be non-empty, so they reached disk.
        assertTrue(AppSettings.isMoveNotifi(context));
        AppSettings.setMoveNotifi(context, false);
        AppSettings.setContactAddress(context, "me@example.org");
        AppSettings.setHealthCheckScore(context, 87);
        assertFalse(AppSettings.isMoveNotifi(context));
        assertEquals("me@example.org", AppSettings.getContactAddress(context));
        assertEquals(87, AppSettings.getHealthCheckScore(context));
        assertTrue(new File(context.getApplicationInfo().dataDir,
                "shared_prefs/com.belvatro.safe.optimizer_preferences.xml").length() > 0);
    }

    @Test
    public void packageSizeReadThatFailsStillReturns() throws Exception {
        CountDownLatch latch = new CountDownLatch(1);
        // The latch is counted down even though the package lookup fails, and the data size stays
        // 0. The 5-second limit fails the test instead of hanging it.
        ReadAppSizeTread reader = new ReadAppSizeTread(context, "no.such.package", latch);
        reader.start();
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(0L, reader.getDataSize());
    }

    @Test
    public void aSecondLoadingDialogIsNotStackedOnTheFirst() {
        AutoStartList list = Robolectric.buildActivity(AutoStartList.class).setup().get();
        list.showLoadingDialog("a");
        LoadingDialog first = list.progressDialog;
        // The second call must keep the same dialog object and show no extra dialog; cancelling
        // then hides it.
        int shown = ShadowDialog.getShownDialogs().size();
        list.showLoadingDialog("b");
        assertSame(first, list.progressDialog);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        first.cancel();
        assertFalse(first.isShowing());
    }
}
