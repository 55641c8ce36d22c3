/*
 * Runs rpc-area bridge jobs through a TestPage whose bridge reaches the test plugins, with
 * RpcTestBase supplying the session, the RPC client proxy and the looper helpers. Most tests first
 * set stored state, such as a login or server version numbers saved through StorageUtil. They then
 * send one named bridge action with a JSON parameter. The checks cover the answer object and what
 * the action left in storage, in LoginService or in local broadcasts. Broadcasts are caught by
 * lists from listen, and asynchronous effects are awaited with await, which runs the main looper.
 */
package com.SolteZo.rpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import android.support.v4.content.LocalBroadcastManager;

import com.SolteZo.common.rpc.TicketNetRequest;
import com.SolteZo.common.rpc.model.LoginBean;
import com.SolteZo.common.rpc.model.SysNewCacheBean;
import com.SolteZo.common.rpc.request.CacheInitnewsyscachePostReq;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.h5.TestPage;
import com.SolteZo.common.rpc.model.CacheDTO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5ProviderManager;
import com.alipay.mobile.nebula.provider.H5ViewProvider;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** More rpc-area jobs through a page's bridge and the gateway stand-in. */
public class RpcMoreJobsTest extends RpcTestBase {
    /**
     * Clears the registered H5ViewProvider and re-adds the test plugins before building the page,
     * so the page's bridge calls reach the plugins under test; the URL only gives the page an
     * address.
     */
    TestPage page() {
        H5ProviderManager.get().setProvider(H5ViewProvider.class.getName(), null);
        TestPage.addPlugins();
        return new TestPage("https://m.example.test/www/a.html");
    }

