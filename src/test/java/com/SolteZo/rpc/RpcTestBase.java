/*
 * Shared base of the rpc tests. It starts a GatewayRule once per class, and before each test
 * repeats what the app's start does for RPC: agent, interceptor and served config. It then looks
 * up LoginService and a Mobile_yfbClient proxy. Subclasses call logIn and queryOrders to put a
 * session in place, and use await and started to wait for results that background RPCs post back
 * to the main looper.
 */
package com.SolteZo.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.SolteZo.InitClient;
import com.SolteZo.common.rpc.Mobile_yfbClient;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.rpc.model.LoginDTO;
import com.SolteZo.common.rpc.model.OrderBean;
import com.SolteZo.common.rpc.model.SelectOrderDTO;
import com.SolteZo.common.rpc.request.LoginLoginPostReq;
import com.SolteZo.common.rpc.request.MyorderQueryorderPostReq;
import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.services.LoginService;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.receiver.ScanReceiver;
import com.SolteZo.ui.activity.OpenSchemeRSLActivity;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

import gateway.GatewayRule;

/** Shared set-up of the rpc area tests: the gateway stand-in on a free loopback port, the app's RPC wiring. */
@RunWith(RobolectricTestRunner.class)
public abstract class RpcTestBase {
    @ClassRule
    public static final GatewayRule gateway = new GatewayRule();

    MicroApplicationContext mac;
    LoginService login;
    Mobile_yfbClient client;

    @Before
    public void setUp() {
        // The agent is a process-wide instance that outlives a single test, so it is only created
        // when absent.
        if (LauncherApplicationAgent.getInstance() == null) {
            new LauncherApplicationAgent(app(), null); // the launcher's part until the start sequence runs here
        }
        mac = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        RpcService rpc = mac.findServiceByInterface(RpcService.class.getName());
        rpc.addRpcInterceptor(com.alipay.mobile.framework.service.annotation.OperationType.class,
                new com.SolteZo.common.rpc.interceptor.TicketRPCInterceptor()); // as InitClient does
        ((com.alipay.mobile.base.config.ConfigService) mac.findServiceByInterface(
                com.alipay.mobile.base.config.ConfigService.class.getName())).loadConfig();
        login = (LoginService) mac.findServiceByInterface(LoginService.class.getName());
        // The proxy comes from the same RpcService that carries the interceptor, so its calls get
        // the interceptor's handling.
        client = ((RpcService) mac.findServiceByInterface(RpcService.class.getName())).getRpcProxy(Mobile_yfbClient.class);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (background RPCs post back to it). */
    static boolean await(BooleanSupplier condition) {
        return com.SolteZo.h5.TestPage.await(condition);
    }

    /** True when some started activity carries an extra (or nested bundle value) containing the text. */
    static boolean started(String text) {
        ShadowApplication sa = shadowOf(app());
        // Drains the started-activity queue. Intents checked before a match are consumed, so a
        // later call only sees activities started after them; on a match the rest stay queued.
        for (Intent i; (i = sa.getNextStartedActivity()) != null; ) {
            if (contains(i.getExtras(), text)) {
                return true;
            }
        }
        return false;
    }

    static boolean contains(Bundle b, String text) {
        if (b != null) {
            for (String k : b.keySet()) {
                Object v = b.get(k);
                // Nested bundles are searched recursively. Other values are compared through
                // String.valueOf, so a null value reads as "null". For example, a url extra
                // "...?fromPage=faceAuth&x=1" matches "fromPage=faceAuth&".
                if (v instanceof Bundle ? contains((Bundle) v, text) : String.valueOf(v).contains(text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a login request for user traveller. Its baseDTO comes from current app state, and
     * each call builds a new one, so it reflects what is stored at that moment.
     */
    static LoginLoginPostReq loginReq() {
        LoginLoginPostReq req = new LoginLoginPostReq();
        req._requestBody = new LoginDTO();
        req._requestBody.baseDTO = TicketNetRequest.getBaseDTO(app());
        req._requestBody.baseDTO.user_name = "traveller";
        req._requestBody.password = "train123";
        return req;
    }

    LoginBean logIn() {
        // Logs in against the gateway and stores the answer as the user JSON, without any
        // broadcast or waiting login callback.
        LoginBean bean = client.loginLoginPost(loginReq());
        login.saveUserJson(app(), JSON.toJSONString(bean)); // what loginSucceed does with the login page's answer
        return bean;
    }

    /**
     * Queries orders with a fresh baseDTO; tests call it mainly for its side effect on the stored
     * session token.
     */
    OrderBean queryOrders() {
        MyorderQueryorderPostReq req = new MyorderQueryorderPostReq();
        req._requestBody = new SelectOrderDTO();
        req._requestBody.baseDTO = TicketNetRequest.getBaseDTO(app());
        return client.myorderQueryorderPost(req);
    }

}
