/*
 * Exercises the boot-start manager. install builds user apps with BOOT_COMPLETED receivers in the
 * shadow package manager, and open launches AutoStartList and waits until its enabled, disabled
 * and white lists together hold the expected number of apps. Tests switch apps one at a time
 * through a row's dialog, or in bulk through the page buttons, then check both the lists and the
 * component state in the package manager. The last test calls the scanner and service helper
 * directly: while the service is registered, changes reach the package manager through
 * SystemServiceProxy, and after unregister no service is returned.
 */
package com.belvatro.safe.optimizer.AutoStart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belvatro.safe.optimizer.R;
import com.belvatro.safe.systemservice.ITyuSystemService;
import com.belvatro.safe.systemservice.SystemServiceStandIn;
import com.belvatro.safe.systemservice.TyuServiceHelper;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppScanner;
import unnamed.ComponentGroup;
import unnamed.SystemServiceProxy;
import unnamed.ViewInflater;

@RunWith(RobolectricTestRunner.class)
public class AutoStartListTest {

    /**
     * These are the package manager's enabled and disabled states, 1 and 2.
     */
    private static final int ON = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
    private static final int OFF = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    private final Context app = RuntimeEnvironment.getApplication();
    private final PackageManager pm = app.getPackageManager();

    @Before
    public void registerService() {
        // Registered before every test; tests that unregister it check the failure paths.
        SystemServiceStandIn.register();
    }

    /** Installs a user app on the phone, with a BOOT_COMPLETED receiver per class name. */
    public static ComponentName install(String pkg, String label, String... receivers) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.installLocation = PackageInfo.INSTALL_LOCATION_AUTO;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = "/data/app/" + pkg + "-1.apk";
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        // Returns the last receiver's component, or null when no receiver names are given.
        ComponentName cn = null;
        for (String receiver : receivers) {
            cn = new ComponentName(pkg, receiver);
            // The receiver is added before its filter so BOOT_COMPLETED queries find it.
            shadowOf(pm).addReceiverIfNotPresent(cn);
            shadowOf(pm).addIntentFilterForReceiver(cn, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
        }
        return cn;
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Checks up to 500 times at 10 ms; a timeout does not fail here, so the caller's
        // assertions report it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final drain runs updates posted after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AutoStartList open(int apps) throws InterruptedException {
        AutoStartList list = Robolectric.buildActivity(AutoStartList.class).setup().get();
        // The count spans all three lists, so an app in any of them counts as loaded.
        waitUntil(() -> list.enabledApps.size() + list.disabledApps.size() + list.whiteApps.size() == apps);
        return list;
    }

    private static String label(Object group) {
        return ((ComponentGroup) group).getLabel();
    }

    private void chooseFirstRow(AutoStartList list, boolean enabledPage) throws InterruptedException {
        (enabledPage ? list.enabledList : list.disabledList).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitUntil(() -> !list.busy);
    }

    @Test
    public void reviewShowsEachPageWithCounts() throws Exception {
        install("com.ex.a", "Alpha", "com.ex.a.Boot");
        pm.setComponentEnabledSetting(install("com.ex.b", "Beta", "com.ex.b.Boot"), OFF, 0);
        // The app's own package is expected on the white list rather than on either switchable
        // page.
        install("com.belvatro.safe", "Safe", "com.belvatro.safe.Boot");
        AutoStartList list = open(3);

        assertEquals("Alpha", label(list.enabledApps.get(0)));
        assertEquals("Beta", label(list.disabledApps.get(0)));
        assertEquals("Safe", label(list.whiteApps.get(0)));
        assertEquals(View.VISIBLE, list.enabledList.getVisibility());
        assertEquals("White list(1)", list.whiteButton.getText().toString());
        View row = list.enabledList.getAdapter().getView(0, null, list.enabledList);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
    }

