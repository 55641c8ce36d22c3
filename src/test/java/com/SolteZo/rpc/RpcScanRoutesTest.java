/*
 * Feeds scan results to a ScanReceiver as intents with a type and a url, then reads the next
 * started activity to see where each result was routed. Type -1 carries scheme links and type 2
 * carries plain URLs; type 1 starts nothing and type 3 opens ShareH5Activity. Links with loginUUID
 * or checkPersonalTravelUUID take longer routes that need a stored session token, so those tests
 * log in and query orders first. Waiting is done with await and started from RpcTestBase.
 */
package com.SolteZo.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.SolteZo.h5.TestPage;
import com.SolteZo.receiver.ScanReceiver;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.SolteZo.ui.activity.LoadingActivity;
import com.SolteZo.ui.activity.ShareH5Activity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5ProviderManager;
import com.alipay.mobile.nebula.provider.H5ViewProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The routes of ScanReceiver for a scan result, and LoadingActivity while a route waits. */
public class RpcScanRoutesTest extends RpcTestBase {
    /**
     * One receiver instance serves the whole test, and its NOTIFACATION_NAME field gives the
     * action for the face status broadcast.
     */
    final ScanReceiver receiver = new ScanReceiver();

    void scan(int type, String url) {
        // Calls onReceive directly, skipping delivery through the manifest registration.
        receiver.onReceive(app(), new Intent("com.scan.result").putExtra("type", type).putExtra("url", url));
    }

    Intent next() {
        // Pops the oldest started activity not yet read, so each call consumes one and tests read
        // them in start order; null means none is left.
        return shadowOf(app()).getNextStartedActivity();
    }

    void assertOpened(Class<?> screen, String appId, String url) {
        Intent i = next();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(appId, i.getStringExtra("appId"));
        assertEquals(url, i.getStringExtra("url"));
    }

    @Test
    public void schemeBusinessLinkOpensItsPageAndQrCodeLoginPathOnlyLogs() {
        // A QRCodeLogin scheme path starts no screen, while a business path opens H5Activity with
        // the appId and url query values as extras.
        scan(-1, "com.12306://qr/QRCodeLogin?uuid=PC-0003");
        assertNull(next());
        scan(-1, "com.12306://qr/business?appId=60000006&url=/www/bookDinnerHomePage.html");
        assertOpened(H5Activity.class, "60000006", "/www/bookDinnerHomePage.html");
        // the target page's own query keeps all its parameters
        scan(-1, "com.12306://qr/business?appId=60000006&url=/www/bookDinnerHomePage.html?trainNum=G101&fromStation=Beijing");
        // The url value runs to the end of the link, so the target's own &-separated parameters
        // stay inside it instead of being split off as outer parameters.
        assertOpened(H5Activity.class, "60000006", "/www/bookDinnerHomePage.html?trainNum=G101&fromStation=Beijing");
    }

    @Test
    public void plainUrlOpensH5PageInTheTopApp() {
        scan(2, "https://m.example.test/news?id=7");
        // A plain URL opens H5Activity with no appId extra and the full URL unchanged.
        assertOpened(H5Activity.class, null, "https://m.example.test/news?id=7");
    }

    @Test
    public void browserScanStartsShareAppAndPluginScanIsIgnored() {
        scan(1, "www.example.test/p");
        assertNull(next());
        scan(3, "https://s.example.test/q");
        Intent i = next();
        assertEquals(ShareH5Activity.class.getName(), i.getComponent().getClassName());
        assertEquals("https://s.example.test/q", i.getStringExtra("url"));
    }

    @Test
    public void loginUuidShowsLoadingUntilTheQrLoginPageOpens() {
        logIn();
        queryOrders(); // its answer's tk header puts the session token in storage
        // A loginUUID link starts LoadingActivity first. The overlay is built from that intent to
        // check its text, and it must finish once the QR login page has been started.
        scan(2, "https://m.example.test/pc?loginUUID=PC-SESSION-0002&from=pc");
        Intent loading = next();
        LoadingActivity overlay = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        assertEquals("扫码验证中...", ((TextView) overlay.findViewById(com.SolteZo.launcher.R.id.loading_text)).getText().toString());
        assertTrue(await(() -> started("/www/qrcode-login.html")));
        assertTrue(await(overlay::isFinishing));
    }

    @Test
    public void personalTravelScanLogsInFirstThenChecksTheItinerary() throws Exception {
        String travel = "https://m.example.test/t?checkPersonalTravelUUID=TRAVEL-0002&x=1";
        login.logout(app());
        // Scanning while logged out routes the travel link to the login page. After loginSucceed
        // the waiting travel check resumes with the face check, then reaches reFaceAuth after
        // status '1'.
        scan(2, travel);
        assertTrue(await(() -> started("/www/login.html")));
        H5ProviderManager.get().setProvider(H5ViewProvider.class.getName(), null);
        TestPage.addPlugins();
        JSONObject bean = (JSONObject) JSON.toJSON(client.loginLoginPost(loginReq()));
        TestPage page = new TestPage("https://m.example.test/www/login.html");
        assertTrue(page.send("loginSucceed", bean).getBooleanValue("success"));
        assertTrue(await(() -> started("fromPage=faceAuth&")));
        LocalBroadcastManager.getInstance(app()).sendBroadcast(
                new Intent(receiver.NOTIFACATION_NAME).putExtra("faceAuthStatus", "1"));
        assertTrue(await(() -> started("fromPage=reFaceAuth&")));
        // face already verified on this device for this user: straight to the itinerary check
        assertTrue(page.send("checkZoloz", "{\"type\":\"save\"}").getBooleanValue("result"));
        // This time the result goes through a real broadcast to the package's manifest receiver,
        // not the test's own instance, so the whole routing path runs.
        app().sendBroadcast(new Intent("com.scan.result").setPackage(app().getPackageName())
                .putExtra("type", 2).putExtra("url", travel)); // as the scan screen does, to the manifest receiver
        assertTrue(await(() -> started("fromPage=reFaceAuth&")));
    }
}
