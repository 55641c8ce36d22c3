package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.SolteZo.h5.TestPage;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.devtool.tools.hotswap.resource.ResourceDataManager;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.devtool.tools.hotswap.resource.ResourceInfo;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5ProviderManager;
import com.alipay.mobile.nebula.provider.H5PatchProvider;
import com.alipay.mobile.rome.syncservice.up.SyncUplinkCallbackType;
import com.mobile.ticket.scan.constant.Constants;
import com.mobile.ticket.scan.scheme.SchemeGenerator;
import com.mobile.ticket.scan.scheme.SchemeModule;
import com.mpaas.mpaasadapter.LaunchPipelineValve;
import com.mpaas.nebula.adapter.api.MPaaSNebula;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import gateway.GatewayRule;

@RunWith(RobolectricTestRunner.class)
public class CoreOwnMoreTest {
    @Rule
    public final GatewayRule gateway = new GatewayRule();
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Constructed and not kept, so the tests depend only on what its constructor sets up.
        new LauncherApplicationAgent(app, null);
    }

    private static void write(File f, String text) throws Exception {
        // Creates missing parent folders so nested paths like nebula/20000001_1.0/index.html can
        // be written straight away.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void hotPatchByUrlAppliedThenRolledBack() throws Exception {
        byte[] patch = "patch-v3".getBytes(StandardCharsets.UTF_8);
        JSONObject res = new JSONObject();
        res.put("content", java.util.Base64.getEncoder().encodeToString(patch));
        gateway.server.resources.put("HOTPATCH:hp2", res);
        JSONObject item = new JSONObject();
        item.put("bizType", "HOTPATCH");
        item.put("resId", "hp2");
        item.put("resVersion", "3");
        item.put("fileUrl", gateway.server.url().replace("/gateway", "/res/HOTPATCH/hp2"));
        // Digest of the raw bytes, so the downloaded content must decode back to exactly these
        // bytes to pass.
        item.put("fileMD5", CoreOwnHotPatchTest.md5(patch));
        gateway.server.releaseItems.add(item);
        File applied = AlipayAndfixManager.getInstance().getPatchManager().getPatchDir();
        assertEquals(1, HotPatchUtils.process(app, false));
        assertEquals(1, applied.listFiles().length);

        LoggerFactory.getLogContext().setHotpatchVersion("3"); // loaded at the next start
        // The item object is the one held in the server's list, so marking it rollback changes
        // what the next process call receives.
        item.put("rollback", true);
        assertEquals(1, HotPatchUtils.process(app, false));
        assertEquals(0, applied.listFiles().length);
        // The rollback also removes the stored row, leaving the applied-items map empty.
        assertTrue(DynamicReleaseDatabaseHelper.getInstance(app).queryAppliedDynamicResourceItem().isEmpty());
    }

    @Test
    public void launchValveFillsIdsOnlyWhenEmpty() {
        // Clearing the id makes the valve fill it from DeviceInfo; the second run, with "given"
        // already set, shows that an existing id is kept.
        LoggerFactory.getLogContext().setDeviceId(null);
        new LaunchPipelineValve().run();
        assertEquals(DeviceInfo.createInstance(app).getmDid(), LoggerFactory.getLogContext().getDeviceId());
        LoggerFactory.getLogContext().setDeviceId("given");
        new LaunchPipelineValve().run();
        assertEquals("given", LoggerFactory.getLogContext().getDeviceId());
    }

    @Test
    public void containerPatchProviderPatchesOfflinePackage() throws Exception {
        // Called before the provider lookup below; its return value is not used.
        MPaaSNebula.getInstance();
        H5PatchProvider provider = (H5PatchProvider) H5ProviderManager.get().getProvider(H5PatchProvider.class.getName());
        // Old package folder with two files; the patch replaces one and removes the other.
        File old = new File(app.getFilesDir(), "nebula/20000001_1.0");
        write(new File(old, "index.html"), "v1");
        write(new File(old, "old.js"), "x");
        File patch = new File(app.getCacheDir(), "p.zip");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(patch))) {
            z.putNextEntry(new ZipEntry("index.html"));
            z.write("v2".getBytes(StandardCharsets.UTF_8));
            // An entry named with a .delete suffix and no body; the assertions below expect old.js
            // to be absent from the new folder.
            z.putNextEntry(new ZipEntry("old.js.delete"));
        }
        // The digest covers the whole patch zip file, read after its stream is closed.
        String md5 = CoreOwnHotPatchTest.md5(Files.readAllBytes(patch.toPath()));
        File dest = new File(app.getFilesDir(), "nebula/20000001_1.1");
        // "0123" is not the zip's digest, so patcherDir answers false; the same call with the real
        // digest then succeeds.
        assertFalse(provider.patcherDir(app, dest.getPath(), old.getPath(), patch.getPath(), null, "0123"));
        assertTrue(provider.patcherDir(app, dest.getPath(), old.getPath(), patch.getPath(), null, md5));
        assertEquals("v2", read(new File(dest, "index.html")));
        assertFalse(new File(dest, "old.js").exists());
        // The old folder is left unchanged: the patched package is written to dest, not in place.
        assertEquals("v1", read(new File(old, "index.html")));
    }

    @Test
    public void hotSwapResourceDataKeptInPrefs() throws Exception {
        ResourceDataManager m = ResourceDataManager.getInstance();
        m.setHotResource(app, Collections.singletonMap("drawable/logo", new ResourceInfo()));
        assertTrue(m.getHotResourceData(app).containsKey("drawable/logo"));
        m.record(app);
        // A record time above 0 in the hotswap_record preferences shows that record wrote its time
        // stamp.
        assertTrue(app.getSharedPreferences("hotswap_record", 0).getLong(ResourceDataManager.KEY_NAME_RECORD_TIME, 0) > 0);
    }

    @Test
    public void schemeForNativeAndWebviewOnly() {
        Uri uri = SchemeGenerator.generateScheme(new SchemeModule(Constants.SCHEME_PREFIX, "20000001", "native", "a=1&b=2"));
        // bizData is encoded as one query value, so = and & inside it become %3D and %26, and
        // getQueryParameter decodes them back.
        assertEquals("alipays://platformapi/startApp?appId=20000001&bizType=native&bizData=a%3D1%26b%3D2", uri.toString());
        assertEquals("a=1&b=2", uri.getQueryParameter("bizData"));
        assertEquals("webview", SchemeGenerator.generateScheme(
                new SchemeModule(Constants.SCHEME_PREFIX, "1", "webview", "")).getQueryParameter("bizType"));
        // Only native and webview give a scheme here; web and MSPAY give null.
        assertNull(SchemeGenerator.generateScheme(new SchemeModule(Constants.SCHEME_PREFIX, "1", "web", "d")));
        assertNull(SchemeGenerator.generateScheme(new SchemeModule(Constants.SCHEME_PREFIX, "1", "MSPAY", "d")));
        // toType maps 1 and 2 to their types and an unmapped code such as 7 to TYPE_NONE.
        assertEquals(SyncUplinkCallbackType.TYPE_NORMAL, SyncUplinkCallbackType.toType(1));
        assertEquals(SyncUplinkCallbackType.TYPE_LIKE_RPC, SyncUplinkCallbackType.toType(2));
        assertEquals(SyncUplinkCallbackType.TYPE_NONE, SyncUplinkCallbackType.toType(7));
    }

    @Test
    public void cleanOnStartDropsOlderVersionsOverTheCap() throws Exception {
        // Storage is set for the BUSI_KOUBEI bucket before files are placed in its folder under
        // dynamicrelease/res.
        ResManager.setStorage(app, ResManager.BUSI_KOUBEI, false);
        File dir = new File(app.getFilesDir(), "dynamicrelease/res/" + ResManager.BUSI_KOUBEI);
        dir.mkdirs();
        for (String name : new String[] {"big_1", "big_2"}) {
            try (RandomAccessFile f = new RandomAccessFile(new File(dir, name), "rw")) {
                f.setLength(60L * 1024 * 1024); // sparse: 120 MiB together, over the 100 MiB cap
            }
        }
        // The test polls for big_1 to go rather than checking at once, so the removal may finish
        // after this call returns; big_2 must survive.
        ResManager.cleanDiskOnStart(app);
        assertTrue(TestPage.await(() -> !new File(dir, "big_1").exists()));
        assertTrue(new File(dir, "big_2").exists());
    }
}
