// Stand-in for the xUtils library's BitmapUtils: decodes a local image file or http URL and hands it to the callback.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {
    public BitmapUtils(Context context) {
    }

    /**
     * Unlike xUtils, there is no memory or disk cache and the config's max size is not used for
     * scaling; each call starts its own thread and decodes at full size.
     */
    public <T extends View> void display(final T container, final String uri, final BitmapDisplayConfig config,
                                         final DefaultBitmapLoadCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                Bitmap bmp = null;
                BitmapLoadFrom from = BitmapLoadFrom.DISK_CACHE;
                try {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inPreferredConfig = config == null ? Bitmap.Config.ARGB_8888 : config.bitmapConfig;
                    if (uri.startsWith("http")) {
                        from = BitmapLoadFrom.URI;
                        InputStream in = new URL(uri).openStream();
                        bmp = BitmapFactory.decodeStream(in, null, o);
                        in.close();
                    } else {
                        bmp = BitmapFactory.decodeFile(uri, o);
                    }
                } catch (Exception e) {
                    bmp = null;
                }
                final Bitmap result = bmp;
                final BitmapLoadFrom f = from;
                main.post(new Runnable() {
                    public void run() {
                        if (result != null) callBack.onLoadCompleted(container, uri, result, config, f);
                        else callBack.onLoadFailed(container, uri, null);
                    }
                });
            }
        }).start();
    }
}
