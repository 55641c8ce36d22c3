/*
 * Robolectric tests for three parts of dynamic release: the AIDL processor interface, the zip
 * extractor and the start-strategy factory. The first test sends a call through the generated
 * proxy into a stub in the same process, so the arguments and the result cross a Parcel both ways.
 * The second builds a one-entry zip in the cache folder, extracts it and then tries a zip that was
 * never written. The third reads the built-in strategy, stores a JSON strategy in
 * SharedPreferences and reads again. The tests share nothing but the Robolectric application,
 * whose cache folder and preferences they write.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.IBinder;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.IDynamicReleaseProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.ZipExtractor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartStrategy;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartStrategyFactory;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mpaas.bundle.record.ZipFileRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CoreOwnDynamicReleaseTest {

    /** A call goes through the Proxy, a Parcel and the Stub's onTransact and back. */
    @Test
    public void aidlProcessorRoundTripsThroughProxyAndStub() throws Exception {
        // Filled inside the stub, so after the proxy call it shows what actually arrived on the
        // far side of the Parcel.
        final List<String> seen = new ArrayList<>();
        IDynamicReleaseProcessor.Stub stub = new IDynamicReleaseProcessor.Stub() {
            @Override
            public DynamicReleaseProcessResult processDynamicRelease(String biz, List<DynamicReleaseEntity> rb, List<DynamicReleaseEntity> ap) {
                // Records biz, id and version of the first entry; for the entity built below this
                // gives "HOTPATCH:hp1:2", the string the assertion expects.
                seen.add(biz + ":" + ap.get(0).getResId() + ":" + ap.get(0).getResVersion());
                return DynamicReleaseProcessResult.SUCCESS;
            }

            @Override
            public void processRpcLimit(long l) {
            }

            @Override
            public boolean unzip(String a, String b) {
                // Answering true only for equal arguments lets the last assertion confirm that
                // both strings arrived unchanged.
                return a.equals(b);
            }
        };
        // The proxy class is nested in Stub and is not public, so it is loaded by its binary name
        // and its IBinder constructor is opened by reflection.
        Class<?> proxyClass = Class.forName(IDynamicReleaseProcessor.class.getName() + "$Stub$Proxy");
        Constructor<?> c = proxyClass.getDeclaredConstructor(IBinder.class);
        c.setAccessible(true);
        // Passing the stub itself as the binder means the proxy's transact runs the stub's
        // onTransact in this process, with no service binding.
        IDynamicReleaseProcessor proxy = (IDynamicReleaseProcessor) c.newInstance((IBinder) stub);
        // Constructor arguments are positional; the stub reads getResId and getResVersion, so
        // "hp1" and "2" must be what those return for the check below to match.
        List<DynamicReleaseEntity> ap = Arrays.asList(new DynamicReleaseEntity("1", "hp1", "2", null, "d", null));
        // assertSame needs the proxy to hand back the very SUCCESS constant after reading it from
        // the reply Parcel, not just an equal object.
        assertSame(DynamicReleaseProcessResult.SUCCESS, proxy.processDynamicRelease("HOTPATCH", new ArrayList<DynamicReleaseEntity>(), ap));
        assertEquals(Arrays.asList("HOTPATCH:hp1:2"), seen);
        assertTrue(proxy.unzip("x", "x"));
    }

    /** The zip extractor answers the record of what it unzipped where, and null when unzip fails. */
    @Test
    public void zipExtractorAnswersItsRecordOrNullOnFailure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File zipFile = new File(app.getCacheDir(), "diff.zip");
        // try-with-resources closes the stream, which writes the zip's central directory before
        // extraction; without the close the file could not be read as a zip.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
            zip.putNextEntry(new ZipEntry("lib/a.txt"));
            zip.write('a');
        }
        File tarPath = new File(app.getCacheDir(), "out");
        ZipFileRecord record = new ZipExtractor(app).a(zipFile, tarPath);
        assertSame(tarPath, record.tarPath);
        assertTrue(new File(tarPath, "lib/a.txt").isFile());
        // A zip path that was never written must give null, so the test passes only when the
        // failure comes back as a return value and not as an exception.
        assertNull(new ZipExtractor(app).a(new File(app.getCacheDir(), "missing.zip"), tarPath));
    }

    /** Defaults without a stored strategy, the stored override when there is one. */
    @Test
    public void startStrategyDefaultsAndStoredOverride() {
        Application app = RuntimeEnvironment.getApplication();
        StartStrategy def = StartStrategyFactory.create(app);
        // With nothing stored, the first type config of the start timing lists four types, and the
        // user timing holds only BUNDLE.
        assertEquals(4, def.getTypeConfig(StartTiming.WHEN_START.getValue()).get(0).types.size());
        assertEquals(Arrays.asList(DynamicResourceBizType.BUNDLE.getValue()),
                def.getTypeConfig(StartTiming.WHEN_USER.getValue()).get(0).types);
        // The JSON holds one timing (when 1) with one type config of delay 5 and type 1; the
        // preference file name and key must match what the factory reads.
        app.getSharedPreferences("DynamicReleaseTools", Context.MODE_PRIVATE).edit()
                .putString("dynamicrelease_start_strategy",
                        "{\"timingConfigs\":[{\"when\":1,\"typeConfigs\":[{\"delay\":5,\"types\":[1]}]}]}").commit();
        StartStrategy stored = StartStrategyFactory.create(app);
        assertEquals(5L, stored.getTypeConfig(1).get(0).delay);
        // The stored strategy replaces the defaults as a whole: the user timing, absent from the
        // JSON, now has no configs.
        assertTrue(stored.getTypeConfig(StartTiming.WHEN_USER.getValue()).isEmpty());
    }
}
