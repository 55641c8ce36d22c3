/*
 * Shared steps for the main-area tests. gateway() stops any running server, copies
 * stubs/gateway/data into a new temp directory, merges extra entries into config.json and
 * upgrade.json, starts a GatewayServer on that copy, and publishes its address in the gateway.url
 * system property. The other helpers find services through the launcher's micro-application
 * context, reload config, poll the main looper until a condition holds, and read started intents
 * and stored values.
 */
package com.SolteZo.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import gateway.GatewayServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Shared steps of the main-area tests: the gateway with edited data, config reload, waiting. */
final class MainTestSupport {
    /**
     * Static, so one server outlives a single test. It is stopped only by the next gateway() call.
     */
    private static GatewayServer server;

    private MainTestSupport() {
    }

    /** Restarts the gateway stand-in on a copy of its data with the given config and upgrade entries. */
    static void gateway(JSONObject configExtra, JSONObject upgradeExtra) throws Exception {
        if (server != null) server.stop();
        // The path is relative to the working directory. Editing a fresh copy leaves the shared
        // data unchanged for later tests.
        File src = new File("stubs/gateway/data");
        File dir = Files.createTempDirectory("main-gw").toFile();
        for (File f : src.listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        merge(new File(dir, "config.json"), configExtra);
        merge(new File(dir, "upgrade.json"), upgradeExtra);
        // Port 0 lets the system choose a free port, which is why the URL is read back from the
        // server.
        server = GatewayServer.start(0, dir.getPath());
        System.setProperty("gateway.url", server.url());
    }

    private static void merge(File f, JSONObject extra) throws Exception {
        // A null extra leaves the file as it was.
        if (extra == null) return;
        JSONObject o = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        // putAll replaces top-level keys only. For example, {"version":"9.0.0"} overwrites version
        // and keeps every other entry.
        o.putAll(extra);
        Files.write(f.toPath(), o.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    static void reloadConfig() {
        ((ConfigService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(ConfigService.class.getName())).loadConfig();
    }

    /** Runs the main looper until the condition holds (background threads post back to it). */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        // Turns a false result from await into an AssertionError, so the test fails at the wait.
        if (!com.SolteZo.h5.TestPage.await(condition)) throw new AssertionError("condition not reached");
    }

    static String lastOpenedUrl(Activity activity) {
        // Consumes the intent. Returns null if nothing was started.
        Intent i = shadowOf(activity.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getStringExtra("url");
    }

    @SuppressWarnings("unchecked")
    static <T> T service(Class<T> iface) {
        // The cast is unchecked, so a service registered under a different type fails later, where
        // it is used.
        return (T) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(iface.getName());
    }

    static String storedLocation(android.content.ContextWrapper c) {
        // Reads the "location" value that the location tests expect to hold the city name.
        return com.SolteZo.common.storage.StorageUtil.getValue(c, "location");
    }
}
