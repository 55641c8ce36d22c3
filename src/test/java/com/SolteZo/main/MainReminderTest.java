/*
 * Checks that the heartbeat raises a trip reminder only for a stored ticket due within two hours.
 * The reminded ticket is marked read, and the notice screen lists one entry. Tickets are saved
 * through OrmDbHelper before the heartbeat runs. The heartbeat then runs twice by hand and is
 * cancelled, so only those two passes are counted.
 */
package com.SolteZo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import android.support.v7.widget.RecyclerView;

import com.SolteZo.common.bean.PushInfoBean;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.launcher.R;
import com.SolteZo.service.HeartbeatManager;
import com.SolteZo.ui.activity.NoticePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Trip reminder and notice list. */
@RunWith(RobolectricTestRunner.class)
public class MainReminderTest {

    /**
     * Builds a ticket due inMillis from now; the train code also makes up the sequence number, and
     * every other field is fixed.
     */
    private PushInfoBean ticket(String code, long inMillis) {
        PushInfoBean b = new PushInfoBean();
        b.station_train_code = code;
        b.from_station_name = "北京";
        b.to_station_name = "上海";
        b.sequence_no = "E" + code;
        b.train_date = "20300101";
        b.start_time = "0800";
        b.timeMillis = System.currentTimeMillis() + inMillis;
        return b;
    }

    @Test
    public void ticketTwoHoursAheadGivesOneNotificationAndIsListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainTestSupport.gateway(null, null);
        MainTestSupport.reloadConfig();
        OrmDbHelper.getInstance(app).save(PushInfoBean.class,
                Arrays.asList(ticket("G1", 110 * 60 * 1000L), ticket("G3", 5 * 3600 * 1000L)));

        HeartbeatManager.getInstance().onStartIMManager(app);
        HeartbeatManager.getInstance().run();
        // The second pass must not notify again, so a ticket already marked read is skipped.
        HeartbeatManager.getInstance().run();
        HeartbeatManager.getInstance().cancelHeartBeat();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // One notification in all, for G1 only.
        assertEquals(1, shadowOf(nm).size());
        for (PushInfoBean b : OrmDbHelper.getInstance(app).query(PushInfoBean.class)) {
            // isRead must be true for G1 alone; the train code serves as the failure message.
            assertEquals(b.station_train_code, "G1".equals(b.station_train_code), b.isRead);
        }

        NoticePageActivity a9 = Robolectric.setupActivity(NoticePageActivity.class);
        RecyclerView list = a9.findViewById(R.id.info_recycler_view);
        // The notice list shows one entry, matching the single reminder.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
