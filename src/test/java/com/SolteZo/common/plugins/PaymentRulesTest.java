/*
 * Checks four building blocks the payment jobs rely on: the order string built by the pay bean,
 * optional URL encoding in the auth bean, the bank pay flow from the H5 launch to the query sent
 * when the result screen opens, and the splitting of a pay SDK's raw result into fields. The first
 * two are plain bean calls; the bank flow needs Robolectric activities, captured logs and an
 * asynchronous wait.
 */
package com.SolteZo.common.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.SolteZo.common.bean.AliAuthBean;
import com.SolteZo.common.bean.AliPayBean;
import com.symetor.ccbrailwaypay.activity.RailwayH5PayActivity;
import com.symetor.ccbrailwaypay.activity.ResultActivity;
import com.symetor.ccbrailwaypay.message.CcbPayResultListener;
import com.symetor.ccbrailwaypay.pay.CcbNetPay;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Rules the payment jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class PaymentRulesTest {

    @Test
    public void aliPayBeanGivesTheEncodedOrderStringInItsFieldOrder() {
        AliPayBean b = new AliPayBean();
        b.biz_content = "{\"total_amount\":\"1.00\"}";
        b.timestamp = "2026-12-17 10:00:00";
        b.sign_type = "RSA2";
        b.notify_url = "https://127.0.0.1/n";
        b.charset = "utf-8";
        b.method = "alipay.trade.app.pay";
        b.app_id = "2021";
        b.format = "JSON";
        b.version = "1.0";
        b.sign = "a+b/c=";
        // Fields appear in declaration order, not alphabetical order, and each value is
        // form-encoded: braces become %7B/%7D, ':' becomes %3A, a space becomes '+', and the
        // sign's '+', '/' and '=' become %2B, %2F and %3D.
        assertEquals("biz_content=%7B%22total_amount%22%3A%221.00%22%7D&timestamp=2026-12-17+10%3A00%3A00"
                + "&sign_type=RSA2&notify_url=https%3A%2F%2F127.0.0.1%2Fn&charset=utf-8&method=alipay.trade.app.pay&app_id=2021"
                + "&format=JSON&version=1.0&sign=a%2Bb%2Fc%3D", b.getParam());
    }

    @Test
    public void aliAuthBeanEncodesOnlyWhenAsked() {
        AliAuthBean b = new AliAuthBean();
        b.apiname = "com.alipay.account.auth";
        b.target_id = "t 1";
        b.sign = "x/y";
        // Unset fields appear as the literal text null, and the no-argument getParam() gives the
        // same unencoded string as getParam(false).
        String plain = "scope=null&product_id=null&pid=null&apiname=com.alipay.account.auth&auth_type=null"
                + "&biz_type=null&app_id=null&target_id=t 1&app_name=null&sign_type=null&sign=x/y";
        assertEquals(plain, b.getParam());
        assertEquals(plain, b.getParam(false));
        // Encoding turns only the space into '+' and '/' into %2F; nothing else in this string
        // needs encoding.
        assertEquals(plain.replace("t 1", "t+1").replace("x/y", "x%2Fy"), b.getParam(true));
    }

    /** The CCB pay stores the bank URL; the bank's return builds SDK003 from it. */
    @Test
    public void ccbReturnPostsTheSdk003QueryBuiltFromTheStoredParameters() throws Exception {
        // Clears earlier logs so that the search for the request line below sees only this run.
        ShadowLog.clear();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] answer = new String[1];
        CcbNetPay.Builder builder = new CcbNetPay.Builder();
        builder.setActivity(host);
        builder.setListener(new CcbPayResultListener() {
            @Override
            public void onSuccess(String result) {
                answer[0] = result;
            }

            @Override
            public void onFailed(String error) {
                answer[0] = "failed " + error;
            }
        });
        String bankUrl = "http://127.0.0.1:9/CCBIS/B2CMainPlat_00_RPG?MERCHANTID=105&POSID=0007&BRANCHID=110&ORDERID=E1";
        builder.setParams(bankUrl);
        builder.setPayStyle(0);
        // With pay style 0, pay() starts the H5 pay activity and passes the bank URL as its url
        // extra.
        builder.build().pay();
        Intent h5 = shadowOf(host).getNextStartedActivity();
        assertEquals(RailwayH5PayActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals(bankUrl, h5.getStringExtra("url"));

        // Creating the result activity with the CCBPARAM extra stands for the bank's return and
        // sets off the follow-up request.
        Robolectric.buildActivity(ResultActivity.class,
                new Intent().putExtra("CCBPARAM", "SUCCESS=Y&ORDERID=E1")).create();
        // The listener answers asynchronously, so the test waits until answer[0] is set.
        com.SolteZo.h5.TestPage.await(() -> answer[0] != null);
        // The expected request URL is the stored bank URL with MERCHANTID, POSID and BRANCHID
        // copied again from its own query, followed by SDKTYPE=1 and TXCODE=SDK003.
        String sent = bankUrl + "&MERCHANTID=105&POSID=0007&BRANCHID=110&SDKTYPE=1&TXCODE=SDK003";
        boolean logged = false;
        // Any log line under the tag that equals the prefix plus the URL counts, and |= keeps the
        // flag true once one is found.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CcbSdk")) {
            logged |= item.msg.equals("---SDK003请求url---" + sent);
        }
        assertTrue(logged);
        // Although the return string says SUCCESS=Y, the listener's JSON reports N, and the raw
        // return string is kept under URL.
        JSONObject result = new JSONObject(answer[0]);
        assertEquals("N", result.getString("SUCCESS"));
        assertEquals("SUCCESS=Y&ORDERID=E1", result.getString("URL"));
    }

    @Test
    public void alipayRawResultIsSplitIntoItsFields() {
        // Each value is taken from inside the braces after its key, so result keeps its inner '&'
        // and percent-encoding untouched.
        H5PagerPlugin.AlipayResult r = new H5PagerPlugin().new AlipayResult(
                "resultStatus={9000};memo={ok};result={a=1&return_url=https%3A%2F%2Fh%2Fr&b=2}");
        assertEquals("9000", r.resultStatus);
        assertEquals("ok", r.memo);
        assertEquals("a=1&return_url=https%3A%2F%2Fh%2Fr&b=2", r.result);
        // A key missing from the raw string leaves its field null rather than empty.
        assertNull(new H5PagerPlugin().new AlipayResult("memo={x}").resultStatus);
    }
}
