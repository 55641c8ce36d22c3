/*
 * Covers the update download and install, BackgroundService's heartbeat and reminder cleanup, the
 * empty notice page, the departure-time wheel, and the splash ad inside MainActivity holding back
 * the upgrade check. Update tests run against a gateway whose upgrade entries point at a local
 * package and its MD5. The splash test writes an ad store, then checks that the upgrade dialog
 * waits for the ad's count-down. It also checks that a restart alone does not bring the ad back,
 * while a restart after trimming memory does.
 */
package com.SolteZo.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.SolteZo.common.bean.PushInfoBean;
import com.SolteZo.common.services.UpdateService;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.view.NoticeDialog;
import com.SolteZo.common.view.VersionUpdateDialog;
import com.SolteZo.config.DepartTime;
import com.SolteZo.launcher.R;
import com.SolteZo.service.BackgroundService;
import com.SolteZo.service.HeartbeatManager;
import com.SolteZo.ui.activity.MainActivity;
import com.SolteZo.ui.activity.NoticePageActivity;
import com.SolteZo.widget.wheel.WheelView;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.security.upgrade.service.UpdateServices;
import com.meldedex.mobiads.ads.ADDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.ScheduledFuture;

/** Update and install, background service start, empty notice list, time picker and splash ad in Main. */
@RunWith(RobolectricTestRunner.class)
public class MainUpgradeBgTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    private static Dialog upgradeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof VersionUpdateDialog && d.isShowing() ? d : null;
    }

    private String installedPath() throws Exception {
        // Drains every started intent and keeps the path of the last one typed as an APK. All
        // other started intents are discarded.
        String[] got = new String[1];
        MainTestSupport.waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
                if ("application/vnd.android.package-archive".equals(i.getType())) got[0] = i.getData().getPath();
            return got[0] != null;
        });
        return got[0];
    }

    @Test
    public void userCheckPassesTheLimitConfirmDownloadsAndInstallsThenADownloadedPackageInstallsAtOnce() throws Exception {
        byte[] apk = "apk-bytes".getBytes("UTF-8");
        File pkg = File.createTempFile("pkg", ".apk");
        pkg.deleteOnExit();
        Files.write(pkg.toPath(), apk);
        // BigInteger drops leading zeros, so %032x pads the MD5 back to 32 lowercase hex digits.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        // A file: URI as the download URL makes the update fetch the temp package.
        MainTestSupport.gateway(null, o("version", "9.0.0", "downloadURL", pkg.toURI().toString(), "md5", md5));
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTestSupport.waitFor(() -> upgradeDialog() != null);
        upgradeDialog().findViewById(R.id.cancel_btn).performClick();

        UpdateService s = MainTestSupport.service(UpdateService.class);
        // true marks the check as asked for by the user, which bypasses the interval that hid the
        // dialog after the cancel.
        s.checkUpdate(a, true);                       // within the interval, but asked by the user: shown
        MainTestSupport.waitFor(() -> upgradeDialog() != null);
        upgradeDialog().findViewById(R.id.ok_btn).performClick();
        String path = installedPath();
        // The package is saved under an upgrade folder with the offered version in its name, and
        // its bytes must match the source.
        assertTrue(path, path.endsWith("/upgrade/upgrade_9.0.0.apk"));
        assertArrayEquals(apk, Files.readAllBytes(new File(path).toPath()));

        // Waits for the download flag to clear, so the next check does not find a download in
        // progress.
        MainTestSupport.waitFor(() -> !UpdateServices.downloading);
        // With the package already on disk, the check goes straight to install: the same path is
        // started again and no dialog shows.
        s.checkUpdate(a, false);                      // package already there: install without asking
        assertEquals(path, installedPath());
        assertNull(upgradeDialog());
    }

    @Test
    public void backgroundServiceStartsTheHeartbeatAndDropsRemindersOlderThanADay() throws Exception {
        // Cancels any heartbeat left by earlier tests, so the check below sees one started by this
        // service.
        HeartbeatManager.getInstance().cancelHeartBeat();
        PushInfoBean old = new PushInfoBean(), next = new PushInfoBean();
        old.station_train_code = "G1";
        // 25 hours old, past the one-day limit. The other reminder is an hour ahead, so only G3
        // should remain.
        old.timeMillis = System.currentTimeMillis() - 25 * 3600_000L;
        next.station_train_code = "G3";
        next.timeMillis = System.currentTimeMillis() + 3600_000L;
        OrmDbHelper db = OrmDbHelper.getInstance(app);
        db.save(PushInfoBean.class, Arrays.asList(old, next));

        Robolectric.buildService(BackgroundService.class).create().startCommand(0, 1);
        // Reads the private scheduledFuture field by reflection, because the heartbeat is only
        // observable there.
        ScheduledFuture<?> beat = ReflectionHelpers.getField(HeartbeatManager.getInstance(), "scheduledFuture");
        assertFalse(beat.isCancelled());
        MainTestSupport.waitFor(() -> db.query(PushInfoBean.class).size() == 1);
        assertEquals("G3", db.query(PushInfoBean.class).get(0).station_train_code);
        HeartbeatManager.getInstance().cancelHeartBeat();
    }

    @Test
    public void emptyNoticeListShowsTheHintAndMarksPushesRead() {
        // The flag is set first so the page can be seen clearing it.
        StorageUtil.saveIsVisible(app, true);
        NoticePageActivity a9 = Robolectric.setupActivity(NoticePageActivity.class);
        // The shadow application records broadcasts sent through it. The read broadcast must carry
        // isRead true.
        Intent read = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.12306.isReadPush".equals(i.getAction())).findFirst().get();
        assertTrue(read.getBooleanExtra("isRead", false));
        assertFalse(StorageUtil.getIsVisible(app));
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint instanceof NoticeDialog && hint.isShowing());
        assertEquals("没有新的系统消息", ((TextView) hint.findViewById(R.id.content)).getText().toString());
        hint.findViewById(R.id.sure).performClick();
        // Advances 250 ms so the activity's delayed finish after the confirm has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(a9.isFinishing());
    }

    @Test
    public void timeRangePickedInTheWheelReachesTheSearch() throws Exception {
        MainTestSupport.gateway(null, null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.ticket_home_depart_time_container).performClick();
        ((WheelView) a.findViewById(R.id.ticket_select_wheel)).setCurrentItem(3);
        a.findViewById(R.id.ticket_select_confirm).performClick();
        assertEquals(DepartTime.values()[3].value,
                ((TextView) a.findViewById(R.id.ticket_home_depart_time)).getText().toString());
        a.findViewById(R.id.ticket_home_btn_search).performClick();
        assertTrue(MainTestSupport.lastOpenedUrl(a).contains("depart_time=3"));
    }

    @Test
    public void splashAdInMainHoldsTheUpgradeCheckAndShowsAgainAfterTrimAndRestart() throws Exception {
        MainTestSupport.gateway(null, o("version", "9.0.0"));
        File img = new File(app.getFilesDir(), "ad.png"), store = new File(app.getFilesDir(), "xutils_ads");
        try (java.io.InputStream in = app.getAssets().open("img/skip.png")) {
            Files.copy(in, img.toPath());
        }
        store.mkdirs();
        // ext2 is set 120 seconds in the past, in seconds.
        long twoMinutesAgo = System.currentTimeMillis() / 1000 - 120;
        Files.write(new File(store, "AdDomain.json").toPath(), ("[{\"adId\":\"7\",\"imgDiskUrl\":\"" + img.getPath()
                + "\",\"ext1\":\"1\",\"ext2\":\"" + twoMinutesAgo + "\",\"ext3\":\"1\",\"skipTime\":\"3000\"}]")
                .getBytes("UTF-8"));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog[] splash = new Dialog[1];
        MainTestSupport.waitFor(() -> (splash[0] = ShadowDialog.getLatestDialog()) instanceof ADDialog && splash[0].isShowing());
        // The sleep and idle give the upgrade check time to answer. The null check then shows the
        // check is held while the ad shows.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(upgradeDialog());
        // 3100 ms runs past the 3000 ms skipTime, after which the ad closes and the upgrade dialog
        // appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        MainTestSupport.waitFor(() -> upgradeDialog() != null);
        assertFalse(splash[0].isShowing());
        upgradeDialog().findViewById(R.id.cancel_btn).performClick();

        // A plain stop and restart must not bring the ad back.
        c.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(splash[0].isShowing());
        // After a UI_HIDDEN trim, the next restart is expected to show the same ad dialog instance
        // again.
        c.get().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        c.pause().stop().restart().start().resume();
        MainTestSupport.waitFor(() -> splash[0].isShowing());
    }
}
