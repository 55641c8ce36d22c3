/*
 * Exercises the remaining bridge plugins under Robolectric, with a gateway rule created once for
 * the class. Each test sends an action from one TestPage, idles the main looper, and then inspects
 * the answer, the next started activity, the stored rows or the dialog shown. Helpers register
 * fake handlers so that camera, picker and share intents resolve, and write small JPEGs to stand
 * in for camera and picker results. The permission-gated actions are tested both with the
 * permission refused, where no answer is sent, and with it granted.
 */
package com.SolteZo.common.plugins;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import com.SolteZo.InitClient;
import com.SolteZo.common.R;
import com.SolteZo.common.activity.ToCameraActivity;
import com.SolteZo.common.activity.ToPhotoActivity;
import com.SolteZo.common.bean.PushInfoBean;
import com.SolteZo.common.rpc.model.CacheStationDTO;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.h5.TestPage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import gateway.GatewayRule;

/** Bridge plugins through a page's sendEvent, with the activities they start and the results they send back. */
@RunWith(RobolectricTestRunner.class)
public class PluginsMoreTest {
    /**
     * A ClassRule, so the gateway is set up once for all tests in the class rather than once per
     * test.
     */
    @ClassRule
    public static final GatewayRule gateway = new GatewayRule();
    private final Application app = RuntimeEnvironment.getApplication();
    private TestPage p;

    @Before
    public void setUp() {
        // Runs before addPlugins and before the page is created.
        InitClient.initFrameWork();
        TestPage.addPlugins();
        p = new TestPage("https://m.example.test/www/a.html");
    }

    private Intent next() {
        // Idles first so that activities started by posted work are recorded before one is taken;
        // returns null if none was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private void send(String action, String json) {
        p.page.sendEvent(action, JSON.parseObject(json));
        // Idles so that any answer or started activity from the action exists before the test
        // checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a fake activity in another package for this exact intent, so the plugin finds a
     * handler in the sandbox.
     */
    private void handles(Intent i) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "test.other";
        ri.activityInfo.name = "test.other.Handler";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(i, ri);
    }

