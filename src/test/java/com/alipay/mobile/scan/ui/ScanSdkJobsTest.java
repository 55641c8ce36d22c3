/*
 * Opens an H5 test page before each test, then sends it JS events or starts micro-apps through
 * FrameworkUtil.startApp and checks what each job does. The jobs are a face check that logs in at
 * the gateway and returns a camera frame, the ride and travel screens, the scan app 80000010 and
 * the console 81111111. Page replies land in the results list. Started activities are read back
 * with nextStarted, which checks the host activity first and then the application. A class-wide
 * gateway server answers the login and config calls. Only the face test uses the camera shadow, to
 * feed a frame to whichever camera started previewing last.
 */
package com.alipay.mobile.scan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.SolteZo.h5.TestPage.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.SolteZo.InitClient;
import com.SolteZo.h5.TestPage;
import com.SolteZo.common.activity.DiDiActivity;
import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.rpc.model.LoginDTO;
import com.SolteZo.common.rpc.request.LoginLoginPostReq;
import com.SolteZo.common.services.LoginService;
import com.SolteZo.common.utils.FrameworkUtil;
import com.SolteZo.ui.activity.MpaaSTestActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5Page;
import com.meldedex.mobiads.ads.tour.TourMainView;
import com.mobile.ticket.scan.as.tool.ToolsCaptureActivity;
import com.sdu.didi.openapi.DiDiWebActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import gateway.GatewayRule;

