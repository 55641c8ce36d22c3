package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import gateway.GatewayRule;

/** A resource put then got from disk, and a newer version got from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreOwnResManagerTest {
    @Rule
    public final GatewayRule gateway = new GatewayRule();
    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new LauncherApplicationAgent(app, null);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000); // free space for the download check
    }

    /**
     * Hands the call a callback that saves the first result and opens the latch, then blocks until
     * it has been called or 20 seconds have passed.
     */
    private ResManager.ResResult await(java.util.function.Consumer<ResManager.ResResultsCallback> call) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // A one-element array, because the lambda can capture only effectively final locals but
        // still has to pass a result back.
        ResManager.ResResult[] out = new ResManager.ResResult[1];
        call.accept(results -> {
            out[0] = results.get(0);
            done.countDown();
        });
        // The await result is ignored: on a timeout out[0] stays null, and the caller's assertion
        // fails with a NullPointerException instead of hanging.
        done.await(20, TimeUnit.SECONDS);
        return out[0];
    }

    private static String read(ResManager.ResResult r) throws Exception {
        return new String(Files.readAllBytes(new File(r.path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void putThenGetAndNewerFromServer() throws Exception {
        File src = new File(app.getCacheDir(), "banner.txt");
        Files.write(src.toPath(), "v1".getBytes(StandardCharsets.UTF_8));
        List<ResManager.ResPutParams> put = Collections.singletonList(
                new ResManager.ResPutParams("banner", "1.0", src.getAbsolutePath()));
        assertEquals(ResManager.SUCCESS, await(cb -> ResManager.putResToDisk(app, "testBiz", put, cb)).status);

        ResManager.ResResult disk = await(cb -> ResManager.getResFromDisk(app, "testBiz",
                Collections.singletonList(new ResManager.ResGetParams("banner", "")), cb));
        assertEquals("1.0", disk.version);
        assertEquals("v1", read(disk));

        ResManager.ResResult same = await(cb -> ResManager.getLatestResFromNet(app, "testBiz",
                Collections.singletonList(new ResManager.ResGetParams("banner", "1.0")), cb));
        assertEquals(ResManager.ERR_NO_UPDATE, same.status);

        byte[] v2 = "v2".getBytes(StandardCharsets.UTF_8);
        JSONObject res = new JSONObject();
        res.put("resId", "banner");
        res.put("resVersion", "1.1");
        res.put("fileUrl", gateway.server.url().replace("/gateway", "/res/testBiz/banner"));
        // The digest of v2 must match the downloaded bytes for the result to be SUCCESS.
        res.put("fileMD5", CoreOwnHotPatchTest.md5(v2));
        res.put("content", Base64.getEncoder().encodeToString(v2));
        gateway.server.resources.put("testBiz:banner", res);
        ResManager.ResResult net = await(cb -> ResManager.getLatestResFromNet(app, "testBiz",
                Collections.singletonList(new ResManager.ResGetParams("banner", "1.0")), cb));
        assertEquals(ResManager.SUCCESS, net.status);
        assertEquals("1.1", net.version);
        assertEquals("v2", read(net));
    }
}
