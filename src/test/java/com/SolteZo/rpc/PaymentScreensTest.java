/*
 * Builds PayTicketActivity on a fixed pay URL and acts on its web view the way a page would.
 * title() loads a URL and fires the title callback that the activity reacts to, js() calls a
 * bridge method only when it is annotated for JavaScript, and logged() searches the activity's log
 * tag. The tests cover routing by title to the order-finish page and to the bank page, the bottom
 * ad chosen by destination station, the WeChat return link, the cashier-app check, the hint dialog
 * and the bank keypad answering through a page bridge. Wherever the activity posts work to the
 * main looper, the test idles that looper by hand.
 */
package com.SolteZo.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.SolteZo.TicketActivityManager;
import com.SolteZo.common.rpc.model.AdNewBean;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.h5.TestPage;
import com.SolteZo.launcher.R;
import com.SolteZo.ui.activity.PayDialogActivity;
import com.SolteZo.ui.activity.PayTicketActivity;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.nebula.webview.APWebView;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.symetor.ccbrailwaypay.activity.RailwayH5PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

/** PayTicketActivity beyond its right button, its Merchants bridge, PayDialogActivity, the CCB branch, bocAuthInput through its bridge action. */
public class PaymentScreensTest extends RpcTestBase {
    /**
     * The order id E1 appears both in this URL and in the orderId extra that payPage adds.
     */
    static final String PAY = "https://127.0.0.1/pay/wapBusiness?order=E1";

    static PayTicketActivity payPage(String toStation) {
        Intent i = new Intent(app(), PayTicketActivity.class).putExtra("url", PAY).putExtra("orderId", "E1");
        return Robolectric.buildActivity(PayTicketActivity.class, i.putExtra("toStation", toStation)).setup().get();
    }

