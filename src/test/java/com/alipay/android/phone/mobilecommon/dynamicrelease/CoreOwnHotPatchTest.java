package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import gateway.GatewayRule;

@RunWith(RobolectricTestRunner.class)
public class CoreOwnHotPatchTest {
    /**
     * A JUnit rule on an instance field is built again for each test, so release items added by
     * one test don't carry into the next.
     */
    @Rule
    public final GatewayRule gateway = new GatewayRule();
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    static String md5(byte[] b) throws Exception {
        // Lower-case hex, padded by %032x so a digest with leading zero bytes keeps all 32 digits;
        // signum 1 makes BigInteger read the bytes as unsigned.
        return String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(b)));
    }

    /**
     * Passing null sends the true digest of the patch bytes; any other value is sent as given, to
     * test the refusal path.
     */
    private JSONObject item(String md5) throws Exception {
        byte[] patch = "patch-bytes".getBytes("UTF-8");
        JSONObject o = new JSONObject();
        o.put("bizType", "HOTPATCH");
        o.put("resId", "hp1");
        o.put("resVersion", "2");
        // NO_WRAP keeps the base64 on one line inside the JSON value.
        o.put("fileContent", Base64.encodeToString(patch, Base64.NO_WRAP));
        o.put("fileMD5", md5 != null ? md5 : md5(patch));
        return o;
    }

    private File[] applied() {
        return AlipayAndfixManager.getInstance().getPatchManager().getPatchDir().listFiles();
    }

    @Test
    public void noItemsChangesNothing() throws Exception {
        assertEquals(0, HotPatchUtils.process(app, false));
        assertEquals(0, applied().length);
    }

    @Test
    public void goodItemIsAppliedAndStored() throws Exception {
        gateway.server.releaseItems.add(item(null));
        assertEquals(1, HotPatchUtils.process(app, false));
        assertEquals(1, applied().length);
        // Applied items are keyed as bizType:resId and map to the version that was applied.
        assertEquals("2", DynamicReleaseDatabaseHelper.getInstance(app).queryAppliedDynamicResourceItem().get("HOTPATCH:hp1"));
        assertTrue(KillProcess.isNeedRestart(app)); // SDK 24+: applied without a forced kill, restart flagged
        assertEquals(0, HotPatchUtils.process(app, false)); // already applied: the server offers nothing new
    }

    @Test
    public void patchFromEarlierStartIsRolledBack() throws Exception {
        gateway.server.releaseItems.add(item(null));
        assertEquals(1, HotPatchUtils.process(app, false));
        app.onCreate(); // the next start reports the patch loaded
        // The item is changed in place in the server's list, so the same id and version now come
        // back marked rollback.
        gateway.server.releaseItems.getJSONObject(0).put("rollback", true);
        assertEquals(1, HotPatchUtils.process(app, false));
        assertEquals(0, applied().length);
        // After the rollback the log context reports hotpatch version "0".
        assertEquals("0", LoggerFactory.getLogContext().getHotpatchVersion());
    }

    @Test
    public void badMd5IsRefused() throws Exception {
        // A digest that doesn't match the patch bytes: the item isn't counted and nothing reaches
        // the patch folder.
        gateway.server.releaseItems.add(item("00000000000000000000000000000000"));
        assertEquals(0, HotPatchUtils.process(app, false));
        assertEquals(0, applied().length);
    }

    @Test
    public void itemEscapingItsFolderIsRefused() throws Exception {
        JSONObject bad = item(null);
        // A resId with parent steps would lead outside the patch folder if joined to a path; the
        // item must be refused and nothing applied.
        bad.put("resId", "../../evil");
        gateway.server.releaseItems.add(bad);
        assertEquals(0, HotPatchUtils.process(app, false));
        assertEquals(0, applied().length);
    }
}
