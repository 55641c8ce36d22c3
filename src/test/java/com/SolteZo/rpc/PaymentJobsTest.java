/*
 * Drives payment and WeChat binding jobs through a page's bridge, and drives the pay activity's
 * right button, under Robolectric against the gateway that RpcTestBase runs on loopback. Each test
 * takes a new page from page(), which points the shared results list at that page's answers and
 * moves the system clock forward. broadcast reports whether the application has sent an intent
 * with a given action. Jobs that answer asynchronously are polled with await. payPage builds
 * PayTicketActivity with the URL, order and station extras that it reads.
 */
package com.SolteZo.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.SolteZo.h5.TestPage;
import com.SolteZo.ui.activity.PayDialogActivity;
import com.SolteZo.ui.activity.PayTicketActivity;
import com.SolteZo.wxapi.WXEntryActivity;
import com.SolteZo.wxapi.WXPayEntryActivity;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.tencent.mm.opensdk.modelbiz.SubscribeMiniProgramMsg;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The payment jobs from a page's bridge and the pay page PayTicketActivity on the gateway stand-in. */
public class PaymentJobsTest extends RpcTestBase {
    /**
     * Replaced on each page() call, so the lambdas given to await always read the answers of the
     * most recent page.
     */
    List<JSONObject> results = new ArrayList<>();
    /**
     * Static, so the count carries over from test to test: the first page() moves the clock by 10
     * s, the second by 20 s, and so on, which keeps each pay call clear of the earlier ones.
     */
    static int pages;

