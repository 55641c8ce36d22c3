/*
 * Runs RPC jobs end to end through the client proxy and its interceptor against the loopback
 * gateway. The jobs are login storing the token, an order query whose reply rotates the token,
 * expired-token handling, a passenger query, the QR-login deep link and a ticket-code scan.
 * ticketCode builds a 144-digit code that ends in a check digit, so the scan can be tried with a
 * valid code and with a changed one.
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

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.function.BooleanSupplier;

import gateway.GatewayServer;

/** The rpc area's jobs through the real proxy, TicketRPCInterceptor and the gateway stand-in on loopback. */
public class RpcJobsTest extends RpcTestBase {
    @Test
    public void loginTokenIsSavedAndCarriedBySignCheckCall() {
        LoginBean bean = logIn();
        assertEquals("1", bean.succ_flag);
        assertEquals(bean.tk, login.getToken());
        OrderBean orders = queryOrders();
        assertEquals("1", orders.succ_flag);
        assertEquals(2, orders.orderList.size());
        // the answer's fresh tk header replaced the token, in memory and in storage
        assertFalse(bean.tk.equals(login.getToken()));
        assertEquals(login.getToken(), StorageUtil.getTK(app()));
    }

    @Test
    public void expiredTokenOpensLoginAndDropsSession() throws Exception {
        LoginBean bean = new LoginBean();
        bean.user_name = "traveller";
        // A 48-character token the gateway does not know, so the order query answers "-5".
        bean.tk = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuv";
        login.saveUserJson(app(), JSON.toJSONString(bean));
        assertEquals("-5", queryOrders().succ_flag);
        assertTrue(await(() -> started("/www/login.html")));
        // The session counts as dropped whether the token is null or empty.
        assertTrue(login.getToken() == null || login.getToken().isEmpty());
    }

    @Test
    public void passengerQueryAnswersTheLoggedInUsersPassengers() throws Exception {
        logIn();
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        final java.util.List<com.SolteZo.common.rpc.model.QueryPassengerBean> got = new java.util.ArrayList<>();
        // Uses the callback API of the netrequest package, and the result is collected on
        // onFinish.
        com.SolteZo.netrequest.TicketNetRequest.getPassengers(activity,
                new com.SolteZo.netrequest.TicketNetRequest.RpcCallback<com.SolteZo.common.rpc.model.QueryPassengerBean>() {
                    public void onStart() {
                    }

                    public void onFinish(com.SolteZo.common.rpc.model.QueryPassengerBean result) {
                        got.add(result);
                    }

                    public void onFailed(com.alipay.mobile.common.rpc.RpcException e) {
                    }
                });
        assertTrue(await(() -> !got.isEmpty()));
        // The second passenger in the gateway's answer is checked by name.
        assertEquals("Chen Mo", got.get(0).passengerResult.get(1).user_name);
    }

    @Test
    public void qrLoginDeepLinkLoggedOutThenLoggedIn() throws Exception {
        // Logged out, the link must lead to the login page. Logged in, with a stored token, it
        // must lead to the QR-login page.
        login.logout(app());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("scheme://host/RSL?uuid=PC-SESSION-0001"));
        Robolectric.buildActivity(OpenSchemeRSLActivity.class, link).setup();
        assertTrue(await(() -> started("/www/login.html")));

        logIn();
        // As in the scan test, the query's reply stores the session token before the second link
        // is opened.
        queryOrders();
        Robolectric.buildActivity(OpenSchemeRSLActivity.class, link).setup();
        assertTrue(await(() -> started("/www/qrcode-login.html")));
    }

    static String ticketCode(String date, int letter, int number, int from, int to) {
        // After the date come the fields letter (2 digits), number (4), from (3) and to (3), then
        // the constants 05 and 012. For example, 7, 101, 0, 1 gives 07 0101 000 001 05 012 with no
        // spaces.
        StringBuilder sb = new StringBuilder(date).append(String.format("%02d%04d%03d%03d%02d%03d", letter, number, from, to, 5, 12));
        // An 8-digit date gives 25 characters, so 118 sevens pad the code to 143.
        while (sb.length() < 143) {
            sb.append('7');
        }
        int sum = 0;
        // Sums the 143 digits, so the date must be all digits for the sum to hold. The last digit
        // of the sum is appended as character 144.
        for (int i = 0; i < 143; i++) {
            sum += sb.charAt(i) - '0';
        }
        return sb.append(sum % 10).toString();
    }

    @Test
    public void ticketCodeOpensMealPageAndBadCodeDoesNot() throws Exception {
        logIn();
        queryOrders(); // its answer's tk header puts the session token in storage
        ScanReceiver receiver = new ScanReceiver();
        Intent scan = new Intent("com.scan.result").putExtra("type", 2)
                .putExtra("url", ticketCode("20261220", 7, 101, 0, 1));
        receiver.onReceive(app(), scan);
        assertTrue(await(() -> started("trainNum=G101&fromStation=Beijing&fromStationCode=BJP&toStation=Shanghai")));

        String bad = ticketCode("20261220", 7, 101, 0, 1);
        // Replaces the check digit with the next one mod 10 (9 becomes 0), so the changed code
        // never passes the check.
        bad = bad.substring(0, 143) + (char) ('0' + (bad.charAt(143) - '0' + 1) % 10);
        receiver.onReceive(app(), scan.putExtra("url", bad));
        // await runs until its timeout here, and false shows that no meal page was opened.
        assertFalse(await(() -> started("bookDinnerHomePage")));
        // the server's refusal is shown, not dropped
        assertEquals("0|ticket code check failed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
