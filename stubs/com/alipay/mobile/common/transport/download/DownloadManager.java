// Stand-in for the mobile framework's download manager: runs downloads through HttpManager.
package com.alipay.mobile.common.transport.download;

import android.content.Context;

import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.http.HttpManager;

import java.util.concurrent.Future;

public class DownloadManager {
    private final HttpManager httpManager;

    public DownloadManager(Context context) {
        httpManager = new HttpManager(context);
    }

    public Future<Response> addDownload(DownloadRequest request) {
        return httpManager.execute(request);
    }
}
