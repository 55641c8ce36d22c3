/*
 * Runs MainActivity, BootBroadcastReceiver and BackgroundService under Robolectric. The checks are
 * a tab-bar config that renames and retargets the service tab, the back key that first closes the
 * seat-type picker and then needs two presses to exit, the receiver's three actions, and stopping
 * the service by broadcast. The heartbeat is cancelled after every test. Started services are read
 * one at a time from the application's queue.
 */
package com.SolteZo.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.SolteZo.launcher.R;
import com.SolteZo.receiver.BootBroadcastReceiver;
import com.SolteZo.service.BackgroundService;
import com.SolteZo.service.HeartbeatManager;
import com.SolteZo.ui.activity.MainActivity;
import com.SolteZo.ui.fragment.HomeServiceFragment;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** MainActivity's tab-bar config and double-back exit, the boot receiver and the background service's stop receiver. */
@RunWith(RobolectricTestRunner.class)
public class MainMoreTest {
    /**
     * The shared application whose started services, broadcasts and system services the tests
     * inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopHeartbeat() {
        // Cancelled after each test so that a heartbeat scheduled by one test does not run on into
        // the next.
        HeartbeatManager.getInstance().cancelHeartBeat();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String startedService() {
        Intent i = shadowOf(app).getNextStartedService();
        // Returns null when no service is queued, so that assertNull can check that nothing was
        // started.
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void tabBarConfigRenamesAndRetargetsATab() throws Exception {
        JSONObject config = new JSONObject();
        // Written with single quotes and turned into JSON by the replace. The entry for tab index
        // 1 sets an icon name that does not exist, app id 60000004, a title and a url without a
        // leading slash.
        config.put("Home_TabBar", "[{'index':'1','tabBarImgName':'no_such_icon','appId':'60000004','title':'出行',"
                + "'url':'www/trip.html'}]".replace('\'', '"'));
        // The config has to be in place before the activity is built, so both calls come first.
        MainTestSupport.gateway(config, null);
        MainTestSupport.reloadConfig();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RadioButton tab = (RadioButton) a.findViewById(R.id.ticket_home_bottom_bar_service);
        MainTestSupport.waitFor(() -> "出行".equals(tab.getText().toString()));
        // An unknown icon name falls back to R.drawable.integral.
        assertEquals(R.drawable.integral, a.getResourceByReflect("no_such_icon"));
        tab.performClick();
        idle();
        // The service tab's fragment is found as the HomeServiceFragment that is not hidden.
        HomeServiceFragment service = (HomeServiceFragment) a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HomeServiceFragment && !f.isHidden()).findFirst().get();
        assertEquals("出行", ((TextView) service.getView().findViewById(R.id.ticket_web_title)).getText().toString());
        MainTestSupport.waitFor(() -> service.getH5Page() != null);
        // The url without its leading slash still resolves to /www/trip.html under the app's local
        // host.
        assertEquals("https://60000004.h5app.local/www/trip.html", service.getH5Page().getUrl());
    }

    @Test
    public void backClosesThePickerThenExitsOnTheSecondPress() throws Exception {
        MainTestSupport.gateway(null, null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Opens the seat-type picker. The first back press closes it, returns true and shows no
        // toast.
        a.findViewById(R.id.ticket_home_seat_type_container).performClick();
        idle();
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(View.GONE, a.findViewById(R.id.ticket_home_select_view).getVisibility());
        assertNull(ShadowToast.getLatestToast());

        // The second press only shows the exit toast, and the third finishes the activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出铁路12306", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void bootReceiverStartsChecksAndReinitsThePushService() {
        BootBroadcastReceiver r = new BootBroadcastReceiver();
        // BOOT_COMPLETED starts BackgroundService.
        r.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(BackgroundService.class.getName(), startedService());

        Intent check = new Intent("com.12306.broadcast.checkstate");
        // The checkstate action starts the service while the ActivityManager does not list it as
        // running.
        r.onReceive(app, check);
        assertEquals(BackgroundService.class.getName(), startedService());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, BackgroundService.class);
        // Once the service is listed as running, checkstate does not start it again.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        r.onReceive(app, check); // running: the heartbeat is reset, the service not started again
        assertNull(startedService());

        // INIT_PUSH starts the service and schedules a repeating alarm every 60 000 ms whose
        // intent carries the checkstate action.
        r.onReceive(app, new Intent(BootBroadcastReceiver.INIT_PUSH));
        assertEquals(BackgroundService.class.getName(), startedService());
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(60 * 1000L, alarm.interval);
        assertEquals(check.getAction(), shadowOf(alarm.operation).getSavedIntent().getAction());
    }

    @Test
    public void stopBroadcastStopsTheBackgroundService() {
        // Flags 0 and start id 1.
        ServiceController<BackgroundService> c = Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        // A bare broadcast of the action, with no cmd extra, leaves the service running;
        // BackgroundService.stopService does stop it.
        app.sendBroadcast(new Intent(BackgroundService.ACTION_FINISH_SERVICE));
        idle();
        assertFalse(shadowOf(c.get()).isStoppedBySelf());
        BackgroundService.stopService(app);
        idle();
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }
}
