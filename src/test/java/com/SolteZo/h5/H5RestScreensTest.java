/*
 * Covers two screens reached without a tab: the back press on the first page of a deep link, which
 * has to open the main app and finish, and WarningDialogActivity started by RPCExceptionHandler
 * for an RpcException with code 1002. The dialog's title, content and buttons are checked after
 * building it from the very intent the handler sent.
 */
package com.SolteZo.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.SolteZo.InitClient;
import com.SolteZo.TicketActivityManager;
import com.SolteZo.api.R;
import com.SolteZo.common.rpc.RPCExceptionHandler;
import com.SolteZo.common.view.WarningDialogActivity;
import com.SolteZo.ui.activity.OpenSchemeActivity;
import com.alipay.mobile.common.rpc.RpcException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** OpenSchemeActivity's back at the start page, and WarningDialogActivity as the 1002 handler opens it. */
@RunWith(RobolectricTestRunner.class)
public class H5RestScreensTest {
    @Test
    public void backOnTheStartPageOpensTheMainApp() {
        // The container is set up inside this test only; the 1002 test runs without it.
        InitClient.initFrameWork();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("mobile12306://open?appid=60000004&url=/www/login.html&title=Login"));
        Activity a = Robolectric.buildActivity(OpenSchemeActivity.class, link).setup().get();
        // Back on the start page of a deep link starts MainActivity and finishes the deep-link
        // screen.
        a.onBackPressed();
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.SolteZo.ui.activity.MainActivity", main.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void code1002WarningShowsMessageAndItsButtonCloses() {
        // The activity manager singleton is created before the handler runs.
        TicketActivityManager.getInstance();
        // Every argument but the RpcException is null; only code 1002 and its message drive the
        // result.
        RPCExceptionHandler.getInstance().onRPCException(null, null, null, null, null, null,
                new RpcException(1002, "操作过于频繁"), null);
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WarningDialogActivity.class.getName(), sent.getComponent().getClassName());
        // The intent the handler sent is reused to build the dialog activity, so the extras it set
        // reach the screen.
        Activity w = Robolectric.buildActivity(WarningDialogActivity.class, sent).setup().get();
        assertEquals("操作过于频繁", ((TextView) w.findViewById(R.id.title)).getText().toString());
        // The content is a fixed prefix followed by the code 1002.
        assertEquals("异常信息是：1002", ((TextView) w.findViewById(R.id.content)).getText().toString());
        // Only one button shows: cancel is GONE and sure is VISIBLE.
        assertEquals(View.GONE, w.findViewById(R.id.cancel).getVisibility());
        View sure = w.findViewById(R.id.sure);
        assertEquals(View.VISIBLE, sure.getVisibility());
        sure.performClick();
        assertTrue(w.isFinishing());
    }
}
