/*
 * Tests three screens: the notice rows of SetupActivity, the default-apps page with its one-time
 * guides, and the app's share chooser. installHandler puts fake apps with one activity and intent
 * filter into Robolectric's package manager, so intent resolution finds them. Robolectric does not
 * run the activities that are started, so the tests read each started intent and, where the page
 * waits for a result, deliver it by hand with receiveResult.
 */
package com.belvatro.safe.optimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.optimizer.defsoft.DefaultSoftSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Installs pkg, labelled "App pkg", with an activity .Main answering filter. */
    private ComponentName installHandler(String pkg, IntentFilter filter) {
        // The package manager shadow holds the fake apps for the whole test.
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = pkg;
        // nonLocalizedLabel gives the label "App " + pkg with no resources.
        app.nonLocalizedLabel = "App " + pkg;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = app;
        pm.installPackage(info);
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        // The activity must exist before a filter can be attached to it.
        pm.addActivityIfNotPresent(cn);
        // Implicit intents reach only activities whose filter has the default category; this
        // changes the caller's filter.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(cn, filter);
        return cn;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeRowsShowAndFlipTheirSetting() {
        // Move notice off beforehand, so the checkboxes start as auto on and move off.
        AppSettings.setMoveNotifi(context, false);
        SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) setup.findViewById(R.id.content);
        // Rows for the auto, move and vestige notices, in that order as the asserts show.
        assertEquals(3, rows.getChildCount());
        assertEquals("Move notice", text(rows.getChildAt(1), R.id.title));
        CheckBox auto = (CheckBox) rows.getChildAt(0).findViewById(R.id.checkbox);
        CheckBox move = (CheckBox) rows.getChildAt(1).findViewById(R.id.checkbox);
        assertTrue(auto.isChecked());
        assertFalse(move.isChecked());

        // Each tap flips its row's checkbox and stored setting; the third tap turns the vestige
        // notice off, so it started on.
        rows.getChildAt(0).performClick();
        rows.getChildAt(1).performClick();
        rows.getChildAt(2).performClick();
        assertFalse(auto.isChecked());
        assertTrue(move.isChecked());
        assertFalse(AppSettings.isAutoNotifi(context));
        assertTrue(AppSettings.isMoveNotifi(context));
        assertFalse(AppSettings.isVestigeNotifi(context));
    }

    @Test
    public void defaultAppsShowOwnerAndGuideOnceBeforeActing() {
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        // One app answering http views becomes the browser owner.
        installHandler("com.ex.browser", web);
        Activity page = Robolectric.buildActivity(DefaultSoftSettingActivity.class).setup().get();
        LinearLayout rows = (LinearLayout) page.findViewById(R.id.content);
        // Nine default kinds; row 2 is the browser, row 1 has no owner and is the home kind as the
        // last step shows.
        assertEquals(9, rows.getChildCount());
        assertEquals("Browser", text(rows.getChildAt(2), R.id.title));
        assertEquals("App com.ex.browser", text(rows.getChildAt(2), R.id.second_title));
        assertEquals("No default", text(rows.getChildAt(1), R.id.second_title));

        // A kind with a default: the clear guide first, its button, then the details screen.
        rows.getChildAt(2).performClick();
        // With a default, the tap starts the guide first and waits for its result.
        Intent guideIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ImageView picture = (ImageView) guide.findViewById(R.id.guid_view);
        // The picture is identified by the resource it was made from: the clear guide.
        assertEquals(R.drawable.guid_defset_clear, shadowOf(picture.getDrawable()).getCreatedFromResId());
        guide.findViewById(R.id.know).performClick();
        // The know button returns 100, closes the guide and stores that the clear guide was seen.
        assertEquals(100, shadowOf(guide).getResultCode());
        assertTrue(guide.isFinishing());
        assertTrue(AppSettings.isGuidDefaultSoftClear(context));
        // Delivered by hand; the page then opens the owner's app details.
        shadowOf(page).receiveResult(guideIntent, 100, null);
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.ex.browser", details.getDataString());
        // The guide is seen now, so a second tap goes straight to the details.
        rows.getChildAt(2).performClick();
        assertEquals("package:com.ex.browser", shadowOf(page).getNextStartedActivity().getDataString());

        // A kind without one: the set guide (type 0), then the kind's own intent to pick from.
        rows.getChildAt(1).performClick();
        // The set guide is type 0.
        guideIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(0, guideIntent.getIntExtra("type", -1));
        shadowOf(page).receiveResult(guideIntent, 100, null);
        // After that result the page starts the kind's own intent, here a home intent, to pick an
        // owner.
        assertTrue(shadowOf(page).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    private static Intent shareIntent() {
        // A text send to the chooser with subject, text, a stream and a read grant, so each can be
        // checked after forwarding.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        send.putExtra(Intent.EXTRA_SUBJECT, "subject");
        send.putExtra(Intent.EXTRA_TEXT, "text http://share.example/app");
        send.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///data/app/base.apk"));
        send.setClass(RuntimeEnvironment.getApplication(), ShareResolverActivity.class);
        send.setType("text/plain");
        return send;
    }

    private static IntentFilter sendFilter() {
        // Matches text/plain sends only; a bad type string would throw.
        return IntentFilter.create(Intent.ACTION_SEND, "text/plain");
    }

    @Test
    public void shareListsOtherAppsAndForwardsThePick() {
        // The app itself is then the only handler, and the chooser leaves itself out.
        installHandler(context.getPackageName(), sendFilter());
        Activity none = Robolectric.buildActivity(ShareResolverActivity.class, shareIntent()).setup().get();
        // With no other handler it shows a toast and closes.
        assertEquals("No app can take this", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        // With a second app installed, the list shows only that app.
        ComponentName mail = installHandler("com.ex.mail", sendFilter());
        ShareResolverActivity chooser = Robolectric.buildActivity(ShareResolverActivity.class, shareIntent())
                .setup().get();
        // The list is the first child of the content view.
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("App com.ex.mail", text(list.getAdapter().getView(0, null, list), R.id.text1));

        // The pick sends the same extras to the chosen component, then the chooser closes.
        list.performItemClick(null, 0, 0);
        Intent sent = shadowOf(chooser).getNextStartedActivity();
        assertEquals(mail, sent.getComponent());
        assertEquals("subject", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("text http://share.example/app", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("file:///data/app/base.apk"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(chooser.isFinishing());
    }
}