    @Test
    public void forbidAndAllowOneApp() throws Exception {
        ComponentName cn = install("com.ex.a", "Alpha", "com.ex.a.Boot");
        AutoStartList list = open(1);

        chooseFirstRow(list, true);
        assertEquals(OFF, pm.getComponentEnabledSetting(cn));
        assertEquals("Alpha", label(list.disabledApps.get(0)));
        assertTrue(list.enabledApps.isEmpty());

        chooseFirstRow(list, false);
        assertEquals(ON, pm.getComponentEnabledSetting(cn));
        assertEquals("Alpha", label(list.enabledApps.get(0)));

        // With the service unregistered, forbidding fails: a toast shows and neither the component
        // state nor the list changes.
        SystemServiceStandIn.unregister();
        chooseFirstRow(list, true);
        assertEquals(app.getString(R.string.autostart_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(ON, pm.getComponentEnabledSetting(cn));
        assertEquals(1, list.enabledApps.size());
    }

    @Test
    public void bulkChangeSwitchesEverySelectedApp() throws Exception {
        ComponentName a = install("com.ex.a", "Alpha", "com.ex.a.Boot");
        ComponentName b = install("com.ex.b", "Beta", "com.ex.b.Boot");
        AutoStartList list = open(2);

        // With nothing selected, the button only shows a toast and the checkbox reads Select all.
        list.enabledButton.performClick();
        assertEquals(app.getString(R.string.autostart_noapp), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.select_all), list.enabledCheckBox.getText().toString());
        list.enabledCheckBox.performClick();
        assertEquals("Forbid(2)", list.enabledButton.getText().toString());
        list.enabledButton.performClick();
        waitUntil(() -> !list.busy);
        assertEquals(2, list.disabledApps.size());
        // OFF is 2 and ON is 1, so the AND equals OFF only when both are disabled (2 & 1 is 0).
        assertEquals(OFF, pm.getComponentEnabledSetting(a) & pm.getComponentEnabledSetting(b));

        // Row 1 of the disabled page is Beta, so only Beta is allowed back while Alpha stays off.
        View row = list.disabledList.getAdapter().getView(1, null, list.disabledList);
        row.findViewById(R.id.checkbox).performClick();
        assertEquals("Allow(1)", list.disabledButton.getText().toString());
        list.disabledButton.performClick();
        waitUntil(() -> !list.busy);
        assertEquals("Beta", label(list.enabledApps.get(0)));
        assertEquals(ON, pm.getComponentEnabledSetting(b));
        assertEquals(OFF, pm.getComponentEnabledSetting(a));
    }

    @Test
    public void scannerGroupsReceiversPerPackageAndServiceReachesThePlatformThroughTheProxy() throws Exception {
        // Both receivers belong to one package; two is the last one returned.
        ComponentName two = install("com.ex.c", "Gamma", "com.ex.c.One", "com.ex.c.Two");
        ITyuSystemService service = TyuServiceHelper.getSystemService(app);
        assertTrue(service instanceof SystemServiceProxy && ViewInflater.canManageAutoStart(app));
        service.setComponentEnabledSetting(two, OFF, 0);
        assertEquals(OFF, pm.getComponentEnabledSetting(two));
        // A null package scans every app, keyed by package name.
        ComponentGroup group = (ComponentGroup) AppScanner.scan(app, null).get("com.ex.c");
        assertEquals(2, group.getComponentNames().size());
        // With one of the two receivers off, the group state is 1; once both are off it is 2.
        assertEquals(1, group.getState());
        service.setComponentEnabledSetting(new ComponentName("com.ex.c", "com.ex.c.One"), OFF, 0);
        // Passing a package name limits the scan to that package, giving a single group.
        HashMap groups = AppScanner.scan(app, "com.ex.c");
        assertEquals(2, ((ComponentGroup) groups.get("com.ex.c")).getState());
        assertEquals(1, groups.size());

        SystemServiceStandIn.unregister();
        assertNull(TyuServiceHelper.getSystemService(app));
        assertFalse(ViewInflater.canManageAutoStart(app));
    }
}
