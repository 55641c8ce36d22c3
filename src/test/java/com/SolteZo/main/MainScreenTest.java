/*
 * Drives MainActivity under Robolectric the way the app starts it, checking tab switching and tab
 * selection by intent, the station swap followed by a search, the search history built from
 * list-page replies, and the seat-type wheel. Each test gets a fresh activity from start(). The
 * helpers click a view and then drain the main looper, so work the click posts has run before any
 * assertion. shown() finds the tab fragment that is currently visible.
 */
package com.SolteZo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SolteZo.config.SeatType;
import com.SolteZo.launcher.R;
import com.SolteZo.ui.activity.MainActivity;
import com.SolteZo.ui.fragment.HomeMineFragment;
import com.SolteZo.ui.fragment.HomeOrderFragment;
import com.SolteZo.ui.fragment.HomeTicketNewFragment;
import com.SolteZo.widget.wheel.WheelView;
import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Main shell and ticket tab, through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept beside the activity so a test can deliver a new intent to the running screen through
     * newIntent.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume and makes it visible. The
        // idle that follows lets work posted during startup finish before the first assertion.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        // Runs the tasks already due on the paused main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first fragment that is added and not hidden, or null if there is none. It relies
     * on inactive tabs being hidden rather than removed.
     */
    private Fragment shown() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    /**
     * Idling after the click matters because the handlers may post their effects to the main
     * thread.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void tabsSwitchAndIndexSelectsTab() {
        // The ticket tab is expected to be the one showing right after startup.
        assertTrue(shown() instanceof HomeTicketNewFragment);
        click(R.id.ticket_home_bottom_bar_order);
        assertTrue(shown() instanceof HomeOrderFragment);
        // The new intent goes through the running activity's onNewIntent. An index of 4 must both
        // show the mine fragment and check its radio button, so both are asserted.
        controller.newIntent(new Intent().putExtra("index", 4));
        idle();
        assertTrue(shown() instanceof HomeMineFragment);
        assertEquals(R.id.ticket_home_bottom_bar_mine,
                ((android.widget.RadioGroup) activity.findViewById(R.id.ticket_home_bottom_bar)).getCheckedRadioButtonId());
    }

    @Test
    public void swapThenSearchOpensListPageWithTheQuery() {
        // The swap comes before the search, so the query is expected to carry SHH as the departure
        // and BJP as the arrival.
        click(R.id.ticket_home_change_station);
        click(R.id.ticket_home_btn_search);
        // lastOpenedUrl consumes the next started intent, so the search must be the first activity
        // start queued in this test.
        String url = MainTestSupport.lastOpenedUrl(activity);
        assertTrue(url, url.startsWith("/www/list.html?"));
        assertTrue(url, url.contains("depart_station_code=SHH"));
        assertTrue(url, url.contains("arrive_station_code=BJP"));
        assertTrue(url, url.contains("notifyName=index_train_list"));
    }

    @Test
    public void searchHistoryKeepsFiveRoutesWithoutRepeats() {
        // Seven searches, with BBB repeated last. After AAA to FFF the list is FFF, EEE, DDD, CCC,
        // BBB, because AAA falls off the five-entry limit. The repeated BBB then moves to the top
        // instead of adding a sixth entry, which leaves BBB, FFF, EEE, DDD, CCC.
        String[] codes = {"AAA", "BBB", "CCC", "DDD", "EEE", "FFF", "BBB"};
        for (String code : codes) {
            // The action is NEBULANOTIFY_ plus the notifyName sent in the search URL. It replays
            // the list page's answer, whose train_list JSON sets the route used by the search that
            // follows.
            Intent back = new Intent("NEBULANOTIFY_index_train_list");
            back.putExtra("train_list", "{\"depStationCode\":\"BJP\",\"depStationName\":\"北京\",\"arrStationCode\":\""
                    + code + "\",\"arrStationName\":\"" + code + "\",\"depDate\":\"2030-01-01\"}");
            LocalBroadcastManager.getInstance(activity).sendBroadcast(back);
            idle();
            click(R.id.ticket_home_btn_search);
        }
        LinearLayout history = (LinearLayout) activity.findViewById(R.id.ticket_home_history_container);
        assertEquals(5, history.getChildCount());
        // Each history row shows the departure and arrival names joined by a double dash.
        String first = ((TextView) history.getChildAt(0).findViewById(R.id.ticket_home_search_record_tv)).getText().toString();
        assertEquals("北京--BBB", first);
        String all = "";
        for (int i = 0; i < 5; i++) {
            all += ((TextView) history.getChildAt(i).findViewById(R.id.ticket_home_search_record_tv)).getText() + ";";
        }
        assertEquals("北京--BBB;北京--FFF;北京--EEE;北京--DDD;北京--CCC;", all);
    }

    @Test
    public void seatPickedInTheWheelReachesTheTicketTab() {
        // Tapping the seat container opens the shared select view that holds the wheel.
        click(R.id.ticket_home_seat_type_container);
        View picker = activity.findViewById(R.id.ticket_home_select_view);
        assertEquals(View.VISIBLE, picker.getVisibility());
        WheelView wheel = (WheelView) activity.findViewById(R.id.ticket_select_wheel);
        // The item is set on the wheel directly. Confirming must hide the picker and write
        // SeatType.values()[2].display into the seat label.
        wheel.setCurrentItem(2);
        click(R.id.ticket_select_confirm);
        assertEquals(View.GONE, picker.getVisibility());
        assertEquals(SeatType.values()[2].display,
                ((TextView) activity.findViewById(R.id.ticket_home_seat_type)).getText().toString());
    }
}
