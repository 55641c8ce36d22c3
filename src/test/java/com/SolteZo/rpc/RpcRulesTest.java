/*
 * Checks TicketRPCInterceptor's rules and InitStationService's version handling against the
 * loopback gateway from GatewayRule, without RpcTestBase. setUp creates the launcher agent only if
 * none exists, adds the interceptor for OperationType-annotated calls, loads the served config and
 * takes a Mobile_yfbClient proxy. Calls go through that proxy so the interceptor sees each
 * operation. Timeouts are read back from the proxy's invocation handler. Error handling is driven
 * directly through exceptionHandle with a built RpcException, then read from the resulting toast
 * or started activity.
 */
package com.SolteZo.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.SolteZo.api.R;
import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.interceptor.TicketRPCInterceptor;
import com.SolteZo.common.rpc.model.CacheDTO;
import com.SolteZo.common.rpc.model.WFPCityCacheDTO;
import com.SolteZo.common.rpc.request.CacheCityPostReq;
import com.SolteZo.common.rpc.request.CacheInitstationPostReq;
import com.SolteZo.common.storage.StorageUtil;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.common.RpcService;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import gateway.GatewayRule;

/** TicketRPCInterceptor's rules and InitStationService's version decisions through the RPC proxy and the gateway stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class RpcRulesTest {
    /**
     * One gateway serves the whole class and is shared by every test here.
     */
    @ClassRule
    public static final GatewayRule gateway = new GatewayRule();
    Application app;
    RpcService rpc;
    Mobile_yfbClient client;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The agent is a process-wide instance that outlives a single test, so it is only created
        // when absent.
        if (LauncherApplicationAgent.getInstance() == null) {
            new LauncherApplicationAgent(app, null); // the launcher's part until the start sequence runs here
        }
        MicroApplicationContext mac = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        rpc = mac.findServiceByInterface(RpcService.class.getName());
        rpc.addRpcInterceptor(OperationType.class, new TicketRPCInterceptor()); // as InitClient does
        ((ConfigService) mac.findServiceByInterface(ConfigService.class.getName())).loadConfig();
        client = rpc.getRpcProxy(Mobile_yfbClient.class);
    }

    /**
     * Reads the timeout that the proxy's RpcInvocationHandler holds in its invoke context. It only
     * works on a proxy from getRpcProxy, and the value is only meaningful after that proxy has
     * made a call.
     */
    long timeoutAfter(Object proxy) {
        return ((RpcInvocationHandler) Proxy.getInvocationHandler(proxy)).getRpcInvokeContext().getTimeout();
    }

    @Test
    public void timeoutComesFromServedConfigPerOperation() {
        CacheInitstationPostReq st = new CacheInitstationPostReq();
        st._requestBody = new CacheDTO();
        client.cacheInitstationPost(st);
        // The station call is expected to get 20000 ms from the served config. The city call uses
        // a second proxy, so its reading of 30000 ms comes from that proxy's own handler and not
        // from the first one's.
        assertEquals(20000L, timeoutAfter(client));

        Mobile_yfbClient other = rpc.getRpcProxy(Mobile_yfbClient.class);
        CacheCityPostReq city = new CacheCityPostReq();
        city._requestBody = new WFPCityCacheDTO();
        other.cacheCityPost(city);
        assertEquals(30000L, timeoutAfter(other));
    }

    @Test
    public void startupServiceStoresServerVersions() throws Exception {
        // Runs the service's start command once as a first start; the wait ends when the station
        // version becomes '3', the value the gateway serves.
        Robolectric.buildService(com.SolteZo.service.InitStationService.class).create().startCommand(0, 1);
        com.SolteZo.h5.TestPage.await(() -> "3".equals(StorageUtil.getStationVersion(app)));
        assertEquals("3", StorageUtil.getStationVersion(app));
        // first start: no stored snapshot, so the ads go to the ORM table and their version waits for the next start
        java.util.List<?> ads = com.SolteZo.common.storage.OrmDbHelper.getInstance(app)
                .query(com.SolteZo.common.rpc.model.AdNewBean.class);
        assertEquals("home_banner", ((com.SolteZo.common.rpc.model.AdNewBean) ads.get(0)).adKey);
        assertEquals("", StorageUtil.getADVersion(app));
        // A city_version_no of '2' shows that the server's snapshot was saved as well.
        assertEquals("2", StorageUtil.getSysNewCache(app).city_version_no);
    }

    /**
     * Resets toasts and hands exceptionHandle an RpcException with the given code as if
     * cacheCityPost had failed. It then idles the main looper so a posted toast shows. It returns
     * the latest toast text, or null when the interceptor showed none.
     */
    String toastFor(int code) throws Exception {
        ShadowToast.reset();
        Method m = Mobile_yfbClient.class.getMethod("cacheCityPost", CacheCityPostReq.class);
        new TicketRPCInterceptor().exceptionHandle(client, new ThreadLocal<>(), null, Mobile_yfbClient.class, m, null,
                new RpcException(code, "server says no", "com.cars.otsmobile.city"), m.getAnnotation(OperationType.class));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void errorCodeTable() throws Exception {
        String check = app.getString(R.string.exception_network_error_check_network);
        assertEquals(app.getString(R.string.exception_network_error_retry) + "(9)", toastFor(9));
        assertEquals(app.getString(R.string.exception_network_error_ssl_error) + "(3)", toastFor(3));
        assertEquals(app.getString(R.string.exception_network_slow) + "(5)", toastFor(5));
        assertEquals(check + "(15)", toastFor(15));
        assertEquals(check + "(404)", toastFor(404));
        assertEquals(app.getString(R.string.exception_network_error_wait_retry) + "(503)", toastFor(503));
        assertEquals("server says no(700)", toastFor(700));
        assertNull(toastFor(12));
        assertNull(toastFor(90000));
    }

    @Test
    public void code1002OpensTheWarningDialog() throws Exception {
        com.SolteZo.TicketActivityManager.getInstance(); // installs the 1002 handler, as the launcher start does
        // Code 1002 shows no toast. Instead it starts WarningDialogActivity with the exception
        // message as title and a content text that carries the code.
        assertNull(toastFor(1002));
        android.content.Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(com.SolteZo.common.view.WarningDialogActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("server says no", i.getStringExtra("title"));
        assertEquals("异常信息是：1002", i.getStringExtra("content"));
    }
}
