/*
 * Tests silent login with a stored user and password, on a working gateway and on one that does
 * not answer. Also tests the console's RPC test button and Alipay auth and pay answers through a
 * page's bridge. callback() records each callback in got, in order. When onFinish or onFailed runs
 * off the main looper it records a marker string instead of the value, so the casts in the tests
 * fail.
 */
package com.SolteZo.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.SolteZo.common.callback.AutoLoginCallback;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.h5.TestPage;
import com.SolteZo.ui.activity.MpaaSTestActivity;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.rpc.RpcException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Silent login and the console's test RPC on the gateway stand-in; Alipay auth through a page's bridge. */
public class RpcLoginPayTest extends RpcTestBase {
    /**
     * Filled in call order, "start" first and then the result or the exception.
     */
    final List<Object> got = new ArrayList<>();

    AutoLoginCallback<LoginBean> callback() {
        return new AutoLoginCallback<LoginBean>() {
            public void onStart() {
                got.add("start");
            }

            public void onFinish(LoginBean bean) {
                // The marker string makes the cast to LoginBean fail if the result arrives off the
                // UI thread.
                got.add(Looper.myLooper() == Looper.getMainLooper() ? bean : "off the UI thread");
            }

            public void onFailed(RpcException e) {
                got.add(Looper.myLooper() == Looper.getMainLooper() ? e : "off the UI thread");
            }
        };
    }

    void storedUser() {
        // Only the user name is saved in the user JSON, and the password the silent login uses is
        // stored separately.
        login.saveUserJson(app(), "{\"user_name\":\"traveller\"}");
        StorageUtil.savePassword(app(), "train123");
    }

    @Test
    public void silentLoginWithTheStoredPasswordFinishesOnTheUiThread() throws Exception {
        storedUser();
        login.login(Robolectric.buildActivity(Activity.class).setup().get(), callback());
        assertTrue(await(() -> got.size() == 2));
        assertEquals("start", got.get(0));
        LoginBean bean = (LoginBean) got.get(1);
        assertEquals("1", bean.succ_flag);
        assertEquals("Lin Yu", bean.name);
        assertEquals(bean.tk, login.getToken());
    }

    @Test
    public void silentLoginFailsOnTheUiThreadWhenTheGatewayIsDown() throws Exception {
        storedUser();
        // Points the client at port 9 on loopback, where nothing answers. System properties are
        // shared by the whole JVM, so the finally block restores the running server's URL for
        // later tests.
        System.setProperty("gateway.url", "http://127.0.0.1:9/gateway");
        try {
            login.login(Robolectric.buildActivity(Activity.class).setup().get(), callback());
            assertTrue(await(() -> got.size() == 2));
        } finally {
            System.setProperty("gateway.url", gateway.server.url());
        }
        // A gateway that does not answer shows up as code 0.
        assertEquals(0, ((RpcException) got.get(1)).getCode());
    }

    @Test
    public void consoleTestRpcIsAnsweredByTheGateway() throws Exception {
        MpaaSTestActivity console = Robolectric.buildActivity(MpaaSTestActivity.class).setup().get();
        console.findViewById(com.SolteZo.launcher.R.id.btn_rpctest).performClick();
        assertTrue(await(() -> "rpc成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void authAliPayAnswersTheSdksAuthMapWithItsStateCode() {
        TestPage.addPlugins();
        TestPage page = new TestPage("https://127.0.0.1/auth.html");
        // The target_id holds a space, and the answer repeats the SDK's status both as stateCode
        // and as resultStatus.
        JSONObject answer = page.send("authAliPay", "{\"apiname\":\"com.alipay.account.auth\",\"target_id\":\"t 1\",\"encode\":\"true\"}");
        assertEquals("4000", answer.getString("stateCode"));
        assertEquals("4000", answer.getString("resultStatus"));
        assertTrue(answer.containsKey("memo") && answer.containsKey("result"));
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Behavor")) {
            // One entry under the Behavor tag must carry both the action's error marker and
            // errMsg=4000.
            logged |= item.msg.contains("authAliPay|error|") && item.msg.contains("errMsg=4000");
        }
        assertTrue(logged);
        // The second form passes a ready-made authInfo string instead of separate fields.
        assertEquals("4000", page.send("authAliPay", "{\"authInfo\":\"apiname=com.alipay.account.auth&sign=x\"}").getString("stateCode"));
    }

    /** openAliPay then authAliPay on one page before the pay answers: each answer goes to its own call. */
    @Test
    public void aliPayStillPendingWhenAnAuthComesAnswersItsOwnCall() {
        TestPage.addPlugins();
        TestPage page = new TestPage("https://127.0.0.1/pay.html");
        JSONObject bean = new JSONObject();
        for (String k : new String[]{"biz_content", "timestamp", "sign_type", "notify_url", "charset", "method", "app_id", "format", "version", "sign"}) {
            bean.put(k, k + "-1");
        }
        page.page.sendEvent("openAliPay", bean);
        // Sent before the pay call has answered, so two calls from one page are waiting at the
        // same time.
        page.page.sendEvent("authAliPay", JSONObject.parseObject("{\"authInfo\":\"apiname=com.alipay.account.auth&sign=x\"}"));
        assertTrue(TestPage.await(() -> page.results.size() == 2));
        // byAction keeps answers by action name, which shows that each call got its own answer
        // rather than two copies of one.
        assertTrue(page.byAction.containsKey("openAliPay"));
        assertTrue(page.byAction.get("openAliPay").containsKey("stateCode"));
        assertTrue(page.byAction.get("authAliPay").containsKey("resultStatus"));
    }
}
