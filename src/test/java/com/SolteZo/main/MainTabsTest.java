/*
 * Covers the ticket tab's top bar built from the Home_Icon config entry, the scan image and a long
 * press on the title, and BarPagerAdapter's paging by five. The adapter starts AdHomeActivity for
 * an item with a full link and opens an H5 page by appId otherwise. Also covered are the calendar
 * and station pages whose NEBULANOTIFY replies feed the search, each H5 tab's default page,
 * mine-tab reloads on login and logout, the push badge, and the order-page broadcast. Tests call
 * start() themselves, after any gateway or config change, so the activity reads the edited data.
 * opened() and page() consume one started intent each.
 */
package com.SolteZo.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.SolteZo.adapter.BarPagerAdapter;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.launcher.R;
import com.SolteZo.ui.activity.AdHomeActivity;
import com.SolteZo.ui.activity.MainActivity;
import com.SolteZo.ui.activity.MpaaSTestActivity;
import com.SolteZo.ui.fragment.HomeMineFragment;
import com.SolteZo.ui.fragment.HomeOrderFragment;
import com.SolteZo.ui.fragment.HomeTicketNewFragment;
import com.SolteZo.ui.fragment.TicketWebViewBaseFragment;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.ticket.scan.as.tool.ToolsCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Ticket tab's top bar and pickers, the H5 tabs, the order broadcast, AdHomeActivity from the top bar. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        // start() is not a @Before method, so a test can prepare the gateway and config before the
        // activity exists.
        activity = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private Intent opened() throws Exception {
        // A one-element array lets the lambda hand its result out. The poll consumes started
        // intents until one appears.
        Intent[] got = new Intent[1];
        MainTestSupport.waitFor(() -> (got[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        return got[0];
    }

    private String page() throws Exception {
        Intent i = opened();
        // Joins appId and url with a space so one assert checks both, for example "60000004
        // /www/zwdQuery.html".
        return i.getStringExtra("appId") + " " + i.getStringExtra("url");
    }

    private Fragment shown() {
        // Ignores isAdded and takes the first fragment that is not hidden. It throws
        // NoSuchElementException if every fragment is hidden.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).findFirst().get();
    }

    private String badges() {
        // Concatenates "shown" or "hidden" for each mine and ticket fragment in fragment-manager
        // order, giving for example "shownshown". Each of these fragments must already have its
        // view.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeMineFragment
                || f instanceof HomeTicketNewFragment).map(f -> f.getView().findViewById(R.id.item_text_count)
                .getVisibility() == View.VISIBLE ? "shown" : "hidden").reduce("", String::concat);
    }

    private void broadcast(String action, String... extra) {
        Intent i = new Intent(action);
        // Only the first key/value pair is used. A single extra argument would throw.
        if (extra.length > 0) i.putExtra(extra[0], extra[1]);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(i);
        idle();
    }

    @Test
    public void topBarFromHomeIconConfigOpensItsPage() throws Exception {
        JSONObject config = new JSONObject();
        // Home_Icon is a JSON string nested inside the config. Single quotes are turned into
        // double quotes afterwards so the literal needs no escaping. redHat "1" is the item whose
        // tip view is expected to be visible.
        config.put("Home_Icon", "{'bookSwiperList':[{'appId':'60000006','title':'订餐','funUrl':'/www/dinner.html',"
                + "'imgUrl':'home_dinner','redHat':'1'}]}".replace('\'', '"'));
        MainTestSupport.gateway(config, null);
        // The reload comes before start() so the config service holds the edited entry when the
        // ticket tab builds its bar.
        MainTestSupport.reloadConfig();
        start();
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.ticket_home_top_bar_container);
        // The bar is filled asynchronously, so the test polls until its one item appears.
        MainTestSupport.waitFor(() -> bar.getChildCount() == 1);
        View item = bar.getChildAt(0);
        assertEquals("订餐", ((TextView) item.findViewById(R.id.home_top_bar_item_title)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.home_top_bar_item_tip).getVisibility());
        item.performClick();
        assertEquals("60000006 /www/dinner.html", page());
    }

    /** The title bar's scan image starts the scanner (type 2); a long press on the title opens the console. */
    @Test
    public void scanImageStartsTheScannerAndTheTitleTheConsole() throws Exception {
        start();
        click(R.id.ticket_home_image_scan);
        Intent scan = opened();
        assertEquals(ToolsCaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(2, scan.getIntExtra("type", 0));
        activity.findViewById(R.id.ticket_home_title_tv).performLongClick();
        assertEquals(MpaaSTestActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void barPagerPagesByFiveAndStartsTheAdAppOrTheH5Page() throws Exception {
        start();
        StorageUtil.save(activity, "fromStation", "北京");
        StorageUtil.save(activity, "toStation", "上海");
        // Six items, four of them empty. At five per page that gives two pages, and the second
        // page holds only the sixth item. That item's oneWord is expected as the page's second
        // child.
        String json = "[{'appId':'60000004','title':'正晚点','funUrl':'/www/zwdQuery.html'},{},{},{},{},"
                + "{'title':'约车','funUrl':'https://exservice.12306.cn/car','oneWord':'新','bgColor':'#FF0000'}]";
        BarPagerAdapter adapter = new BarPagerAdapter(activity,
                JSON.parseArray(json.replace('\'', '"'), HomeTicketNewFragment.TopBarItem.class));
        assertEquals(2, adapter.getCount());
        // A bare FrameLayout serves as the container that instantiateItem adds pages to.
        ViewGroup pager = new android.widget.FrameLayout(activity);
        ViewGroup second = (ViewGroup) adapter.instantiateItem(pager, 1);
        ViewGroup row = (ViewGroup) second.getChildAt(0);
        assertEquals(1, row.getChildCount());
        assertEquals("新", ((TextView) second.getChildAt(1)).getText().toString());
        row.getChildAt(0).performClick();
        Intent ad = opened();
        assertEquals(AdHomeActivity.class.getName(), ad.getComponent().getClassName());
        // The stations saved earlier are appended to the link as UTF-8 percent-encoded fromStation
        // and toStation parameters.
        assertEquals("https://exservice.12306.cn/car?fromStation=%E5%8C%97%E4%BA%AC&toStation=%E4%B8%8A%E6%B5%B7",
                ad.getStringExtra("url"));
        ViewGroup first = (ViewGroup) adapter.instantiateItem(pager, 0);
        ((ViewGroup) first.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("60000004 /www/zwdQuery.html", page());
    }

    @Test
    public void calendarAndStationPagesOpenAndTheirResultsReachTheSearch() throws Exception {
        MainTestSupport.gateway(null, null);
        start();
        click(R.id.ticket_home_depart_date_view_container);
        String url = page();
        assertTrue(url, url.startsWith("60000001 /www/calendar.html?") && url.contains("notifyName=index_depart_date"));
        // The reply uses NEBULANOTIFY_ plus the notifyName from the calendar URL. The day label
        // then shows "6" from the selected date, without a leading zero.
        broadcast("NEBULANOTIFY_index_depart_date", "depart_date", "{\"selected\":\"2030-05-06\"}");
        assertEquals("6", ((TextView) activity.findViewById(R.id.ticket_home_depart_date_day)).getText().toString());

        click(R.id.train_home_dep);
        url = page();
        assertTrue(url, url.startsWith("60000001 /www/station.html?") && url.contains("notifyName=index_depart_city"));
        // The stored station data is expected to be non-empty once the station page has been
        // opened.
        assertFalse(StorageUtil.getStation(activity).isEmpty());
        broadcast("NEBULANOTIFY_index_depart_city", "depart_city", "{\"value\":\"广州\",\"id\":\"GZQ\"}");
        click(R.id.train_home_arrive);
        assertTrue(page().contains("notifyName=index_arrive_city"));
        broadcast("NEBULANOTIFY_index_arrive_city", "arrive_city", "{\"value\":\"长沙\",\"id\":\"CSQ\"}");

        click(R.id.ticket_home_btn_search);
        url = page();
        // The search must combine both station replies and the selected date.
        assertTrue(url, url.contains("depart_station_code=GZQ") && url.contains("arrive_station_code=CSQ")
                && url.contains("depart_date=2030-05-06"));
    }

    @Test
    public void h5TabsOpenTheirDefaultPages() throws Exception {
        start();
        int[] tabs = {R.id.ticket_home_bottom_bar_service, R.id.ticket_home_bottom_bar_order,
                R.id.ticket_home_bottom_bar_railway, R.id.ticket_home_bottom_bar_mine};
        String[] pages = {"商旅 60000002/www/index.html", "订单 60000003/www/index.html",
                "铁路畅行 60000007/www/integrationIndex.html", "我的12306 60000004/www/my12306Index.html"};
        for (int i = 0; i < tabs.length; i++) {
            click(tabs[i]);
            TicketWebViewBaseFragment tab = (TicketWebViewBaseFragment) shown();
            // The H5 page is created asynchronously after the tab is shown.
            MainTestSupport.waitFor(() -> tab.getH5Page() != null);
            assertEquals(pages[i], ((TextView) tab.getView().findViewById(R.id.ticket_web_title)).getText() + " "
                    + tab.getH5Page().getUrl().replace("https://", "").replace(".h5app.local", ""));
        }
    }

    @Test
    public void mineTabReloadsOnLoginAndLogoutAndTabsShowTheNoticeBadge() throws Exception {
        start();
        click(R.id.ticket_home_bottom_bar_mine);
        HomeMineFragment mine = (HomeMineFragment) shown();
        MainTestSupport.waitFor(() -> mine.getH5Page() != null);
        broadcast("com.12306.loginSucceed");
        broadcast("com.12306.logoutSucceed");
        // One reload for the login broadcast and one for the logout broadcast, giving two.
        assertEquals(2, shadowOf(mine.getH5Page().getWebView()).getReloadInvocations());

        assertEquals("hiddenhidden", badges());
        // The push uses the app-wide sendBroadcast, not LocalBroadcastManager, and must show the
        // badge on both fragments.
        activity.sendBroadcast(new Intent("com.12306.broadcast.push"));
        idle();
        assertEquals("shownshown", badges());
        // The badge state is also persisted, not only shown.
        assertTrue(StorageUtil.getIsVisible(activity));
        activity.sendBroadcast(new Intent("com.12306.isReadPush").putExtra("isRead", true));
        idle();
        assertEquals("hiddenhidden", badges());
    }

    @Test
    public void orderPageBroadcastShowsOrdersAndIntentWithoutIndexGoesHome() {
        start();
        RadioGroup bar = (RadioGroup) activity.findViewById(R.id.ticket_home_bottom_bar);
        activity.sendBroadcast(new Intent("com.12306.orderPage"));
        idle();
        assertTrue(shown() instanceof HomeOrderFragment);
        assertEquals(R.id.ticket_home_bottom_bar_order, bar.getCheckedRadioButtonId());
        // An intent without an index is expected to bring back the ticket tab and check its radio
        // button.
        controller.newIntent(new Intent());
        idle();
        assertTrue(shown() instanceof HomeTicketNewFragment);
        assertEquals(R.id.ticket_home_bottom_bar_ticket, bar.getCheckedRadioButtonId());
    }
}