    H5Page page() {
        TestPage p = new TestPage("https://127.0.0.1/pay.html");
        results = p.results;
        // the pay SDK refuses a repeat within 3 s; its last-pay time outlives the per-test clock reset
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(10L * ++pages));
        return p.page;
    }

    static boolean broadcast(String action) {
        // Looks through every broadcast sent since the application started, not only new ones, so
        // a match stays true once it has been sent.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void openAliPayWithAFullBeanEndsWithTheUnpaidStateCode() throws Exception {
        JSONObject bean = new JSONObject();
        // A full bean has all ten keys, and each value is the key plus "-1", for example "sign-1".
        for (String k : new String[]{"biz_content", "timestamp", "sign_type", "notify_url", "charset", "method", "app_id", "format", "version", "sign"}) {
            bean.put(k, k + "-1");
        }
        page().sendEvent("openAliPay", bean);
        // The SDK answers off the calling path, so the first answer is awaited before its state
        // code is read.
        assertTrue(await(() -> !results.isEmpty()));
        assertEquals("4000", results.get(0).getString("stateCode"));
    }

    @Test
    public void payUrlsAreRoutedByKind() throws Exception {
        H5Page p = page();
        // Alipay cashier: the SDK answers unpaid -> {type:3} and the order tab
        JSONObject url = new JSONObject();
        url.put("url", "https://mclient.alipay.com/home/exterfaceAssign.htm?a=1&return_url=https%3A%2F%2F127.0.0.1%2Fr&b=2");
        // Each kind of pay URL must be accepted by the h5PageShouldLoadUrl handler, and the checks
        // that follow show where each one went.
        assertTrue(p.dispatch("h5PageShouldLoadUrl", url));
        assertTrue(await(() -> !results.isEmpty()));
        assertEquals(3, results.get(0).getIntValue("type"));
        assertTrue(await(() -> broadcast(PayTicketActivity.ACTION_ORDER_PAGE)));
        // UnionPay: the control gets the transaction number and the URL still loads in the top page
        url.put("url", "https://127.0.0.1/pay/railway.action?transNumber=TN2026&k=v");
        assertTrue(p.dispatch("h5PageShouldLoadUrl", url));
        // Any matching log entry sets the flag through |=, so unrelated entries under the same tag
        // do no harm.
        boolean started = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UPPayAssistEx")) {
            started |= item.msg.startsWith("startPay tn=TN2026 mode=00");
        }
        assertTrue(started);
        assertEquals(url.getString("url"), TestPage.h5().getTopH5Page().getUrl());
        // WeChat pay link: consumed; the user cancels, so nothing else loads
        url.put("url", "https://payapp.weixin.qq.com/t/pindex?id=9");
        assertTrue(p.dispatch("h5PageShouldLoadUrl", url));
        // CMB link: consumed (the bank's SDK pays, the page does not load it); the user cancels
        url.put("url", "https://127.0.0.1/cmbchina/PrePayWap.do?id=9");
        assertTrue(p.dispatch("h5PageShouldLoadUrl", url));
        // Only the cashier URL produced an answer, because the canceled WeChat and bank links
        // added nothing to results.
        assertEquals(1, results.size());
    }

    @Test
    public void openWeChatPayTakesTheOrdersAppIdAndAnswersWithoutWeChat() {
        JSONObject bean = new JSONObject();
        bean.put("appid", "wx-order-app");
        bean.put("prepay_id", "p1");
        page().sendEvent("openWeChatPay", bean);
        // The static APP_ID is overwritten with the appid taken from the order bean.
        assertEquals("wx-order-app", WXPayEntryActivity.APP_ID);
        assertEquals("失败,APIID注册失败", results.get(0).getString("微信支付")); // registerApp fails: no WeChat app
    }

    @Test
    public void bindWeChatAnswersNotInstalledThenForwardsTheEntryActivitysResult() throws Exception {
        page().sendEvent("bindWeChat", new JSONObject());
        // Read without await, so the not-installed answer must already be there when sendEvent
        // returns.
        assertEquals("-1", results.get(0).getString("auth_flag"));
        assertEquals("您的设备没有安装微信", results.get(0).getString("err_msg"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SubscribeMiniProgramMsg.Resp resp = new SubscribeMiniProgramMsg.Resp();
        resp.errCode = 0;
        resp.nickname = "Lin";
        resp.unionId = "u1";
        resp.openId = "o1";
        // Calls onResp directly, in the way the WeChat SDK would, and the result is forwarded to
        // the same page as its second answer.
        entry.onResp(resp);
        assertTrue(await(() -> results.size() == 2));
        assertEquals("0", results.get(1).getString("auth_flag"));
        assertEquals("o1", results.get(1).getString("openid"));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void payEntryBroadcastsTheErrorCode() throws Exception {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        entry.onResp(resp);
        assertTrue(await(() -> broadcast("微信支付回调")));
        // The loop keeps the last broadcast intent, which must carry the errCode (-2 here) in the
        // "what" extra.
        Intent last = null;
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            last = i;
        }
        assertEquals(-2, last.getIntExtra("what", 0));
        assertTrue(entry.isFinishing());
    }

    PayTicketActivity payPage(String orderId) {
        Intent intent = new Intent(app(), PayTicketActivity.class);
        // The order id is placed both in the URL query and in its own extra.
        intent.putExtra("url", "https://127.0.0.1/pay/epay?order=" + orderId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("toStation", "BJP");
        return Robolectric.buildActivity(PayTicketActivity.class, intent).setup().get();
    }

    @Test
    public void rightButtonAsksTheServerAndHintsOnlyForAPaidOrder() throws Exception {
        // The paid-state query goes to the server, so the test logs in first.
        logIn();
        // The gateway treats E100000002 as paid and E100000001 as unpaid, as the two outcomes
        // below show.
        PayTicketActivity paid = payPage("E100000002");
        paid.findViewById(com.SolteZo.launcher.R.id.pay_web_right).performClick();
        assertTrue(await(paid::isFinishing));
        // getNextStartedActivity removes the intent it returns, so the later null check sees only
        // activities started by the unpaid page.
        Intent hint = shadowOf(app()).getNextStartedActivity();
        assertEquals(PayDialogActivity.class.getName(), hint.getComponent().getClassName());
        assertTrue(broadcast(PayTicketActivity.ACTION_ORDER_PAGE));

        PayTicketActivity unpaid = payPage("E100000001");
        unpaid.findViewById(com.SolteZo.launcher.R.id.pay_web_right).performClick();
        assertTrue(await(unpaid::isFinishing));
        // An unpaid order closes the page without starting the hint dialog.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
