/*
 * Drives the scan screen under Robolectric, with one loopback gateway server held for the whole
 * class. One test runs the risk checkers and reads their upload back from that server. Others open
 * ToolsCaptureActivity with type 2 and check the focus cycle, the scan ray, the result dialog's
 * hand-off to an H5 page, and that results arriving after destroy are dropped. The last one times
 * the rotating text view. Time is stepped by idling the main looper for fixed milliseconds, so
 * each assertion depends on the delays idled just before it. The package-manager and camera
 * shadows apply only in the tests that name them in @Config.
 */
package com.alipay.mobile.scan.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.SolteZo.h5.TestPage.await;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.SolteZo.service.RiskBang;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.mascanengine.MaScanResult;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.alipay.mobile.scan.ui.ma.ToolScanTopView;
import com.alipay.phone.scancode.R;
import com.misarel.everisk.core.RiskStubAPI;
import com.misarel.everisk.util.CacheStore;
import com.mobile.ticket.scan.as.tool.ToolsCaptureActivity;
import com.mobile.ticket.scan.widget.CirclePlayTextView;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.*;

import gateway.GatewayRule;

/** The scan screen (focus cycle, ray, result dialog, rotating text); the risk checkers' start report. */
@RunWith(RobolectricTestRunner.class)
public class ScanScreenTest {
    /**
     * As a class rule the server starts once before all tests and sets the gateway.url property,
     * then stops after the last test.
     */
    @ClassRule
    public static final GatewayRule gateway = new GatewayRule();
    /**
     * The scanned text in the dialog test: it must reach both the toast and the H5 page's url
     * extra unchanged.
     */
    static final String URL = "https://127.0.0.1/t?q=1";