    static APWebView web(Activity a) {
        // Finds the web view by position, as the second child of the first child of web_container,
        // so a change to the layout order breaks every test that uses it.
        return (APWebView) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.web_container)).getChildAt(0)).getChildAt(1);
    }

    /** The page moves to the URL and the container reports its title. */
    static void title(APWebView w, String url) {
        w.loadUrl(url);
        w.getAPWebChromeClient().onReceivedTitle(w, "pay");
    }

    /** As the page's JS calls it: only methods marked for JS are reachable. */
    static Object js(WebView w, String name, String method, Object... args) throws Exception {
        // Fetches the object that the activity registered under this bridge name.
        Object o = shadowOf(w).getJavascriptInterface(name);
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                // The annotation is asserted before the method is invoked, so a method that Java
                // can reach but that is not exposed to JavaScript fails the test.
                assertTrue(method + " is not exposed to JS", m.isAnnotationPresent(JavascriptInterface.class));
                m.setAccessible(true);
                return m.invoke(o, args);
            }
        }
        // No method of that name exists on the bridge object.
        throw new AssertionError(method);
    }

    static boolean logged(String text) {
        // Uses contains rather than equals, so the log message may carry extra text around the
        // expected phrase.
        return ShadowLog.getLogsForTag("PayTicketActivity").stream().anyMatch(i -> i.msg.contains(text));
    }

    @Test
    public void epayTitleOpensTheOrderFinishPageAndLeftButtonClosesH5Pages() {
        PayTicketActivity a = payPage("BJP");
        title(web(a), "https://127.0.0.1/epayPage/epay?order=E1");
        // Runs the main-looper tasks that fall due within the next 2 s, which is what lets the
        // finish page start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent finish = shadowOf(app()).getNextStartedActivity();
        assertEquals("60000001", finish.getStringExtra("appId"));
        assertEquals("/www/order-finish.html?type=pay", finish.getStringExtra("url"));
        assertTrue(a.isFinishing());

        // The manager must be registered before H5Activity is created so that it tracks that
        // activity, and the left button can then close it.
        app().registerActivityLifecycleCallbacks(TicketActivityManager.getInstance()); // as the launcher's preInit
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, new Intent().putExtra("url", PAY)).setup().get();
        PayTicketActivity b = payPage("BJP");
        b.findViewById(R.id.pay_web_left).performClick();
        assertTrue(PaymentJobsTest.broadcast(PayTicketActivity.ACTION_ORDER_PAGE));
        assertTrue(h5.isFinishing());
        assertTrue(b.isFinishing());
    }

    @Test
    public void bottomAdIsTheStationsOwnAndOpensItsPage() {
        AdNewBean ad = new AdNewBean();
        ad.adKey = "0023";
        // There are two materials, and BJP appears only in the second one's areacodes, so its
        // linkUri /bj is the one expected. Both image paths point at port 9 on loopback.
        ad.adValue = "{isDefault:'0',materialsList:[{areacodes:'SHH,NJH',linkType:'1',linkUri:'https://127.0.0.1/sh',"
                + "filePath:'http://127.0.0.1:9/a'},{areacodes:'TJP,BJP',linkType:'1',linkUri:'https://127.0.0.1/bj',"
                + "filePath:'http://127.0.0.1:9/b',btnhui:'http://127.0.0.1:9/hui?id=1'}]}";
        OrmDbHelper.getInstance(app()).save(AdNewBean.class, Collections.singletonList(ad));
        PayTicketActivity a = payPage("BJP");
        // await returns false once it times out, which shows that the click report is not sent
        // before the click.
        assertFalse(await(() -> logged("点击广告事件的http回调请求发送失败"))); // no click report without a click
        a.findViewById(R.id.web_view_ad_pic).performClick();
        assertTrue(await(() -> logged("点击广告事件的http回调请求发送失败")));
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://127.0.0.1/bj", open.getStringExtra("url"));
        assertEquals("false", open.getStringExtra("showOptionMenu"));
    }

    @Test
    public void weChatPayReturnOpensThePayPageWhichOnlyFinishes() {
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("wxpayback://pay?ret=cancel"));
        assertEquals(PayTicketActivity.class.getName(),
                app().getPackageManager().resolveActivity(back, 0).activityInfo.name);
        // Only create() runs, so the activity must finish during onCreate.
        assertTrue(Robolectric.buildActivity(PayTicketActivity.class, back).create().get().isFinishing());
    }

    @Test
    public void merchantsBridgeOpensTheCashierAppOnlyWhenInstalled() throws Exception {
        APWebView w = web(payPage("BJP"));
        // Answers "0" while the cashier package is missing, then "1" once it is installed,
        // together with a VIEW intent for the same URI.
        assertEquals("0", js(w, "Merchants", "isInstallCashier", "upwallet://pay?tn=1"));
        PackageInfo cashier = new PackageInfo();
        cashier.packageName = "com.unionpay.mobilepay.mpos.Activity";
        shadowOf(app().getPackageManager()).installPackage(cashier);
        assertEquals("1", js(w, "Merchants", "isInstallCashier", "upwallet://pay?tn=1"));
        Intent view = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("upwallet://pay?tn=1", view.getDataString());
    }

    @Test
    public void payHintSwallowsBackAndClosesOnOk() {
        PayDialogActivity d = Robolectric.buildActivity(PayDialogActivity.class,
                new Intent(app(), PayDialogActivity.class)).setup().get();
        // Back is consumed (returns true) and the dialog stays open, so only the OK button closes
        // it.
        assertTrue(d.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertFalse(d.isFinishing());
        d.findViewById(R.id.sure).performClick();
        assertTrue(d.isFinishing());
    }

    @Test
    public void ccbTitleOpensTheBankPageWhoseJsReportsTheUnpaidResult() throws Exception {
        String ccb = "http://127.0.0.1:9/CCBIS/B2CMainPlat_00_RPG?MERCHANTID=105&POSID=0007&BRANCHID=110&ORDERID=E1";
        PayTicketActivity a = payPage("BJP");
        title(web(a), ccb); // the gateway's switch canCallBackBank has ccb on
        // The bank page is started from the pay activity, so its own shadow holds the intent.
        Intent bank = shadowOf(a).getNextStartedActivity();
        assertEquals(ccb, bank.getStringExtra("url"));
        RailwayH5PayActivity r = Robolectric.buildActivity(RailwayH5PayActivity.class, bank).setup().get();
        // The bank activity creates its web view in code with id 1.
        WebView w = r.findViewById(1);
        assertTrue(w.getSettings().getUserAgentString().endsWith(" CCBSDK/1.0.1"));
        assertEquals(ccb, shadowOf(w).getLastLoadedUrl());
        js(w, "javaObj", "showFinish");
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the finish button by position, as the second child of the second child of the web
        // view's parent, and expects it to be shown after showFinish.
        View finish = ((ViewGroup) ((ViewGroup) w.getParent()).getChildAt(1)).getChildAt(1);
        assertEquals("完成", ((TextView) finish).getText().toString());
        assertEquals(View.VISIBLE, finish.getVisibility());
        // Back is consumed on the bank page and calls androidCallBack in the page instead of
        // leaving.
        assertTrue(r.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals("javascript:androidCallBack()", shadowOf(w).getLastLoadedUrl());
        // An empty sdkCallBack result is reported as a failed payment under the PayTicketActivity
        // log tag, and the bank page then finishes.
        js(w, "javaObj", "sdkCallBack", "");
        assertTrue(await(() -> logged("失败 --支付失败")));
        assertTrue(r.isFinishing());
    }

    @Test
    public void bocAuthInputAnswersTheFourFieldsThroughTheBridge() {
        TestPage.addPlugins();
        TestPage p = new TestPage("https://127.0.0.1/www/card.html");
        p.page.sendEvent("bocAuthInput", JSON.parseObject("{randomKey:'r-7',cipherType:0,serverRandomCipherType:0}"));
        shadowOf(Looper.getMainLooper()).idle();
        // Twelve digit taps, and the main looper is idled after each one so the keypad popup can
        // update before the next tap.
        for (char c : "123456123456".toCharArray()) {
            // The keypad is the most recent popup window, and tap searches its whole view tree for
            // the key label.
            assertTrue(tap((ViewGroup) shadowOf(app()).getLatestPopupWindow().getContentView(), String.valueOf(c)));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, p.results.size());
        // A TreeSet sorts the keys, so the comparison does not depend on the JSON key order.
        assertEquals("[cardAuthEncryptPwdRes, cardAuthPwdRandomCR, cardEncryptPwdRes, cardPwdRandomCR]",
                new java.util.TreeSet<>(p.last().keySet()).toString());
    }

    /**
     * Searches depth first and clicks the first TextView whose text equals the label. A TextView
     * that does not match falls to the ViewGroup branch, which is false for it, so the search
     * moves on.
     */
    static boolean tap(ViewGroup g, String label) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())
                    ? v.performClick() : v instanceof ViewGroup && tap((ViewGroup) v, label)) {
                return true;
            }
        }
        return false;
    }
}
