// Stand-in for the mobile framework's HTTP client: runs requests on its own threads with HttpURLConnection.
package com.alipay.mobile.common.transport.http;

import android.content.Context;

import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public HttpManager(Context context) {
    }

    public Future<Response> execute(final Request request) {
        return EXECUTOR.submit(() -> run((HttpUrlRequest) request));
    }

    private Response run(HttpUrlRequest request) throws IOException {
        TransportCallback callback = request.getCallback();
        if (callback != null) {
            callback.onPreExecute(request);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout((int) request.getTimeout());
            conn.setReadTimeout((int) request.getTimeout());
            for (Map.Entry<String, String> e : request.getHeaders().entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            if (request.getReqData() != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(request.getReqData());
                }
            }
            int code = conn.getResponseCode();
            HttpUrlHeader header = new HttpUrlHeader();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    header.setHead(e.getKey(), e.getValue().get(0));
                }
            }
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            String path = request instanceof DownloadRequest ? ((DownloadRequest) request).getPath() : null;
            byte[] body = copy(in, path != null && code < 300 ? new FileOutputStream(path) : null,
                    conn.getContentLength(), request);
            Response response = new Response(code, header, body);
            if (callback != null) {
                if (code < 300) {
                    callback.onPostExecute(request, response);
                } else {
                    callback.onFailed(request, code, conn.getResponseMessage());
                }
            }
            return response;
        } catch (IOException e) {
            if (callback != null) {
                callback.onFailed(request, 0, String.valueOf(e));
            }
            throw e;
        }
    }

    private static byte[] copy(InputStream in, OutputStream file, int length, HttpUrlRequest request) throws IOException {
        ByteArrayOutputStream mem = new ByteArrayOutputStream();
        OutputStream out = file != null ? file : mem;
        long done = 0;
        try {
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (file != null && length > 0 && request.getCallback() != null) {
                        request.getCallback().onProgressUpdate(request, (double) done / length);
                    }
                }
                in.close();
            }
        } finally {
            out.close();
        }
        return mem.toByteArray();
    }
}
