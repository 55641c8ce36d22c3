// Stand-in for the CCB pay SDK's shared helper: stored pay parameters, the result listener,
// result messages and the loading dialog.
package com.symetor.ccbrailwaypay.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.symetor.ccbrailwaypay.message.CcbPayResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class CcbPayUtil {
    private static final CcbPayUtil INSTANCE = new CcbPayUtil();
    private final Map<String, String> data = new HashMap<>();
    private CcbPayResultListener listener;
    private ProgressDialog loading;

    public static CcbPayUtil getInstance() {
        return INSTANCE;
    }

    public void setListener(CcbPayResultListener listener) {
        this.listener = listener;
    }

    public void setData(String key, String value) {
        data.put(key, value);
    }

    public String getData(String key) {
        return data.get(key);
    }

    /** Code 0 hands msg to onSuccess, any other code to onFailed; the listener is used once. */
    public void onSendendResultMsg(final int code, final String msg) {
        final CcbPayResultListener l = listener;
        listener = null;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    l.onSuccess(msg);
                } else {
                    l.onFailed(msg);
                }
            }
        });
    }

    public String sendMsgCreate(String success, String errCode, String errMsg, String url) {
        JSONObject o = new JSONObject();
        try {
            o.put("SUCCESS", success).put("ERRCODE", errCode).put("ERRMSG", errMsg).put("URL", url);
        } catch (JSONException e) {
            CcbSdkLogUtil.i("sendMsgCreate", e.getMessage());
        }
        return o.toString();
    }

    public boolean isSuccess(JSONObject result) {
        return "Y".equals(result.optString("SUCCESS"));
    }

    public int getDimensionToDip(int dip, DisplayMetrics dm) {
        return (int) (dip * dm.density + 0.5f);
    }

    public Bitmap getImageFromAssetsFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    public void showLoadingDialog(Activity activity) {
        dismissLoading();
        loading = ProgressDialog.show(activity, null, "加载中...");
    }

    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            try {
                loading.dismiss();
            } catch (IllegalArgumentException ignored) {
                // the activity's window is already gone
            }
        }
        loading = null;
    }
}
