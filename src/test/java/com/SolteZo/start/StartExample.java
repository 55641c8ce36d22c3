/*
 * Runs the app start twice against a GatewayServer on a free loopback port, whose URL is passed in
 * the gateway.url system property. Each start builds LauncherActivity and advances the main looper
 * until the launcher starts a screen. It then builds that screen from the intent, prints its
 * visible texts and saves a 480x800 PNG. The first start is expected to show a screen with an
 * agree button; after the click, the second start reaches a screen with the bottom tab bar, whose
 * tab labels are printed.
 */
package com.SolteZo.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.SolteZo.R;
import com.alipay.mobile.quinox.LauncherActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import gateway.GatewayServer;

/**
 * Start example: the gateway stand-in on loopback, then the app started as a phone does (launcher activity), the
 * looper run until the next screen shows, its texts printed and a screenshot saved. First start (fresh install) ->
 * PermissionShowActivity; the user agrees; second start (same version, not first run) -> MainActivity and its tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    static GatewayServer server;

    @BeforeClass
    public static void startGateway() throws Exception {
        // Port 0 lets the system pick a free port. The property is set before any start reads it
        // and is cleared after the class, so later tests see no leftover value.
        server = GatewayServer.start(0, "stubs/gateway/data");
        System.setProperty("gateway.url", server.url());
        System.out.println("gateway stand-in: " + server.url());
    }

    @AfterClass
    public static void stopGateway() {
        server.stop();
        System.clearProperty("gateway.url");
    }

    @Test
    public void start() throws Exception {
        System.out.println("== first start");
        Activity permission = startApp();
        permission.findViewById(R.id.btn_agree).performClick();
        System.out.println("(agreed)");
        System.out.println("== second start");
        Activity main = startApp();
        RadioGroup bar = main.findViewById(R.id.ticket_home_bottom_bar);
        StringBuilder tabs = new StringBuilder("tabs:");
        // Only TextView children are printed as tabs; RadioButton is a TextView, and any other
        // child is skipped.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof TextView) tabs.append(" [").append(((TextView) bar.getChildAt(i)).getText()).append(']');
        }
        System.out.println(tabs);
    }

    /** Starts the launcher, runs the looper until it starts the next screen, shows that screen, prints and saves it. */
    @SuppressWarnings("unchecked")
    private static Activity startApp() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = null;
        // Polls at most 100 times, each pass advancing virtual time by 100 ms, so the loop ends at
        // the first started screen or after 10 s.
        for (int ms = 0; next == null && ms < 10000; ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(launcher).getNextStartedActivity();
        }
        if (next == null) throw new AssertionError("the launcher started no screen");
        // The class is taken from the started intent's component, so the screen built is whichever
        // one the launcher chose.
        Activity screen = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("activity: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        // The decor view is not in a real window, so it is measured and laid out at exactly
        // 480x800 before it is drawn into the bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/start-" + screen.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot: " + out.getPath());
        return screen;
    }

    private static void printTexts(View v) {
        // An invisible or gone view is skipped with its whole subtree, and empty texts are not
        // printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  text: " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
    }
}
