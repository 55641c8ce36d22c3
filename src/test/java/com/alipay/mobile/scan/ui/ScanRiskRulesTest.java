/*
 * Checks three rules under Robolectric on a fixed 320x480 mdpi screen. The first is the rectangle
 * that maps the on-screen scan window into a camera preview frame. The second is which pixels the
 * finder view shades around its centred box. The third is how RequestInfo.parseQuery splits a
 * query string. Each test builds its own objects, so the tests share no state and can run in any
 * order.
 */
package com.alipay.mobile.scan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;

import com.alipay.mobile.scan.ui.ma.ToolScanTopView;

import cn.com.dorrario.dfp.android.obj.RequestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/** Rules the scan, fingerprint and token jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class ScanRiskRulesTest {

    @Test
    public void cropRectMapsTheRayViewIntoThePreviewFrameAsASquare() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set on the activity before create(), while the window can still take it, so
        // the top view gets the whole screen with no action bar; the ray position used in the
        // expected rectangle assumes that layout.
        controller.get().setTheme(android.R.style.Theme_Material_NoActionBar_Fullscreen);
        Activity activity = controller.create().get();
        ToolScanTopView top = new ToolScanTopView(activity);
        activity.setContentView(top);
        controller.start().resume().visible();
        Camera camera = Camera.open();
        Camera.Parameters p = camera.getParameters();
        // The 640x480 preview is landscape while the screen is portrait, which is why the expected
        // mapping below swaps the axes.
        p.setPreviewSize(640, 480);
        camera.setParameters(p);
        // ray 240x240 at (40,120), widened by 5% a side, screen y -> frame x (x4/3), screen x -> frame y (x1.5),
        // aligned to 4 and squared on the larger side, shifted left by half the difference
        assertEquals(new Rect(124, 40, 396, 396), top.computeCropRect(camera, 320, 480));
        // With no camera there is no preview size to map into, so no rectangle comes back.
        assertNull(top.computeCropRect(null, 320, 480));
    }

    @Test
    public void finderShadesAroundTheCentredBoxOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScaleFinderView finder = new ScaleFinderView(activity, null);
        finder.setScanType(ScanType.SCAN_MA);
        finder.layout(0, 0, 320, 480);
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        finder.draw(new Canvas(bitmap));
        // 118dp half side at mdpi: box (42,122)-(278,358); corners are 16px marks inside it
        assertEquals(0x96000000, bitmap.getPixel(20, 240));
        assertEquals(0x96000000, bitmap.getPixel(160, 100));
        // The box interior is left unpainted (fully transparent 0), so whatever is under the view
        // shows through.
        assertEquals(0, bitmap.getPixel(160, 240));
        // (45,125) is 3px inside the box's top-left corner, so it falls within the 16px corner
        // mark.
        assertEquals(0xFF00C853, bitmap.getPixel(45, 125));
    }

    @Test
    public void queryKeepsOnlyPairsWithAValue() {
        RequestInfo info = new RequestInfo();
        // Traced against the expected map: a=1 is kept and then overwritten by a=4; b= has an
        // empty value and c has no '=', so both are dropped; d=2=3 is dropped as well.
        info.setQuery("a=1&b=&c&d=2=3&a=4");
        assertEquals(Collections.singletonMap("a", "4"), RequestInfo.parseQuery(info));
        // A null RequestInfo gives null, not an empty map.
        assertNull(RequestInfo.parseQuery(null));
    }
}