    /**
     * Registers a local receiver for one action and returns the live list it appends to. The list
     * starts empty and grows only as broadcasts are delivered on the main looper, which is why
     * callers check its size through await rather than at once.
     */
    List<Intent> listen(String action) {
        List<Intent> got = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                got.add(i);
            }
        }, new IntentFilter(action));
        return got;
    }

    @Test
    public void rpcWithBaseDTOSortsKeysInjectsBaseDTOAndAnswers() throws Exception {
        logIn();
        TestPage p = page();
        // cacheDataKeys lists b before a, while the request object holds a, _requestBody and b.
        // The assertion below expects the keys b, a, _requestBody: the listed keys come first in
        // list order and the body comes last.
        JSONObject param = JSON.parseObject("{operationType:'com.cars.otsmobile.queryPassenger',"
                + "cacheDataKeys:['b','a'],requestData:[{a:1,_requestBody:{user_name:'other'},b:2}]}");
        JSONObject answer = p.send("rpcWithBaseDTO", param);
        // The request object is read back from param itself, so the checks see what the action did
        // to the object the page passed in.
        JSONObject sent = param.getJSONArray("requestData").getJSONObject(0);
        assertEquals("[b, a, _requestBody]", new ArrayList<>(sent.keySet()).toString());
        // The body gains a baseDTO whose user_name is 'other', the value the page put in the body,
        // not the logged-in user's name.
        assertEquals("other", sent.getJSONObject("_requestBody").getJSONObject("baseDTO").getString("user_name"));
        assertEquals("1", answer.getString("succ_flag"));
        // The passenger list comes from the gateway's served answer for this operation; its second
        // entry is checked.
        assertEquals("Chen Mo", answer.getJSONArray("passengerResult").getJSONObject(1).getString("user_name"));
    }

    @Test
    public void logoutSucceedClearsSessionAndBroadcasts() throws Exception {
        logIn();
        // The listener is registered before the action is sent, so the broadcast cannot be missed.
        // The token check accepts null or empty because either leaves no session.
        List<Intent> got = listen("com.12306.logoutSucceed");
        assertTrue(page().send("logoutSucceed", new JSONObject()).getBooleanValue("removed"));
        assertTrue(login.getToken() == null || login.getToken().isEmpty());
        assertEquals(null, login.getUserBean(app()));
        assertTrue(await(() -> got.size() == 1));
    }

    @Test
    public void loginSucceedSavesUserRunsWaitingCallbackAndBroadcasts() throws Exception {
        TestPage p = page();
        List<Intent> got = listen("com.12306.loginSucceed");
        List<String> called = new ArrayList<>();
        // With no user stored, go2Login keeps this callback waiting; the test expects it to run
        // exactly once, with the bean's user_name, when loginSucceed arrives.
        login.go2Login(app(), bean -> called.add(bean.user_name));
        LoginBean bean = client.loginLoginPost(loginReq());
        // The login answer is turned back into a JSONObject, so the page sends the same fields a
        // login page would get from the gateway.
        assertTrue(p.send("loginSucceed", (JSONObject) JSON.toJSON(bean)).getBooleanValue("success"));
        assertEquals("traveller", login.getUserBean(app()).user_name);
        assertTrue(login.getToken().length() == 48); // later answers hand out fresh tokens
        assertEquals("[traveller]", called.toString());
        assertTrue(await(() -> got.size() == 1));
        // The broadcast carries the whole bean as a Serializable extra under loginBean.
        assertEquals("traveller", ((LoginBean) got.get(0).getSerializableExtra("loginBean")).user_name);
    }

    /**
     * Fetches the server's current version numbers with a baseDTO built from app state and saves
     * them as the stored snapshot that isUpdateBaseData and requestBaseData compare against. The
     * returned bean lets tests copy single versions into storage.
     */
    SysNewCacheBean serverVersions() {
        CacheInitnewsyscachePostReq req = new CacheInitnewsyscachePostReq();
        req._requestBody = new CacheDTO();
        req._requestBody.baseDTO = TicketNetRequest.getBaseDTO(app());
        SysNewCacheBean b = client.cacheInitnewsyscachePost(req);
        StorageUtil.saveSysNewCache(app(), b);
        return b;
    }

    @Test
    public void isUpdateBaseDataComparesStoredWithServerVersions() throws Exception {
        // All four stored versions equal the server's, so no update is reported. Then the country
        // version is set to '1', which must differ from the server's for the second answer to be
        // true. The two answers are read under isUpdate and isNeedUpdata.
        SysNewCacheBean b = serverVersions();
        StorageUtil.saveCityVersion(app(), b.city_version_no);
        StorageUtil.saveProvinceVersion(app(), b.province_version);
        StorageUtil.saveCountryVersion(app(), b.country_version);
        StorageUtil.saveExpressVersion(app(), b.kuaidi_version);
        TestPage p = page();
        assertEquals(false, p.send("isUpdateBaseData", new JSONObject()).getBooleanValue("isUpdate"));
        StorageUtil.saveCountryVersion(app(), "1");
        assertEquals(true, p.send("isUpdateBaseData", new JSONObject()).getBooleanValue("isNeedUpdata"));
    }

    @Test
    public void requestBaseDataRefreshesOnlyChangedSets() throws Exception {
        // Only the city version matches the server's; province is made stale with '1' and country
        // is left unset. The city data saved as 'kept' must survive, while province and country
        // take the server's versions and province data gets filled.
        SysNewCacheBean b = serverVersions();
        StorageUtil.saveCityVersion(app(), b.city_version_no);
        StorageUtil.saveCity(app(), "kept");
        StorageUtil.saveProvinceVersion(app(), "1");
        JSONObject r = page().send("requestBaseData", new JSONObject());
        assertTrue(r.getBooleanValue("isUpdateSucceed"));
        assertEquals("kept", StorageUtil.getCity(app()));
        assertEquals(b.province_version, StorageUtil.getProvinceVersion(app()));
        assertNotNull(StorageUtil.getProvince(app()));
        assertEquals(b.country_version, StorageUtil.getCountryVersion(app()));
    }

    @Test
    public void requestBaseDataWithoutServerVersionsAnswersNotUpdated() throws Exception {
        // With the snapshot cleared to null there is nothing to compare against; the action must
        // still answer, with isUpdateSucceed false.
        StorageUtil.saveSysNewCache(app(), null);
        JSONObject r = page().send("requestBaseData", new JSONObject());
        assertNotNull(r);
        assertEquals(false, r.getBooleanValue("isUpdateSucceed"));
    }

    @Test
    public void personalTravelLinkAsksFaceThenItineraryNeedsFace() throws Exception {
        logIn();
        queryOrders(); // puts the session token in storage
        // A checkPersonalTravelUUID link makes OpenSchemeFaceLoginActivity start a face check,
        // seen as an extra containing fromPage=faceAuth. A face status of '1' then leads to a
        // second start marked reFaceAuth.
        Intent link = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("scheme://host/face?checkPersonalTravelUUID=TRAVEL-0001&x=1"));
        Robolectric.buildActivity(com.SolteZo.ui.activity.OpenSchemeFaceLoginActivity.class, link).setup();
        // Advances virtual time by three seconds, so posts the activity delays run before the
        // check.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(await(() -> started("fromPage=faceAuth&")));
        LocalBroadcastManager.getInstance(app()).sendBroadcast(
                new Intent("NEBULANOTIFY_FACEAUTHSTATUS").putExtra("faceAuthStatus", "1"));
        assertTrue(await(() -> started("fromPage=reFaceAuth&")));
    }

    @Test
    public void openUpdateRunsTheUserCheck() throws Exception {
        // openUpdate answers at once with a fixed text under a fixed key; the update check itself
        // runs afterwards and is checked through the dialog below.
        JSONObject r = page().send("openUpdate", new JSONObject());
        assertEquals("调用弹框", r.getString("版本更新"));
        // user check: the progress dialog shows, and goes once the gateway answers "no new version" (201)
        assertTrue(await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
    }
}
