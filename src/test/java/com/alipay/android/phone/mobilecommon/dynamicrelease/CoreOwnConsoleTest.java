/*
 * Checks the dynamic-release side of the app: hot patch triggering at start and from the test
 * console screen, the console's upgrade check, settings display and offline H5 app buttons,
 * coverage logging, resource reporting and an AIDL round trip. A GatewayRule per test gives each
 * test its own gateway, whose release items, upgrade answer and config are changed through the
 * server object, partly by reflection on private fields. Results are read from the dynamic-release
 * database, from the log, toast and dialog shadows and from started activities, with
 * TestPage.await where work runs off the main thread.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static com.SolteZo.h5.TestPage.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.IBinder;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.SolteZo.MockLauncherApplicationAgent;
import com.SolteZo.common.view.VersionUpdateDialog;
import com.SolteZo.launcher.R;
import com.SolteZo.ui.activity.MpaaSTestActivity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.*;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.coverage.CoverageMonitor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util2.ManifestMetaDataReader;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Consumer;

import gateway.GatewayRule;
import gateway.GatewayServer;

@RunWith(RobolectricTestRunner.class)
public class CoreOwnConsoleTest {
    @Rule
    public final GatewayRule gateway = new GatewayRule();
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Makes a declared field accessible by reflection; it is used on a static field, with null as
     * target, and on the gateway's private JSON objects.
     */
    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static MpaaSTestActivity console() {
        return Robolectric.buildActivity(MpaaSTestActivity.class).setup().get();
    }

    /**
     * A patch counts as applied when the database's applied map has the key HOTPATCH:<resId>, for
     * example HOTPATCH:hp7.
     */
    private boolean applied(String resId) {
        return DynamicReleaseDatabaseHelper.getInstance(app).queryAppliedDynamicResourceItem().containsKey("HOTPATCH:" + resId);
    }

    private void addItem(String resId) throws Exception {
        // The file content is the resId's own UTF-8 bytes, Base64-encoded, and the MD5 is taken
        // over those same bytes, so content and checksum agree and the item can be applied.
        byte[] b = resId.getBytes("UTF-8");
        gateway.server.releaseItems.add(JSON.parseObject(String.format("{bizType:'HOTPATCH',resId:'%s',resVersion:'1',"
                + "fileContent:'%s',fileMD5:'%s'}", resId, Base64.encodeToString(b, Base64.NO_WRAP), CoreOwnHotPatchTest.md5(b))));
    }

    private static boolean triggerRunning() {
        // A running trigger is recognised only by a live thread named DynamicRelease.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("DynamicRelease"));
    }

    private static long logged(String tag, String part) {
        // Counts this test's log lines under one tag whose message contains the text.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(part)).count();
    }

    /** Once per process at start; the console's hot patch button. */
    @Test
    public void startTriggersHotPatchOncePerProcessConsoleOnDemand() throws Exception {
        // Waits for any trigger still running from the application's start to end, so the item
        // added next is fetched by the test's own postInit.
        assertTrue(await(() -> !triggerRunning()));
        // The static mTrigHotPatch flag is set before postInit. The first postInit is expected to
        // apply hp7, the second in the same process not to fetch hp8, and only the console button
        // then applies it.
        field(MockLauncherApplicationAgent.class, "mTrigHotPatch").set(null, true);
        addItem("hp7");
        var agent = LauncherApplicationAgent.getInstance();
        agent.postInit();
        assertTrue(await(() -> applied("hp7")));
        addItem("hp8");
        agent.postInit();
        // A fixed 300 ms pause gives a second trigger time to run, if one had started, before hp8
        // is checked as absent.
        Thread.sleep(300);
        assertFalse(applied("hp8"));
        console().findViewById(R.id.btn_hotpatch).performClick();
        assertTrue(await(() -> applied("hp8")));
    }

    /** Console upgrade check: interval in minutes (within it the re-shown dialog is not recorded). */
    @Test
    public void consoleUpgradeCheckUsesIntervalInMinutes() throws Exception {
        ((JSONObject) field(GatewayServer.class, "upgrade").get(gateway.server)).put("version", "9.0.0");
        // The last dialog time is set three minutes back, 180000 ms, and the interval entered is 5
        // minutes. Since 3 < 5, the dialog is expected to show for the served 9.0.0 without the
        // stored time being changed.
        long shown = System.currentTimeMillis() - 180_000;
        var up = app.getSharedPreferences("mpaas_upgrade", 0);
        up.edit().putLong("last_showdialog_time", shown).commit();
        var console = console();
        ((EditText) console.findViewById(R.id.edt_timeinterval)).setText("5");
        console.findViewById(R.id.btn_checkupdate).performClick();
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(shown, up.getLong("last_showdialog_time", 0));
    }

    /** Console: settings shown; offline H5 app started and updated by id. */
    @Test
    public void consoleShowsSettingsStartsAndUpdatesOfflineApp() {
        var console = console();
        TextView evn = console.findViewById(R.id.tv_evn);
        // The settings text fills in asynchronously, so the test waits for it. The pattern then
        // checks the other keys in that order, across line breaks thanks to (?s).
        assertTrue(await(() -> evn.getText().toString().contains("ALIPUSH_APPID=ticket_app")));
        assertTrue(evn.getText().toString().matches("(?s).*appkey=ticket_app.*gatewayUrl=http://127.0.0.1:18306/gateway.*workspaceId=default.*"));

        ((EditText) console.findViewById(R.id.edt_h5appid)).setText("60000001");
        console.findViewById(R.id.btn_starth5).performClick();
        var started = shadowOf(app).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), started.getComponent().getClassName());
        var h5 = Robolectric.buildActivity(H5Activity.class, started).setup().get();
        assertEquals("https://60000001.h5app.local/", h5.getPage().getUrl());

        console.findViewById(R.id.btn_h5update).performClick();
        // The update button reports the result for the same id as a toast.
        assertTrue(ShadowToast.showedToast("onReady : 60000001 true"));
    }

    /** Coverage once a day unless forced; manifest keys. */
    @Test
    public void coverageOncePerDayAndManifestKeys() {
        // With hotpatch version 3 set, two unforced calls log HOTPATCH=3 once. A forced call logs
        // again, giving two coverage lines in all. The version is reset to null afterwards.
        LoggerFactory.getLogContext().setHotpatchVersion("3");
        CoverageMonitor.monitorCoverage2(app, false);
        CoverageMonitor.monitorCoverage2(app, false);
        assertEquals(1, logged("DynamicReleaseBehave", "HOTPATCH=3"));
        CoverageMonitor.monitorCoverage2(app, true);
        assertEquals(2, logged("DynamicReleaseBehave", "coverage|"));
        LoggerFactory.getLogContext().setHotpatchVersion(null);
        assertEquals("ticket_app", ManifestMetaDataReader.getAppKey(app));
        // The manifest reader is expected to give an app key but no API key.
        assertNull(ManifestMetaDataReader.getMpaasApiKey(app));
    }

    /**
     * Passes a callback that counts a latch down and waits up to 10 s. The wait's result is not
     * checked, so a callback that never comes only delays the following assertions.
     */
    private void res(Consumer<ResManager.ResResultsCallback> call) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        call.accept(r -> done.countDown());
        done.await(10, TimeUnit.SECONDS);
    }

    private long get(String id, String status) throws Exception {
        // Reads one resource for biz testBiz with an empty version, then counts Behavor lines for
        // RES_GET_FROM_DISK_ with the given status; the count grows over the whole test.
        res(cb -> ResManager.getResFromDisk(app, "testBiz", Collections.singletonList(new ResManager.ResGetParams(id, "")), cb));
        return logged("Behavor", "|testBiz|RES_GET_FROM_DISK_" + status + "|");
    }

    /** BehaviorReporter: failures always, successes only when switched on. */
    @Test
    public void resourceSuccessReportedOnlyWhenSwitchedOn() throws Exception {
        // A missing id logs a failure even with reporting off. A stored file read back logs no
        // success until NEED_REPORT_RES_MANAGER_SUCCESS is set in the served config and the
        // console's config button reloads it.
        assertEquals(1, get("none", "FAIL_VERSION"));
        File src = new File(app.getCacheDir(), "r.txt");
        Files.write(src.toPath(), "v1".getBytes("UTF-8"));
        res(cb -> ResManager.putResToDisk(app, "testBiz", Collections.singletonList(
                new ResManager.ResPutParams("r", "1.0", src.getPath())), cb));
        assertEquals(0, get("r", "SUCCESS"));
        ((JSONObject) field(GatewayServer.class, "config").get(gateway.server)).put("NEED_REPORT_RES_MANAGER_SUCCESS", "true");
        console().findViewById(R.id.btn_config).performClick();
        assertEquals(1, get("r", "SUCCESS"));
    }

    /** Request and callback through Proxy, Parcel and Stub. */
    @Test
    public void requestProcessorRoundTripsThroughProxyAndStub() throws Exception {
        List<String> seen = new ArrayList<>();
        IDynamicReleaseCallback.Stub cb = new IDynamicReleaseCallback.Stub() {
            public void onPreExecute() {} public void onPostExecute() {} public void onCancelled() {}
            public void onProgressUpdate(double p) {}
            public void onFailed(int code, String desc) { seen.add(code + ":" + desc); }
        };
        IDynamicRequestProcessor.Stub stub = new IDynamicRequestProcessor.Stub() {
            public void trigDynamicRelease(boolean force, boolean task, int source, String resId, IDynamicReleaseCallback c) {
                seen.add(force + ":" + task + ":" + source + ":" + resId);
                c.onFailed(7, "md5");
            }
        };
        // Builds the generated Stub$Proxy around the local stub through its private IBinder
        // constructor, so the call and the callback stub pass through a Parcel and transact
        // instead of a direct call. seen then holds the call's arguments followed by the failure
        // code and text.
        var c = Class.forName(IDynamicRequestProcessor.class.getName() + "$Stub$Proxy").getDeclaredConstructor(IBinder.class);
        c.setAccessible(true);
        ((IDynamicRequestProcessor) c.newInstance(stub)).trigDynamicRelease(true, false, 3, "hp1", cb);
        assertEquals(Arrays.asList("true:false:3:hp1", "7:md5"), seen);
    }
}
