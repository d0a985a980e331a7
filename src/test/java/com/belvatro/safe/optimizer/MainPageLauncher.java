/*
 * Starts the app from its launch intent and follows at most five chained activity starts. Each
 * activity is created, and is taken on to visible only when create started nothing else; then the
 * clock moves 3 s. The last activity's window is then painted into an AWT image by a recursive
 * walk over its views, filling background and image drawables with one colour each and drawing
 * texts centred. The image is written as a PNG and the texts are printed, between
 * MainPageJobsTest's server setup and teardown.
 */
package com.belvatro.safe.optimizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a tap on its launcher icon does and lets it run, then saves a sketch of the last
 * screen to target/main-page.png (backgrounds, pictures by their colour, texts centred on their
 * views: Robolectric draws no pixels here) and prints the texts shown.
 * Not part of the suite (its name does not end in Test); run: mvn -B test -Dtest=MainPageLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageLauncher {

    @Test
    public void launch() throws Exception {
        // Must come first, so the proxy properties are set before the app's first HTTPS request.
        MainPageJobsTest.startServer(); // the update server stand-in, as the daily check's proxy
        Application app = RuntimeEnvironment.getApplication();
        // Null if the package has no launcher activity; then the loop never runs and shown stays
        // null.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity shown = null;
        // Each round takes the next started intent, so the chain stops when nothing is started or
        // after five activities.
        for (int i = 0; i < 5 && next != null; i++, next = shadowOf(app).getNextStartedActivity()) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).create();
            // Peeking leaves the intent queued; if create already started another screen, this one
            // is not shown and the next round builds that screen.
            if (shadowOf(app).peekNextStartedActivity() == null) {
                c.start().postCreate(null).resume().visible();
            }
            shown = c.get();
            // 3 s on the clock lets delayed steps such as a splash timer run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        View root = shown.getWindow().getDecorView();
        // Sized to the window's laid-out view; a zero width or height makes BufferedImage throw.
        BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
        draw(image.createGraphics(), root, 0, 0, root.getWidth());
        new File("target").mkdirs();
        ImageIO.write(image, "png", new File("target/main-page.png"));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("closed: " + shown.isFinishing() + "; screen saved to target/main-page.png");
        MainPageJobsTest.stopServer();
    }

    private static void draw(Graphics2D g, View v, int x, int y, int screenWidth) {
        // Skips hidden views and those wholly left or right of the screen, such as pager pages off
        // to the side, with all their children; height is not checked.
        if (v.getVisibility() != View.VISIBLE || x >= screenWidth || x + v.getWidth() <= 0) {
            return;
        }
        fill(g, v.getBackground(), x, y, v.getWidth(), v.getHeight());
        if (v instanceof ImageView) {
            // The picture is filled inside the padding only.
            fill(g, ((ImageView) v).getDrawable(), x + v.getPaddingLeft(), y + v.getPaddingTop(),
                    v.getWidth() - v.getPaddingLeft() - v.getPaddingRight(),
                    v.getHeight() - v.getPaddingTop() - v.getPaddingBottom());
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            TextView t = (TextView) v;
            g.setColor(new Color(t.getCurrentTextColor(), true));
            g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, (int) t.getTextSize()));
            String s = t.getText().toString();
            // Centred across the view: a 200 px view with 80 px of text starts 60 px in; wider
            // text is clamped to x 0.
            int left = x + (v.getWidth() - g.getFontMetrics().stringWidth(s)) / 2;
            g.drawString(s, Math.max(0, left), y + t.getBaseline());
            System.out.println("text: " + t.getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // Child positions are relative to the parent and shifted by its scroll, so a
                // scrolled pager moves its other pages off screen.
                draw(g, child, x + child.getLeft() - v.getScrollX(), y + child.getTop() - v.getScrollY(), screenWidth);
            }
        }
    }

    private static void fill(Graphics2D g, Drawable d, int x, int y, int w, int h) {
        // A solid drawable gives its colour and a bitmap its top-left pixel; every other drawable,
        // and null, gives 0.
        int color = d instanceof ColorDrawable ? ((ColorDrawable) d).getColor()
                : d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
        // Zero alpha paints nothing, so transparent and unreadable drawables leave the area as is;
        // Color keeps the alpha.
        if ((color >>> 24) != 0) {
            g.setColor(new Color(color, true));
            g.fillRect(x, y, w, h);
        }
    }
}