    /** A user app (APK with a manifest) installed at the start. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class OneUserApp extends ShadowApplicationPackageManager {
        @Implementation
        public List<PackageInfo> getInstalledPackages(int flags) {
            // pkg_name and ver_name in the uploaded app entry come from these two fields.
            PackageInfo p = new PackageInfo();
            p.packageName = "com.example.ride";
            p.versionName = "2.1";
            p.applicationInfo = new ApplicationInfo();
            Manifest mf = new Manifest();
            mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            try {
                // The temp file is written as a jar holding only a manifest, so sourceDir names an
                // existing archive rather than a missing path.
                File apk = File.createTempFile("ride", ".apk");
                new JarOutputStream(new FileOutputStream(apk), mf).close();
                p.applicationInfo.sourceDir = apk.getPath();
            } catch (Exception e) {
                // Wrapped because the overridden method cannot declare the checked IOException.
                throw new IllegalStateException(e);
            }
            // Installing before delegating makes the list returned by the real shadow include this
            // package on every call.
            installPackage(p);
            return super.getInstalledPackages(flags);
        }
    }

    /** Counts the focus requests. */
    @Implements(Camera.class)
    public static class FocusCount extends ShadowCamera {
        /**
         * Static because Robolectric makes a separate shadow for each Camera instance; the test
         * resets it, since it outlives a single test.
         */
        static final AtomicInteger asked = new AtomicInteger();

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback callback) {
            asked.incrementAndGet();
            // Calling super keeps the shadow's record of the callback, which
            // invokeAutoFocusCallback later needs in order to answer it.
            super.autoFocus(callback);
        }
    }

    /** Else the next start reports the test's app as uninstalled. */
    @After
    public void forgetAppList() {
        CacheStore.remove2("K_APP_LIST");
    }

    static void idle(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that fall due, which is how
        // the 2 s focus cycle and the 250 ms text turns are stepped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static ActivityController<ToolsCaptureActivity> scanScreen() {
        // setup() takes the activity through create, start, resume and visible, so the scan
        // fragment and its camera exist on return.
        return Robolectric.buildActivity(ToolsCaptureActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ToolsCaptureActivity.class).putExtra("type", 2)).setup();
    }

    /** The checkers run at the start; RiskBang sends their five reports up in one device upload. */
    @Test
    @Config(shadows = OneUserApp.class)
    public void risksCheckedAtTheStartGoUpInOneDeviceUpload() {
        // Constructing RiskBang starts the checkers; the instance is not kept.
        new RiskBang();
        String udid = RiskStubAPI.getEveriskUdid();
        // Polls until the server holds an upload for this udid, so the background report's timing
        // does not matter.
        assertTrue(await(() -> gateway.server.device(udid) != null));
        JSONObject up = gateway.server.device(udid);
        // apkinfo is itself a JSON string, with the app list at data.data; entry 0 is the single
        // app the shadow installs.
        JSONObject app = JSON.parseObject(up.getString("apkinfo")).getJSONObject("data").getJSONArray("data")
                .getJSONObject(0);
        // "install" marks an app absent from the cached list, which @After clears so the next run
        // sees the same state.
        assertEquals("com.example.ride 2.1 install", app.getString("pkg_name") + " " + app.getString("ver_name")
                + " " + app.getString("type"));
        assertEquals("com.SolteZo", JSON.parseObject(up.getString("start")).getJSONObject("data").getString("pkg"));
        assertEquals(udid, JSON.parseObject(up.getString("devinfo")).getString("udid"));
    }

    /** Focus unanswered for 2 s is asked again, and 2 s after an answer; the ray runs; pause stops both. */
    @Test
    @Config(shadows = FocusCount.class)
    public void scanningRefocusesOnItsCycleAndRunsTheRay() {
        // Reset because the counter is static and carries over from earlier tests.
        FocusCount.asked.set(0);
        ActivityController<ToolsCaptureActivity> c = scanScreen();
        // The fragment's own camera, which is the instance the FocusCount shadow counts.
        Camera camera = ((BaseScanFragment) c.get().getSupportFragmentManager()
                .findFragmentById(com.mobile.ticket.scan.R.id.scan_frag_container)).camera;
        // The first request comes at start, and the second after 2 s with no answer.
        assertTrue(await(() -> FocusCount.asked.get() == 1));
        assertTrue(await(() -> FocusCount.asked.get() == 2));
        // Answering the pending request starts the 2 s wait before the next one.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // At 1900 ms after the answer no new request has been made yet; the extra 100 ms reaches
        // the 2 s mark and the third.
        idle(1900);
        assertEquals(2, FocusCount.asked.get());
        idle(100);
        assertEquals(3, FocusCount.asked.get());
        View ray = c.get().findViewById(R.id.scan_ray_view);
        assertEquals(View.VISIBLE, ray.getVisibility());
        assertEquals(Animation.INFINITE, ray.getAnimation().getRepeatCount());
        c.pause();
        // Runs the tasks posted by pause before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // No focus request is left pending on the camera after pause.
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());
        assertEquals(View.INVISIBLE, ray.getVisibility());
        // The animation is removed, not only hidden, so nothing keeps running off screen.
        assertNull(ray.getAnimation());
    }

    /** showResult shows the text; "open" starts an H5 page with the URL and closes the scan screen. */
    @Test
    public void resultDialogOpensTheUrlInAnH5Page() {
        ActivityController<ToolsCaptureActivity> c = scanScreen();
        ToolsCaptureActivity scan = c.get();
        ((ToolScanTopView) ((ViewGroup) scan.findViewById(R.id.scan_top_container)).getChildAt(0))
                .showResult(new MaScanResult(URL));
        assertEquals(URL, ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button is the "open" action; idling lets the dismissal, page start and
        // finish take effect.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(URL, page.getStringExtra("url"));
        assertTrue(scan.isFinishing());
        // Pausing stops the screen's camera and focus cycle before the test ends.
        c.pause();
    }

    /** A result decoded as the scan screen closes is dropped, not reported. */
    @Test
    public void resultAfterTheScreenClosedIsDropped() {
        ActivityController<ToolsCaptureActivity> c = scanScreen();
        BaseScanFragment scan = (BaseScanFragment) c.get().getSupportFragmentManager()
                .findFragmentById(com.mobile.ticket.scan.R.id.scan_frag_container);
        // The screen is fully torn down before the result is dispatched straight to its fragment.
        c.pause().stop().destroy();
        scan.dispatchParsedResult(new MaScanResult(URL));
        shadowOf(Looper.getMainLooper()).idle();
        // No broadcast sent so far may carry the scan-result action.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            assertNotEquals(BaseScanFragment.ACTION_SCAN_RESULT, sent.getAction());
        }
    }

    /** The rotating text shows its items in turn every 250 ms until stopped. */
    @Test
    public void rotatingTextTurnsUntilStopped() {
        CirclePlayTextView text = new CirclePlayTextView(RuntimeEnvironment.getApplication());
        text.setAdvs(Arrays.<CharSequence>asList("a", "b"));
        // The first item shows at once, with no wait.
        text.startAniming();
        assertEquals("a", text.getText().toString());
        idle(250);
        assertEquals("b", text.getText().toString());
        text.stopAniming();
        // After stopping, neither 250 ms (one turn) nor 500 ms more brings back "a", so no turn is
        // still pending.
        idle(250);
        assertEquals("b", text.getText().toString());
        idle(500);
        assertEquals("b", text.getText().toString());
    }
}