    private static void jpeg(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40x30 image, so a width of 40 or a height of 30 identifies the decoded picture in
            // the answers.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void screenshotAsksForStorageThenSavesThePage() {
        // Without storage permission the first call only requests it and answers nothing.
        send("screenshot", "{}");
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(p.activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(p.results.isEmpty());
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the answer holds the path of a file that exists.
        assertTrue(new File(p.send("screenshot", "{}").getString("screenShot")).isFile());
    }

    @Test
    public void openCameraSendsThePhotoToThePage() throws Exception {
        shadowOf(app).grantPermissions(CAMERA);
        app.getApplicationInfo().targetSdkVersion = 30; // below 30 the platform has the media scanner (none here) turn the file:// output into content://
        handles(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        send("openCamera", "{}");
        Intent i = next();
        // The default of true means this check passes only if the flag was really sent as false.
        assertFalse(i.getBooleanExtra("isCompress", true));
        ToCameraActivity a = Robolectric.buildActivity(ToCameraActivity.class, i).setup().get();
        Intent camera = next();
        // Writes the photo to the path the camera intent's EXTRA_OUTPUT points to, where a real
        // camera app would put it.
        jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(TestPage.await(() -> p.last() != null));
        // The decoded answer is the 40-pixel-wide file written above.
        assertEquals(40, ToCameraActivity.base64ToBitmap(p.last().getString("takeImage")).getWidth());
        // The helper activity finishes once it has answered.
        assertTrue(a.isFinishing());
    }

    @Test
    public void cameraRefusedClosesWithoutAnswer() {
        send("openCamera", "{}");
        ToCameraActivity a = Robolectric.buildActivity(ToCameraActivity.class, next()).setup().get();
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(CAMERA, r.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1});
        assertTrue(a.isFinishing());
        assertTrue(p.results.isEmpty());
    }

    private ToPhotoActivity pick(String json) {
        // The intent must equal the plugin's picker intent, action, data and type alike, for the
        // fake handler to resolve it.
        handles(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"));
        send("openPhotoAlbum", json);
        return Robolectric.buildActivity(ToPhotoActivity.class, next()).setup().get();
    }

    @Test
    public void openPhotoAlbumWithCompressSendsThePickToThePage() throws Exception {
        ToPhotoActivity a = pick("{isCompress:true}");
        Intent picker = next();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File f = new File(app.getCacheDir(), "pick.jpg");
        jpeg(f);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertTrue(TestPage.await(() -> p.last() != null));
        // The 30-pixel height of the 40x30 source is still there after compression.
        assertEquals(30, ToCameraActivity.base64ToBitmap(p.last().getString("takeImage")).getHeight());
    }

    @Test
    public void openPhotoAlbumAnswersItsOwnCallAfterAnotherEvent() throws Exception {
        ToPhotoActivity a = pick("{}");
        Intent picker = next();
        // Another action arrives while the picker is open; byAction shows that the photo still
        // answers the openPhotoAlbum call.
        send("passenger", "{}");
        File f = new File(app.getCacheDir(), "pick.jpg");
        jpeg(f);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertTrue(TestPage.await(() -> p.last() != null));
        assertEquals(40, ToCameraActivity.base64ToBitmap(p.byAction.get("openPhotoAlbum").getString("takeImage")).getWidth());
    }

    @Test
    public void photoPickCancelledClosesWithoutAnswer() {
        ToPhotoActivity a = pick("{}");
        // RESULT_CANCELED with no data ends the activity, and the page gets nothing.
        shadowOf(a).receiveResult(next(), Activity.RESULT_CANCELED, null);
        assertTrue(a.isFinishing());
        assertTrue(p.results.isEmpty());
    }

    private static CacheStationDTO station(String id, String value) {
        CacheStationDTO s = new CacheStationDTO();
        s.id = id;
        s.value = value;
        return s;
    }

    @Test
    public void getStationInfoLooksUpByIdFirstThenValue() {
        // Two rows are saved so that lookups by id and by value can be told apart.
        OrmDbHelper.getInstance(app).save(CacheStationDTO.class, Arrays.asList(station("BJP", "北京"), station("SHH", "上海")));
        // id and value point at different rows; getting back the SHH row's value shows that id is
        // used first.
        String byId = p.send("getStationInfo", "{id:'SHH', value:'北京'}").getString("stationInfo");
        assertEquals("上海", JSON.parseObject(byId).getString("value"));
        assertEquals("BJP", JSON.parseObject(p.send("getStationInfo", "{value:'北京'}").getString("stationInfo")).getString("id"));
        // With neither key given, stationInfo is the string null.
        assertEquals("null", p.send("getStationInfo", "{}").getString("stationInfo"));
    }

    @Test
    public void startShareSavesThePageAndOffersTheImage() {
        // With captureScreen false, the failure key carries the reason instead of a path.
        assertEquals("captureScreen is false", p.send("startShare", "{captureScreen:false}").getString("截图保存失败了"));
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        String path = p.send("startShare", "{captureScreen:true, content:'t1', contentType:'image'}").getString("截图保存成功");
        assertTrue(new File(path).isFile());
        // The share intent sits in the EXTRA_INTENT of the intent that was started.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void startShareRefusesANameOutsideTheScreenshotFolder() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // content becomes part of the file name; a name containing ../ is reported under the
        // failure key at the joined path, and no file is written there.
        JSONObject r = p.send("startShare", "{captureScreen:true, content:'/../../x'}");
        assertTrue(r.getString("截图保存失败了").endsWith("Screenshot_/../../x.png"));
        assertFalse(new File(r.getString("截图保存失败了")).exists());
    }

    @Test
    public void startLauncherOpensMainTabAndClosesH5Pages() {
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class,
                new Intent().putExtra("url", "https://m.example.test/www/b.html")).setup().get();
        // Sent from a real container activity, which must be finishing once the main tab opens.
        h5.getPage().sendEvent("startLauncher", JSON.parseObject("{index:'2'}"));
        Intent main = next();
        assertEquals("com.SolteZo.ui.activity.MainActivity", main.getComponent().getClassName());
        // index is passed through as a string extra.
        assertEquals("2", main.getStringExtra("index"));
        assertTrue(h5.isFinishing());
    }

    @Test
    public void getAppInfoAnswersTheVersion() {
        assertEquals("1.0.0", p.send("getAppInfo", "{}").getString("versionName"));
    }

    @Test
    public void openNoticePageOpensTheNoticeApp() {
        assertEquals("打开通知成功", p.send("openNoticePage", "{}").getString("openNotice"));
        assertEquals("com.SolteZo.ui.activity.NoticePageActivity", next().getComponent().getClassName());
    }

    @Test
    public void getConfigAnswersJsonStringOrEmpty() {
        ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName())).loadConfig();
        // Config has to be loaded first. A JSON config value comes back as an object, a plain
        // value as a string, and an unknown key as an empty string.
        JSONObject v = p.send("getConfig", "{getConfigKey:'RPC_Time_Out_Duration'}").getJSONObject("configValue");
        assertEquals("20", v.getJSONArray("configList").getJSONObject(0).getString("duration"));
        assertEquals("YES", p.send("getConfig", "{getConfigKey:'mPaaS_H5App_Rpc'}").getString("configValue"));
        assertEquals("", p.send("getConfig", "{getConfigKey:'none'}").getString("configValue"));
    }

    @Test
    public void buyTicketSucceedStoresTheTripsForReminders() throws Exception {
        // An empty tickets list is refused with its own message.
        assertEquals("购票信息为空", p.send("buyTicketSucceed", "{tickets:[]}").getString("result"));
        assertEquals("购票信息保存成功", p.send("buyTicketSucceed",
                "{tickets:[{train_date:'20270105', start_time:'0830', station_train_code:'G1'}]}").getString("result"));
        PushInfoBean b = OrmDbHelper.getInstance(app).query(PushInfoBean.class).get(0);
        assertEquals("G1", b.station_train_code);
        // train_date and start_time are joined in the pattern yyyyMMddHHmm and parsed in the
        // default time zone to give timeMillis.
        assertEquals(new SimpleDateFormat("yyyyMMddHHmm").parse("202701050830").getTime(), b.timeMillis);
    }

    @Test
    public void makeCallShowsTheNumberAndDials() {
        assertEquals("电话号码12306", p.send("makeCall", "{phoneNum:'12306'}").getString("toDial"));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("12306", ((TextView) d.findViewById(R.id.text_phone_num)).getText().toString());
        // Without CALL_PHONE the dial button only opens the dialer; after the permission is
        // granted, the same button places the call directly.
        d.findViewById(R.id.dial_btn).performClick();
        assertEquals(Intent.ACTION_DIAL, next().getAction());
        shadowOf(app).grantPermissions(CALL_PHONE);
        d.findViewById(R.id.dial_btn).performClick();
        assertEquals(Intent.ACTION_CALL, next().getAction());
    }
}