/** One test per job of the outside-SDK screens (face check, ride, travel, scan micro-app, developer console). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanSdkJobsTest {
    @ClassRule
    public static final GatewayRule gateway = new GatewayRule();
    /**
     * These three are refilled from a new TestPage before each test, so no test sees another's
     * replies.
     */
    Activity host;
    H5Page page;
    List<JSONObject> results;

    /** Keeps the camera whose preview was started last (the face SDK's camera is a local of verify). */
    @Implements(Camera.class)
    public static class LastCamera extends ShadowCamera {
        /**
         * Static because the camera is created inside the face SDK; the test clears it before
         * sending the event.
         */
        static Camera previewing;
        @RealObject
        Camera real;

        @Implementation
        @Override
        protected void startPreview() {
            super.startPreview();
            // Recorded after super so that the camera is already previewing when the test sees it.
            previewing = real;
        }
    }

    @Before
    public void openPage() {
        // The framework is set up before the page, so the micro-application context and its
        // services exist for the page's plugins.
        InitClient.initFrameWork();
        TestPage p = new TestPage("about:blank");
        host = p.activity;
        page = p.page;
        results = p.results;
    }

    static MicroApplicationContext mac() {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    Intent nextStarted() {
        // Activities started from the page go through the host; those started with the application
        // context are recorded on the application, so both places are checked.
        Intent i = shadowOf(host).getNextStartedActivity();
        return i != null ? i : shadowOf(app()).getNextStartedActivity();
    }

    /** Init at the server (logged in), one front-camera frame ⇒ {result:true, zimId, bizId, imgData}, then 1000. */
    @Test
    @Config(shadows = LastCamera.class)
    public void openZolozSendsTheFrameWithTheServersIds() throws Exception {
        RpcService rpc = mac().findServiceByInterface(RpcService.class.getName());
        // InitClient adds the token interceptor once per process; this test's fresh RpcService needs it too
        rpc.addRpcInterceptor(com.alipay.mobile.framework.service.annotation.OperationType.class,
                new com.SolteZo.common.rpc.interceptor.TicketRPCInterceptor());
        LoginLoginPostReq req = new LoginLoginPostReq();
        req._requestBody = new LoginDTO();
        // The base DTO carries the app's device fields; the user name is set on it rather than on
        // the login body.
        req._requestBody.baseDTO = TicketNetRequest.getBaseDTO(app());
        req._requestBody.baseDTO.user_name = "traveller";
        req._requestBody.password = "train123";
        // A real login against the gateway; saving the bean as the user JSON is what lets
        // openZoloz run as a logged-in user.
        LoginBean bean = rpc.getRpcProxy(Mobile_yfbClient.class).loginLoginPost(req);
        ((LoginService) mac().findServiceByInterface(LoginService.class.getName())).saveUserJson(app(), JSON.toJSONString(bean));
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The front camera is registered at index 0 so the face SDK finds one to open.
        ShadowCamera.addCameraInfo(0, front);
        // Cleared so that the wait below sees this test's preview, not a leftover from an earlier
        // test.
        LastCamera.previewing = null;

        page.sendEvent("openZoloz", "{sceneId:'s9',terminalId:'t1'}");
        assertTrue(await(() -> LastCamera.previewing != null));
        // 640*480*3/2 = 460800 bytes, the size of one 640x480 YUV 4:2:0 preview frame, filled with
        // a single value.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        shadowOf(LastCamera.previewing).invokePreviewCallback(frame);
        // Two replies are expected: the data answer and the empty answer for code 1000.
        assertTrue(await(() -> results.size() == 2));
        // the plugin acknowledges the channel on its own thread: the two answers may come in either order
        JSONObject sent = results.get(results.get(0).isEmpty() ? 1 : 0);
        assertEquals(Boolean.TRUE, sent.getBoolean("result"));
        // The bizId ends with the sceneId s9 sent in the event.
        assertEquals("face-100001-s9", sent.getString("bizId"));
        assertEquals(24, sent.getString("zimId").length());
        byte[] jpeg = Base64.decode(sent.getString("imgData"), Base64.DEFAULT);
        // FF D8 is the JPEG start-of-image marker, so imgData holds the frame encoded as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertTrue(results.get(0).isEmpty() || results.get(1).isEmpty()); // code 1000: the plugin answers {}
    }

    /** openDidi answers and opens the ride screen with maptype soso, biz 1. */
    @Test
    public void openDidiOpensTheRideScreenWithItsRequest() throws Exception {
        // Registered with the placeholder app id, which must reappear in the ride screen's text
        // below.
        DiDiWebActivity.registerApp(host, "YOUR_DIDI_APP_ID", "YOUR_DIDI_APP_SECRET"); // as the launcher's postInit
        page.sendEvent("openDidi", "{}");
        // The reply arrives before the started intent is read.
        assertTrue(await(() -> !results.isEmpty()));
        assertEquals("调用滴滴打车了", results.get(0).getString("result"));
        Intent started = nextStarted();
        assertEquals(DiDiActivity.class.getName(), started.getComponent().getClassName());
        // The params extra is a serializable Map that carries the ride request.
        assertEquals("soso", ((Map<?, ?>) started.getSerializableExtra("params")).get("maptype"));
        DiDiActivity didi = Robolectric.buildActivity(DiDiActivity.class, started).setup().get();
        // The ride screen's first content child is a TextView listing the app id and the request
        // fields.
        String shown = ((TextView) ((ViewGroup) didi.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("YOUR_DIDI_APP_ID") && shown.contains("maptype: soso") && shown.contains("biz: 1"));
    }

    /** openTravel shows the travel view full screen; its back button closes it; no reply. */
    @Test
    public void openTravelShowsTheTravelViewUntilBack() throws Exception {
        page.sendEvent("openTravel", "{}");
        // The dialog is shown from the main looper, so it is idled before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown.isShowing());
        // In the travel view, child 0 is the back button and child 1 the title text.
        TourMainView tour = (TourMainView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("旅行", ((TextView) tour.getChildAt(1)).getText().toString());
        tour.getChildAt(0).performClick();
        assertFalse(shown.isShowing());
        // The travel job sends no reply to the page.
        assertTrue(results.isEmpty());
    }

    /** startApp 80000010 opens the scan screen with its args; a restart sends its own args. */
    @Test
    public void scanAppOpensTheScanScreenAndSendsEachStartsArgs() throws Exception {
        Bundle first = new Bundle();
        first.putInt("type", 2);
        FrameworkUtil.startApp(null, "80000010", first);
        // The launch runs on the main looper, so it is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = nextStarted();
        assertEquals(ToolsCaptureActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("type", -1));
        Bundle again = new Bundle();
        again.putInt("type", 5);
        FrameworkUtil.startApp(null, "80000010", again);
        shadowOf(Looper.getMainLooper()).idle();
        // The second start carries its own type 5 rather than the first start's 2.
        assertEquals(5, nextStarted().getIntExtra("type", -1));
        // Built from the first intent, to check that the screen hosts a BaseScanFragment in its
        // container.
        ToolsCaptureActivity scan = Robolectric.buildActivity(ToolsCaptureActivity.class, started).setup().get();
        assertTrue(scan.getSupportFragmentManager()
                .findFragmentById(com.mobile.ticket.scan.R.id.scan_frag_container) instanceof BaseScanFragment);
    }

    /** The console's config buttons load the gateway's switches and show one by key. */
    @Test
    public void consoleLoadsConfigAndShowsAValueByKey() throws Exception {
        Bundle args = new Bundle();
        args.putInt("type", 2);
        FrameworkUtil.startApp(null, "81111111", args);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = nextStarted();
        assertEquals(MpaaSTestActivity.class.getName(), started.getComponent().getClassName());
        MpaaSTestActivity console = Robolectric.buildActivity(MpaaSTestActivity.class, started).setup().get();
        // btn_config loads the gateway's switches first; btn_getconfig then shows the value for
        // the key typed in.
        console.findViewById(com.SolteZo.launcher.R.id.btn_config).performClick();
        ((EditText) console.findViewById(com.SolteZo.launcher.R.id.edt_configkey)).setText("canCallBackFingerprint");
        console.findViewById(com.SolteZo.launcher.R.id.btn_getconfig).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast shows the gateway's value for canCallBackFingerprint.
        assertEquals("true", ShadowToast.getTextOfLatestToast());
    }
}
