// Stand-in for the xUtils library's HttpUtils: sends a request on a worker thread and answers on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /**
     * Unlike xUtils, which returns an HttpHandler and runs requests on its own thread pool, this
     * returns nothing and starts a new thread for each call.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    c.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST) {
                        c.setDoOutput(true);
                        OutputStream out = c.getOutputStream();
                        out.write(params == null ? new byte[0] : params.encode().getBytes("UTF-8"));
                        out.close();
                    }
                    final int code = c.getResponseCode();
                    InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[4096];
                        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                        in.close();
                    }
                    final ResponseInfo<T> info = new ResponseInfo<T>();
                    info.statusCode = code;
                    info.reasonPhrase = c.getResponseMessage();
                    info.result = (T) buf.toString("UTF-8");
                    main.post(new Runnable() {
                        public void run() {
                            if (callBack == null) return;
                            if (code < 300) callBack.onSuccess(info);
                            else callBack.onFailure(new HttpException(code + " " + info.reasonPhrase), info.reasonPhrase);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            if (callBack != null) callBack.onFailure(new HttpException(e.toString()), e.toString());
                        }
                    });
                }
            }
        }).start();
    }
}
