/*
 * Drives the remaining H5 screens under Robolectric and checks what each leaves behind.
 * H5Activity's switch button turns the push flag and BackgroundService on and off. SearchActivity
 * hosts one page, clears its box and closes. ShareH5Activity's console bridge acts on JSON console
 * lines that carry a func. HomeServiceFragment creates its page asynchronously. Pages are looked
 * up through TestPage.h5(). Work that lands on the main looper is waited for with TestPage.await.
 */
package com.SolteZo.h5;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.SolteZo.InitClient;
import com.SolteZo.common.activity.NetWorkErrorActivity;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.launcher.R;
import com.SolteZo.service.BackgroundService;
import com.SolteZo.ui.activity.H5Activity;
import com.SolteZo.ui.activity.SearchActivity;
import com.SolteZo.ui.activity.ShareH5Activity;
import com.SolteZo.ui.fragment.HomeServiceFragment;
import com.alibaba.fastjson.JSON;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The H5 screens H5Activity, SearchActivity, ShareH5Activity's console bridge and the async page creation of the H5 tabs. */
@RunWith(RobolectricTestRunner.class)
public class H5MoreScreensTest {
    private Application app;

    @Before
    public void setUp() {
        InitClient.initFrameWork();
        app = RuntimeEnvironment.getApplication();
    }

    private static Intent url(String url) {
        // Every screen tested here reads its target address from the "url" extra.
        return new Intent().putExtra("url", url);
    }

    @Test
    public void switchButtonDrivesThePushSwitch() {
        H5Activity a = Robolectric.buildActivity(H5Activity.class, url("https://p.example.test/a.html")).setup().get();
        assertEquals("https://p.example.test/a.html", TestPage.h5().getTopH5Page().getUrl());
        // Emptied first, so that the queue only holds services started by the click below.
        shadowOf(app).clearStartedServices();
        // The first click turns push on: StorageUtil reports true and BackgroundService is
        // started.
        a.findViewById(R.id.switch_button).performClick();
        assertTrue(StorageUtil.getIsPush(a));
        assertEquals(BackgroundService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The second click turns push off. No service may be started, and the last broadcast must
        // be ACTION_FINISH_SERVICE with cmd CMD_STOP_SERVICE. The -1 default makes a missing cmd
        // extra fail.
        a.findViewById(R.id.switch_button).performClick();
        assertFalse(StorageUtil.getIsPush(a));
        assertNull(shadowOf(app).getNextStartedService());
        Intent stop = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(BackgroundService.ACTION_FINISH_SERVICE, stop.getAction());
        assertEquals(BackgroundService.CMD_STOP_SERVICE, stop.getIntExtra("cmd", -1));
    }

    @Test
    public void searchScreenShowsThePageClearsTheBoxAndCloses() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, url("https://s.example.test/q.html")).setup().get();
        // The page's view is expected as the only child of the ticket container.
        assertEquals(1, ((FrameLayout) a.findViewById(R.id.ticket_h5_container)).getChildCount());
        assertEquals("https://s.example.test/q.html", TestPage.h5().getTopH5Page().getUrl());
        EditText box = (EditText) a.findViewById(R.id.search_title_input);
        box.setText("G1");
        // The delete button empties the box.
        a.findViewById(R.id.search_title_delete).performClick();
        assertEquals("", box.getText().toString());
        // The IME search action only shows a toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("去搜索了...", ShadowToast.getTextOfLatestToast());
        // The right title-bar button closes the screen.
        a.findViewById(R.id.ticket_titlebar_right).performClick();
        assertTrue(a.isFinishing());
    }

    private static ConsoleMessage console(String text) {
        // The source id is empty, the line is 1 and the level is LOG; only the message text is
        // under test.
        return new ConsoleMessage(text, "", 1, ConsoleMessage.MessageLevel.LOG);
    }

    @Test
    public void consoleBridgeOpensTheErrorPageAndCloses() {
        ShareH5Activity a = Robolectric.buildActivity(ShareH5Activity.class, url("https://s.example.test/p")).setup().get();
        WebChromeClient chrome = shadowOf(TestPage.h5().getTopH5Page().getWebView()).getWebChromeClient();
        // A line that is not JSON is not consumed, so the call returns false.
        assertFalse(chrome.onConsoleMessage(console("plain log line")));
        // JSON with an unknown func neither starts an activity nor closes the screen.
        chrome.onConsoleMessage(console("{\"func\":\"other\"}"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // The bridge also accepts JSON after an "h5container.message: " prefix. openErrorPage
        // starts NetWorkErrorActivity and passes the whole JSON in the "result" extra, and the
        // screen stays open.
        chrome.onConsoleMessage(console("h5container.message: {\"func\":\"openErrorPage\",\"errorCode\":\"-2\"}"));
        Intent error = shadowOf(app).getNextStartedActivity();
        assertEquals(NetWorkErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals("-2", JSON.parseObject(error.getStringExtra("result")).getString("errorCode"));
        assertFalse(a.isFinishing());

        // popWindow is the only func here that finishes the screen.
        chrome.onConsoleMessage(console("{\"func\":\"popWindow\"}"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void asyncPageCreationAttachesThePageToTheTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The constructor takes an app id, a relative url and a title.
        final HomeServiceFragment tab = new HomeServiceFragment("60000004", "/www/trip.html", "T");
        // commitNow attaches the fragment at once, so that its view and web_container exist before
        // the asynchronous call.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getH5AppViewAsync(host, new H5PageReadyListener() {
            @Override
            public void getH5Page(H5Page page) {
                tab.setH5Page(page);
            }
        });
        // The listener does not run within the call, so right after it the page is still null.
        assertNull(tab.getH5Page());
        // await idles the main looper up to 200 times with a 25 ms sleep after each miss, which
        // gives the page roughly 5 s to arrive.
        TestPage.await(() -> tab.getH5Page() != null);
        assertEquals("https://60000004.h5app.local/www/trip.html", tab.getH5Page().getUrl());
        FrameLayout box = (FrameLayout) tab.getView().findViewById(R.id.web_container);
        // The created page's content view is placed as the first child of web_container.
        assertSame(tab.getH5Page().getContentView(), box.getChildAt(0));
        try {
            // A null listener is refused with a RuntimeException that carries exactly this
            // message.
            tab.getH5AppViewAsync(host, null);
            fail("a null listener must be refused");
        } catch (RuntimeException expected) {
            assertEquals("h5PageReadyListener can not be null", expected.getMessage());
        }
    }
}
