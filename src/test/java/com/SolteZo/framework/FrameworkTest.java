/*
 * Walks the launcher's routing, the first-run screens, starting micro-apps by id, base-data
 * seeding by InitStationService, and a full two-launch path to MainActivity's tabs and a plugin
 * call. Routing is read from the first activity the launcher starts after six seconds of
 * main-looper time. The route depends on the stored first-run flag and app version name. Screens
 * are built from class names with start, or from captured intents where extras matter.
 */
package com.SolteZo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.SolteZo.R;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.h5.TestPage;
import com.SolteZo.service.InitStationService;
import com.SolteZo.ui.activity.PayTicketActivity;
import com.SolteZo.ui.activity.SearchH5Activity;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.quinox.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** Launcher flow, the micro-app registry and base-data seeding, through the framework stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    /**
     * Package prefix for the app's screens; expected routes are compared as full class names.
     */
    private static final String UI = "com.SolteZo.ui.activity.";

    /**
     * A set-up activity used only as a Context for storage reads and writes.
     */
    private Activity anyActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the launcher as the phone does and answers the class name of the screen it routes to. */
    private String launchRoute() {
        return launch().getComponent().getClassName();
    }

    private Intent launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Advances the main looper clock by six seconds so delayed routing posts run; a launcher
        // that started nothing fails the assertion below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void firstRunRoutesToPermissionShow() {
        // Fresh storage counts as first run.
        assertEquals(UI + "PermissionShowActivity", launchRoute());
    }

    @Test
    public void changedVersionRoutesToGuide() {
        Activity a = anyActivity();
        StorageUtil.saveIsFirst(a, false);
        // A stored version different from the app's, 0.0.1, routes to the guide; the matching
        // 1.0.0 below routes to main.
        StorageUtil.saveAppVersionName(a, "0.0.1");
        assertEquals(UI + "WelcomeGuideActivity", launchRoute());
    }

    @Test
    public void sameVersionRoutesToMain() {
        Activity a = anyActivity();
        StorageUtil.saveIsFirst(a, false);
        StorageUtil.saveAppVersionName(a, "1.0.0");
        assertEquals(UI + "MainActivity", launchRoute());
    }

    @SuppressWarnings("unchecked")
    private Activity start(String cls) throws Exception {
        // Unchecked cast: cls must name an Activity subclass, or setup fails.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(cls)).setup().get();
    }

    @Test
    public void permissionAgreeOpensGuideAndSavesFirstRun() throws Exception {
        Activity a = start(UI + "PermissionShowActivity");
        // Agreeing opens the guide and saves the first-run flag as false.
        a.findViewById(R.id.btn_agree).performClick();
        assertEquals(UI + "WelcomeGuideActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(StorageUtil.getIsFirst(a));
    }

    @Test
    public void permissionDisagreeAsksPermissionsThenOpensGuide() throws Exception {
        Activity a = start(UI + "PermissionShowActivity");
        // Disagreeing shows a hint dialog whose OK button requests permissions.
        a.findViewById(R.id.btn_not_agree).performClick();
        android.app.Dialog hint = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        hint.getWindow().findViewById(R.id.btn_ok).performClick();
        assertNotNull(shadowOf(a).getLastRequestedPermission());
        // Replays the same request code and permissions with all four denied (-1); the guide still
        // opens.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                shadowOf(a).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1, -1, -1});
        assertEquals(UI + "WelcomeGuideActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideLastButtonOpensMain() throws Exception {
        Activity a = start(UI + "WelcomeGuideActivity");
        ((ViewPager) a.findViewById(R.id.vp_guide)).setCurrentItem(2, false); // the button is on the last page
        // Runs pending main-looper work from the page change before the button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.btn_login).performClick();
        assertEquals(UI + "MainActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAppByIdReachesMainApplication() {
        Bundle b = new Bundle();
        b.putString("index", "2");
        // startApp with id 80000000 opens MainActivity and passes the bundle's index on as an
        // extra; null is passed as the first argument.
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "80000000", b);
        Intent next = shadowOf(LauncherApplicationAgent.getInstance().getApplicationContext()).getNextStartedActivity();
        assertEquals(UI + "MainActivity", next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("index"));
    }

    /** The ids chosen here for the search (80000003) and pay (80000004) apps open their screens and pages. */
    @Test
    public void searchAndPayAppsStartById() {
        MicroApplicationContext ctx = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        H5Service h5 = ctx.findServiceByInterface(H5Service.class.getName());
        Bundle b = new Bundle();
        b.putString("searchDefaultKeyWord", "kw");
        // The search keyword is appended as a query parameter to the search page URL.
        ctx.startApp(null, "80000003", b);
        // Building the started screen loads its H5 page, which is what getTopH5Page reads.
        Robolectric.buildActivity(SearchH5Activity.class, shadowOf(ctx.getApplicationContext()).getNextStartedActivity()).setup();
        assertTrue(h5.getTopH5Page().getUrl().endsWith("/www/search.html?searchDefaultKeyWord=kw"));
        b = new Bundle();
        b.putString("url", "https://127.0.0.1/pay/wapBusiness");
        // The pay app loads the given url unchanged.
        ctx.startApp(null, "80000004", b);
        Robolectric.buildActivity(PayTicketActivity.class, shadowOf(ctx.getApplicationContext()).getNextStartedActivity()).setup();
        assertEquals("https://127.0.0.1/pay/wapBusiness", h5.getTopH5Page().getUrl());
    }

    private void runSeeding() throws Exception {
        // Runs the service through create and one start command with flags 0 and start id 1.
        Robolectric.buildService(InitStationService.class).create().startCommand(0, 1);
        Thread.sleep(3000); // ten asset tasks, 200 ms apart, on the service's own thread
    }

    @Test
    public void bg1SeedsOnFirstRunOnly() throws Exception {
        // First run seeds city data at version "1"; after marking not-first and clearing city and
        // version, a second run leaves them empty, so seeding happens on first run only.
        runSeeding();
        Activity a = anyActivity();
        assertFalse(TextUtils.isEmpty(StorageUtil.getCity(a)));
        assertEquals("1", StorageUtil.getCityVersion(a));
        StorageUtil.saveIsFirst(a, false);
        StorageUtil.saveCity(a, "");
        StorageUtil.saveCityVersion(a, "");
        runSeeding();
        assertEquals("", StorageUtil.getCity(a));
    }

    /** First run, then a returning run that reaches MainActivity; each tab shows; a plugin answers. */
    @Test
    public void twoStartsReachMainTabsAndAPlugin() throws Exception {
        // The first launch routes to the permission screen.
        assertEquals(UI + "PermissionShowActivity", launchRoute());
        Activity permission = start(UI + "PermissionShowActivity");
        permission.findViewById(R.id.btn_agree).performClick();
        // After agreeing, a second launch routes to MainActivity.
        Intent next = launch();
        assertEquals(UI + "MainActivity", next.getComponent().getClassName());
        com.SolteZo.ui.activity.MainActivity main =
                Robolectric.buildActivity(com.SolteZo.ui.activity.MainActivity.class, next).setup().get();
        Set<String> shown = new HashSet<>();
        // Each tab label must be non-empty, and clicking it adds its visible fragment; five
        // distinct classes across the five tabs show each tab has its own fragment.
        for (int tab : new int[]{R.id.ticket_home_bottom_bar_ticket, R.id.ticket_home_bottom_bar_service,
                R.id.ticket_home_bottom_bar_order, R.id.ticket_home_bottom_bar_railway, R.id.ticket_home_bottom_bar_mine}) {
            assertFalse(TextUtils.isEmpty(((TextView) main.findViewById(tab)).getText()));
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && !f.isHidden()) shown.add(f.getClass().getName());
            }
        }
        assertEquals(5, shown.size());
        // a page's bridge call, answered by a plugin the start registered (InitClient -> addPlugins)
        TestPage page = new TestPage(main, "https://m.example.test/www/a.html");
        // save followed by getValue round-trips through storage: "v" comes back for key "k".
        page.page.sendEvent("save", JSON.parseObject("{key:'k', value:'v'}"));
        assertEquals("v", page.send("getValue", "{key:'k'}").getString("value"));
    }
}
