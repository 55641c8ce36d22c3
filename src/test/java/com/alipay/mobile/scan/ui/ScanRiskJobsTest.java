package com.alipay.mobile.scan.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.SolteZo.h5.TestPage.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.SolteZo.InitClient;
import com.SolteZo.common.activity.NetWorkErrorActivity;
import com.SolteZo.common.utils.FrameworkUtil;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.h5.TestPage;
import com.SolteZo.service.RiskBang;
import com.SolteZo.ui.activity.ShareH5Activity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.misarel.everisk.core.RiskStubAPI;
import com.misarel.everisk.core.Type;
import com.mobile.ticket.scan.as.tool.ToolsCaptureActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Map;

import gateway.GatewayRule;

/** One test per job of the scan-risk area, through the app's own wiring and the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanRiskJobsTest {
    @ClassRule
    public static final GatewayRule gateway = new GatewayRule();
    Activity host;
    H5Page page;
    Map<String, JSONObject> results;

    /** A page of the H5 container on a plain activity, its bridge results collected by action. */
    @Before
    public void openPage() {
        // The framework and the risk SDK are set up before the page is built, so the page opens
        // into both.
        InitClient.initFrameWork();
        RiskStubAPI.initMisarelEverisk(app(), "test-key");
        TestPage p = new TestPage("about:blank");
        host = p.activity;
        page = p.page;
        results = p.byAction;
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    JSONObject call(String action, String params) throws InterruptedException {
        // The old answer is dropped first, so a repeated action waits for its new answer instead
        // of reading the previous one.
        results.remove(action);
        page.sendEvent(action, params);
        assertTrue(await(() -> results.containsKey(action)));
        return results.get(action);
    }

    /** The scan screen that scanQRCode started through the scan micro-app (80000010). */
    ToolsCaptureActivity scanScreen() throws InterruptedException {
        page.sendEvent("scanQRCode", "{}");
        // Idling the main looper runs the posted work that starts the scan activity.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        // The start may come from the host activity or from the application context, so both
        // queues are checked.
        if (started == null) {
            started = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals(ToolsCaptureActivity.class.getName(), started.getComponent().getClassName());
        // The scan activity is built from the intent that was actually started, so it gets that
        // intent's extras.
        ToolsCaptureActivity scan = Robolectric.buildActivity(ToolsCaptureActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return scan;
    }

    /** An NV21 preview frame (640x480) showing the QR code of text in its middle. */
    static byte[] qrFrame(String text) throws Exception {
        int w = 640, h = 480;
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes: 640*480*3/2 =
        // 460800 bytes.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // Luma 255 is white and chroma 128 is neutral, which gives a plain white frame.
        Arrays.fill(frame, w * h, frame.length, (byte) 128);
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                if (m.get(x, y)) {
                    // Dark modules get luma 0, shifted 220 across and 140 down so the 200x200 code
                    // is centred: (640-200)/2 = 220 and (480-200)/2 = 140.
                    frame[(y + 140) * w + x + 220] = 0;
                }
            }
        }
        return frame;
    }

    /** Shows the QR code of text to the scan screen's camera and answers what the page got for scanQRCode. */
    String cameraScan(ToolsCaptureActivity scan, String text) throws Exception {
        BaseScanFragment fragment = (BaseScanFragment) scan.getSupportFragmentManager()
                .findFragmentById(com.mobile.ticket.scan.R.id.scan_frag_container);
        // The camera opens asynchronously after setup, so the test polls until the fragment holds
        // it.
        assertTrue(await(() -> fragment.camera != null));
        // The shadow hands the frame to the preview callback as if the camera had delivered it.
        shadowOf(fragment.camera).invokePreviewCallback(qrFrame(text));
        assertTrue(await(() -> results.containsKey("scanQRCode")));
        // The answer keeps the scanned text under a key with the same name as the action.
        return results.get("scanQRCode").getString("scanQRCode");
    }

    /** A QR code in front of the camera reaches scanQRCode as its text. */
    @Test
    public void qrInFrontOfTheCameraAnswersScanQRCodeWithItsText() throws Exception {
        ToolsCaptureActivity scan = scanScreen();
        assertEquals("https://127.0.0.1/t?q=1", cameraScan(scan, "https://127.0.0.1/t?q=1"));
        // After a result is sent, the scan screen finishes itself.
        assertTrue(scan.isFinishing());
    }

    /** Album: a picture with no code answers the not-found text. */
    @Test
    public void pictureWithoutCodeAnswersNotFound() throws Exception {
        ToolsCaptureActivity scan = scanScreen();
        File png = new File(app().getCacheDir(), "blank.png");
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Clicking the album button starts a picker; the test answers it with RESULT_OK and the
        // PNG's file URI.
        scan.findViewById(com.alipay.phone.scancode.R.id.scan_album).performClick();
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        assertTrue(await(() -> results.containsKey("scanQRCode")));
        assertEquals("没有发现二维码/条形码", results.get("scanQRCode").getString("scanQRCode"));
    }

    /** A micro-app ends with its last screen, so the next error page and page scan get their own args. */
    @Test
    public void closedMicroAppsStartAgainWithTheirNewArgs() throws Exception {
        // A shared page whose web view's chrome client is fetched so that console messages can be
        // sent to it.
        Robolectric.buildActivity(ShareH5Activity.class, new Intent().putExtra("url", "https://s.example.test/p")).setup();
        WebChromeClient chrome = shadowOf(TestPage.h5().getTopH5Page().getWebView()).getWebChromeClient();
        for (String code : new String[]{"-118", "-6"}) {
            // A console message in this JSON shape asks for the error page with the code; each
            // loop closes the error screen before the next code, so the second start must show its
            // own code.
            chrome.onConsoleMessage(new ConsoleMessage("{\"func\":\"openErrorPage\",\"code\":\"" + code + "\"}", "", 1,
                    ConsoleMessage.MessageLevel.LOG));
            ActivityController<NetWorkErrorActivity> error = Robolectric.buildActivity(NetWorkErrorActivity.class,
                    shadowOf(app()).getNextStartedActivity()).setup();
            assertEquals(code, ((TextView) error.get().findViewById(com.SolteZo.common.R.id.tv_error_code)).getText().toString());
            // Going back and closing ends the error micro-app, which lets the next code start it
            // again.
            error.get().onBackPressed();
            error.close();
        }
        Bundle args = new Bundle();
        args.putInt("type", 2);
        // Starting the scan app with type 2 and closing its screen leaves that app ended, so
        // scanScreen below must start it again with its own arguments.
        FrameworkUtil.startApp(null, "80000010", args);
        Robolectric.buildActivity(ToolsCaptureActivity.class, shadowOf(app()).getNextStartedActivity()).setup().close();
        ToolsCaptureActivity scan = scanScreen();
        assertEquals("https://127.0.0.1/t?q=2", cameraScan(scan, "https://127.0.0.1/t?q=2"));
    }

    /** A start of the error app while its page is still open shows the new error, not the first. */
    @Test
    public void openErrorAppRestartShowsTheNewArgs() {
        Bundle first = new Bundle();
        first.putString("code", "-118");
        FrameworkUtil.startApp(null, "80000044", first);
        Robolectric.buildActivity(NetWorkErrorActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
        Bundle again = new Bundle();
        again.putString("code", "-6");
        // Started again while the first error screen is still alive; the next intent must carry
        // "-6", not the first code.
        FrameworkUtil.startApp(null, "80000044", again);
        assertEquals("-6", shadowOf(app()).getNextStartedActivity().getStringExtra("code"));
    }

    /** Once all five risk types have a result the device info goes up once. */
    @Test
    public void fiveRiskResultsGiveOneDeviceUpload() throws Exception {
        // Constructed and not kept; the dispatches below send the risk results that make the
        // upload happen.
        new RiskBang();
        final String udid = RiskStubAPI.getEveriskUdid();
        // Each Type value gets one result, tagged with its name and round 1.
        for (Type t : Type.values()) {
            RiskStubAPI.dispatchMessage(t, new org.json.JSONObject().put("round", t + "1"));
        }
        assertTrue(await(() -> gateway.server.device(udid) != null));
        // apkinfo holds the APKINFO result's JSON as a string.
        assertEquals("{\"round\":\"APKINFO1\"}", gateway.server.device(udid).getString("apkinfo"));
        for (Type t : Type.values()) {
            RiskStubAPI.dispatchMessage(t, new org.json.JSONObject().put("round", t + "2"));
        }
        // A fixed pause gives any second upload time to arrive; apkinfo still from round 1 shows
        // that none did.
        Thread.sleep(500);
        assertEquals("{\"round\":\"APKINFO1\"}", gateway.server.device(udid).getString("apkinfo"));
    }

    /** An installed app's report carries its manifest's MD5 with all 32 hex digits, a leading zero too. */
    @Test
    public void apkInfoCarriesTheManifestsWholeMd5() throws Exception {
        File apk = new File(app().getCacheDir(), "zero.apk");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new java.util.zip.ZipEntry("META-INF/MANIFEST.MF"));
            // The expected digest begins with a 0 digit, so the check passes only when the report
            // keeps all 32 hex digits.
            zip.write("Manifest-Version: 1.0\r\nBuild: 14\r\n\r\n".getBytes("UTF-8"));
        }
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.example.zero";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.sourceDir = apk.getPath();
        // Installing into the shadow package manager lets the package be found by name, with
        // sourceDir pointing at the zip.
        shadowOf(app().getPackageManager()).installPackage(info);
        org.json.JSONObject report = com.misarel.everisk.checker.apkinfo.scanner.ApkInfoScanner.getInstance().getAppInfo(info.packageName, app());
        assertEquals("04a90c9b0362e5a9550085a1b56afa66", report.getString("md5"));
    }

    /** Save, encode (signed with the saved token), check; another service id has no token. */
    @Test
    public void aliEncodeSavesSignsAndChecksPerServiceId() throws Exception {
        // A logged-in user is saved before any aLiEncode call.
        StorageUtil.saveLoginInfo(host, "{\"user_id\":\"u1\",\"user_name\":\"traveller\"}");
        // Encoding before any token is saved answers result "0".
        assertEquals("0", call("aLiEncode", "{type:'encode',serviceId:'s1',content:{qr_data:'ABCDEFGaGVsbG8',timestamp:1}}").getString("result"));
        assertEquals("1", call("aLiEncode", "{type:'save',serviceId:'s1',content:'tok-1'}").getString("result"));
        JSONObject enc = call("aLiEncode", "{type:'encode',serviceId:'s1',content:{qr_data:'ABCDEFGaGVsbG__',timestamp:1700000000123}}");
        assertEquals("1", enc.getString("result"));
        String data = enc.getString("data");
        // The first seven characters stay plain text; the rest is base64 decoded for the byte
        // checks.
        byte[] payload = Base64.decode(data.substring(7), Base64.DEFAULT);
        // prefix as text; then the URL-safe tail decoded ("hello", 0xFF), seconds big-endian, two zero bytes, signature
        assertEquals("ABCDEFG", data.substring(0, 7));
        assertEquals("hello", new String(payload, 0, 5, "UTF-8"));
        assertArrayEquals(new byte[]{(byte) 0xFF, 0x65, 0x53, (byte) 0xF1, 0x00, 0, 0}, Arrays.copyOfRange(payload, 5, 12));
        // The signature takes the last 32 bytes, after the 12 bytes checked above.
        assertEquals(12 + 32, payload.length);
        assertEquals(1, call("aLiEncode", "{type:'check',serviceId:'s1'}").getIntValue("result"));
        // s2 never had a token saved, so check answers 0 for it.
        assertEquals(0, call("aLiEncode", "{type:'check',serviceId:'s2'}").getIntValue("result"));
    }

    /** Save the face-check marker, check it, then check as another user. */
    @Test
    public void checkZolozMatchesOnlyTheSavedUser() throws Exception {
        StorageUtil.saveLoginInfo(host, "{\"user_id\":\"u1\",\"user_name\":\"traveller\"}");
        // Before any save, check answers false for u1.
        assertFalse(call("checkZoloz", "{type:'check'}").getBooleanValue("result"));
        assertTrue(call("checkZoloz", "{type:'save'}").getBooleanValue("result"));
        assertTrue(call("checkZoloz", "{type:'check'}").getBooleanValue("result"));
        // Switching the login to u2 makes check false even though u1's marker was saved.
        StorageUtil.saveLoginInfo(host, "{\"user_id\":\"u2\",\"user_name\":\"other\"}");
        assertFalse(call("checkZoloz", "{type:'check'}").getBooleanValue("result"));
    }

    /** With the gateway's switch on, getDfp answers the device fingerprint. */
    @Test
    public void getDfpAnswersTheFingerprint() throws Exception {
        // The fingerprint SDK is started before the bridge call asks for the fingerprint.
        cn.com.dorrario.dfp.android.FRMS.instance().startup(app());
        String dfp = call("getDfp", "{}").getString("result");
        // The fingerprint has 64 characters, and a second call answers the same value.
        assertEquals(64, dfp.length());
        assertEquals(dfp, call("getDfp", "{}").getString("result"));
    }
}
