/*
 * Checks, under Robolectric, the H5 container that InitClient.initFrameWork sets up: the
 * user-agent suffix and local address of a page, the title bar reacting to titles, the filled
 * error page, and a deep-link intent opening a page. Each test builds its pages through the page
 * helper. The helper wraps an app id and a url in an H5Bundle and asks the H5Service looked up in
 * setUp to create the page on a plain activity.
 */
package com.SolteZo.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.SolteZo.InitClient;
import com.SolteZo.ui.activity.OpenSchemeActivity;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The H5 container set up by InitClient.initFrameWork and the deep link into OpenSchemeActivity. */
@RunWith(RobolectricTestRunner.class)
public class ContainerTest {
    private Activity activity;
    private H5Service h5;

    @Before
    public void setUp() {
        // Runs before the lookup below so that the H5Service it sets up can be found.
        InitClient.initFrameWork();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        h5 = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
    }

    private H5Page page(String appId, String url) {
        Bundle b = new Bundle();
        b.putString("appId", appId);
        b.putString("url", url);
        H5Bundle hb = new H5Bundle();
        hb.setParams(b);
        return h5.createPage(activity, hb);
    }

    @Test
    public void pageGetsUaSuffixAndOfflineAppUrl() throws Exception {
        H5Page p = page("60000001", "/www/list.html");
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        // The expected suffix is a space, the literal marker, a space and the versionName read
        // from the package manager, so the check follows whatever version the build has.
        assertTrue(p.getWebView().getSettings().getUserAgentString().endsWith(" mobile12306 " + version));
        assertEquals("https://60000001.h5app.local/www/list.html", p.getUrl());
    }

    @Test
    public void searchTitleHidesTheTitleBar() {
        H5Page p = page("60000001", "/www/search.html");
        View layout = p.getContentView().findViewById(com.alipay.mobile.nebula.R.id.h5_title_bar_layout);
        // The title "搜索" makes the layout GONE and another title, here "车票", makes it VISIBLE
        // again, so both directions are checked.
        p.getTitleBar().setTitle("搜索");
        assertEquals(View.GONE, layout.getVisibility());
        p.getTitleBar().setTitle("车票");
        assertEquals(View.VISIBLE, layout.getVisibility());
    }

    @Test
    public void errorPageHasItsTokensFilled() {
        H5Page p = page("60000003", "/www/index.html");
        // Error code -2 with a URL that has two query params; the generated page must come back
        // through loadDataWithBaseURL.
        p.onError(-2, "net", "https://e.test/a?x=1&y=2");
        String html = shadowOf(p.getWebView()).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("页面加载失败"));
        assertTrue(html.contains("未知错误 -2"));
        // The & in the failing URL has to appear HTML-escaped as &amp;.
        assertTrue(html.contains("https://e.test/a?x=1&amp;y=2"));
        assertTrue(html.contains("openErrorPage"));
        // The ####, $$$$ and %%%% tokens must all have been replaced; any leftover one fails the
        // test.
        assertFalse(html.contains("####") || html.contains("$$$$") || html.contains("%%%%"));
    }

    @Test
    public void deepLinkOpensThePageInOpenSchemeActivity() {
        Intent i = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mobile12306://open?appid=60000004&url=/www/login.html&title=Login"));
        // setup() takes the activity through create, start and resume, and the test expects it to
        // have read appid and url from the URI and opened the page as the container's top page by
        // then.
        Robolectric.buildActivity(OpenSchemeActivity.class, i).setup();
        H5Page top = h5.getTopH5Page();
        assertNotNull(top);
        assertEquals("https://60000004.h5app.local/www/login.html", top.getUrl());
    }
}
