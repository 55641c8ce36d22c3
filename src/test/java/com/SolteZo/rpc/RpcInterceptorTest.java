/*
 * Checks two login paths through the RPC client proxy. A call flagged needLogin with no token is
 * refused with code 90000 and opens the login page. A loginSucceed event closes the login screen
 * and refreshes the stored station-server data.
 */
package com.SolteZo.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.CacheDTO;
import com.SolteZo.common.rpc.model.WFPCityCacheDTO;
import com.SolteZo.common.rpc.request.CacheCityPostReq;
import com.SolteZo.common.rpc.request.CacheInitnewsyscachePostReq;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.h5.TestPage;
import com.SolteZo.ui.activity.H5LoginActivity;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;

/** TicketRPCInterceptor's needLogin rule and loginSucceed's station-server refresh and closing of the login screen. */
public class RpcInterceptorTest extends RpcTestBase {
    @Test
    public void needLoginWithoutTokenOpensLoginAndStopsTheCall() {
        // Clears the session, so no token is available for the flagged call.
        login.logout(app());
        ((RpcInvocationHandler) Proxy.getInvocationHandler(client)).getRpcInvokeContext()
                .addRequestHeader("needLogin", "1");
        CacheCityPostReq req = new CacheCityPostReq();
        req._requestBody = new WFPCityCacheDTO();
        try {
            client.cacheCityPost(req);
            fail("the call went ahead without a token");
        } catch (RpcException e) {
            // The interceptor ends the call with this code instead of sending it.
            assertEquals(90000, e.getCode());
        }
        assertTrue(await(() -> started("/www/login.html")));
    }

    @Test
    public void loginSucceedRefreshesStationServerAndClosesLoginScreen() {
        CacheInitnewsyscachePostReq sys = new CacheInitnewsyscachePostReq();
        sys._requestBody = new CacheDTO();
        sys._requestBody.baseDTO = TicketNetRequest.getBaseDTO(app());
        // Stores the system cache from the gateway before the login event, so it is in place when
        // the refresh runs.
        StorageUtil.saveSysNewCache(app(), client.cacheInitnewsyscachePost(sys));
        // Starting from version "1" means that the later change to "2" shows the refresh ran.
        StorageUtil.saveStationServerVersion(app(), "1");
        // Registers the bridge plugins, which handle the loginSucceed event.
        TestPage.addPlugins();
        Activity a = Robolectric.buildActivity(H5LoginActivity.class).setup().get();
        assertFalse(a.isFinishing());
        // The top page belongs to the login activity, and it receives the gateway's login answer
        // as JSON.
        TestPage.h5().getTopH5Page().sendEvent("loginSucceed", JSON.toJSON(client.loginLoginPost(loginReq())));
        // Checked without await, so the login screen closes while the event is handled, although
        // the station-server refresh is polled afterwards.
        assertTrue(a.isFinishing());
        assertTrue(await(() -> "2".equals(StorageUtil.getStationServerVersion(app()))));
        assertTrue(StorageUtil.getStationServer(app()).contains("wheelchair"));
    }
}
