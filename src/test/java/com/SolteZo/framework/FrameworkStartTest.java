/*
 * Exercises app start-up under Robolectric against a gateway server that GatewayRule provides for
 * each test. It covers the broadcast and device report the start sends, the switch deciding
 * whether an H5 update check runs, the RPC interceptor, the launcher's service and foreground
 * broadcast, and the developer console screen. Assertions count ShadowLog lines through logged and
 * reach private framework and gateway state through field. Counts are taken before and after an
 * action, so earlier start-up logging does not skew them.
 */
package com.SolteZo.framework;

import static com.SolteZo.h5.TestPage.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.*;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.SolteZo.InitClient;
import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.request.CacheCityPostReq;
import com.SolteZo.common.services.LoginService;
import com.SolteZo.launcher.R;
import com.SolteZo.service.InitStationService;
import com.SolteZo.ui.activity.MpaaSTestActivity;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.quinox.LauncherActivity;
import com.misarel.everisk.core.RiskStubAPI;
import com.mpaas.mpaasadapter.api.MPLogger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;

import gateway.GatewayRule;
import gateway.GatewayServer;

/** Wake-up and device report, H5 update check and interceptor, service and foreground, developer console buttons. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkStartTest {
    /**
     * Gateway each test runs against; its server's config object holds the switch values the tests
     * change.
     */
    @Rule
    public final GatewayRule gateway = new GatewayRule();
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads a field declared on c itself (not inherited) through reflection, bypassing access
     * checks; pass null as of for a static field.
     */
    private static Object field(Class<?> c, String name, Object of) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /**
     * Counts log entries of a tag whose message contains part; String.valueOf turns a null message
     * into "null" rather than throwing.
     */
    private static long logged(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> String.valueOf(l.msg).contains(part)).count();
    }

    @Test
    public void startWakesLogMonitorInitsRiskAndReportsDeviceActive() {
        // The start has already sent this CHECK broadcast before the test body runs; it is
        // addressed explicitly to a receiver class and package. A missing intent would fail below
        // with NullPointerException.
        Intent wake = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.SolteZo.push.action.CHECK".equals(i.getAction())).findFirst().orElse(null);
        assertEquals("com.alipay.mobile.logmonitor.ClientMonitorWakeupReceiver", wake.getComponent().getClassName());
        assertEquals("com.SolteZo", wake.getPackage());
        assertEquals("YOUR_EVERISK_APP_KEY", RiskStubAPI.getAppKey());
        // The device-active report runs asynchronously, so await polls the log; once sent,
        // shouldReportActive turns false.
        assertTrue(await(() -> logged("MPLogger", "reportDeviceActive") > 0));
        assertFalse(MPLogger.getInstance().shouldReportActive());
    }

    @Test
    public void h5UpdateCheckFollowsSwitchAndStartAddsInterceptorOnce() throws Exception {
        JSONObject config = (JSONObject) field(GatewayServer.class, "config", gateway.server);
        // Switch off: postInit should log one CheckUpdate behaviour line and no new onReady line.
        config.put("mPaaS_H5App_Rpc", "NO");
        // Baseline onReady count, so only lines added from here on are compared.
        long ready = logged("InitClient", "onReady appId is : 60000001 ,success: true");
        ((AtomicBoolean) field(InitClient.class, "afterLoadExecuted", null)).set(false); // a fresh process
        // Because afterLoadExecuted was reset, postInit runs its after-load step again.
        LauncherApplicationAgent.getInstance().postInit();
        assertEquals(1, logged("Behavor", "CheckUpdate|mPaaS_H5App_Rpc|12306mpaas"));
        assertEquals(ready, logged("InitClient", "onReady appId is : 60000001 ,success: true"));
        // Switch on: initFrameWork adds exactly one onReady line and no further CheckUpdate line.
        config.put("mPaaS_H5App_Rpc", "YES");
        InitClient.initFrameWork();
        assertEquals(ready + 1, logged("InitClient", "onReady appId is : 60000001 ,success: true"));
        assertEquals(1, logged("Behavor", "CheckUpdate|mPaaS_H5App_Rpc|12306mpaas"));

        var mac = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        RpcService rpc = mac.findServiceByInterface(RpcService.class.getName());
        // After both starts the interceptor list for OperationType still holds exactly one entry,
        // so starting again does not add it twice.
        assertEquals(1, ((Map<?, List<?>>) field(RpcService.class, "interceptors", rpc)).get(OperationType.class).size());
        ((LoginService) mac.findServiceByInterface(LoginService.class.getName())).logout(app);
        // After logout, a call flagged with the needLogin request header is expected to fail with
        // RpcException code 90000.
        Mobile_yfbClient client = rpc.getRpcProxy(Mobile_yfbClient.class);
        ((RpcInvocationHandler) Proxy.getInvocationHandler(client)).getRpcInvokeContext().addRequestHeader("needLogin", "1");
        RpcException e = assertThrows(RpcException.class, () -> client.cacheCityPost(new CacheCityPostReq()));
        assertEquals(90000, e.getCode());
    }

    @Test
    public void launcherStartsStationServiceAndAnnouncesReturnToForeground() {
        // Setting up the launcher starts InitStationService.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals(InitStationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { got.add(i); }
        }, new IntentFilter("kNotifyName_MTAppWillEnterForeground"));
        // The running-process list is emptied while the activity pauses and stops, then restored
        // before it restarts and resumes, to simulate leaving and returning; exactly one
        // foreground broadcast with empty data must follow.
        var am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        var processes = ((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        am.setProcesses(Collections.emptyList());
        c.pause().stop();
        am.setProcesses(processes);
        c.restart().resume();
        // Local broadcasts are delivered through the main looper, so it is idled before counting.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertEquals("", got.get(0).getStringExtra("data"));
    }

    @Test
    public void consoleLogsEventsSetsUserIdAndCrashButtonThrows() {
        MpaaSTestActivity a = Robolectric.buildActivity(MpaaSTestActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_biztype)).setText("trip");
        ((EditText) a.findViewById(R.id.et_biznum)).setText("3");
        // bizType trip with count 3 yields three behaviour log lines and a toast echoing both
        // values.
        a.findViewById(R.id.btn_logtest).performClick();
        assertEquals(3, logged("Behavor", "seedId|ucId|trip|"));
        assertEquals("bizType = trip  , num = 3", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edt_userid)).setText(" u42 ");
        // The user id is trimmed before being set: " u42 " becomes "u42".
        a.findViewById(R.id.btn_setuserID).performClick();
        assertEquals("u42", LoggerFactory.getLogContext().getUserId());
        assertEquals("设置userId成功u42", ShadowToast.getTextOfLatestToast());
        // The crash button's click throws NullPointerException straight out of performClick.
        assertThrows(NullPointerException.class, () -> a.findViewById(R.id.btn_crash).performClick());
    }
}
