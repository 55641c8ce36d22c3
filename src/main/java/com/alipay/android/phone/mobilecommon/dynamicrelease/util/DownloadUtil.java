/*
 * Downloads a file to a local path unless a copy already there matches the expected MD5, either
 * blocking until it is done or handing off to a transport callback. verifyFileMd5 is shared by
 * both paths and deletes a local file whose hash does not match, so a stale copy is removed before
 * the new download.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;

import java.io.File;
import java.util.concurrent.Future;

public class DownloadUtil {
    public static boolean downloadUrlSync(Context context, boolean forceDownload, String filePath, String fileUrl,
            String fileMd5) {
        LoggerFactory.getTraceLogger().info("DynamicRelease", "downloadUrlSync fileUrl:" + fileUrl);
        boolean ret = false;
        // A null or empty path or URL skips everything and returns false.
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileUrl)) {
            // With an empty fileMd5 the check always fails, so the file is downloaded every time
            // and the final check also returns false.
            if (forceDownload || !verifyFileMd5(filePath, fileMd5)) {
                DownloadRequest downloadRequest = new DownloadRequest(fileUrl);
                downloadRequest.setPath(filePath);
                DownloadManager downloadManager = new DownloadManager(context);
                Future<?> future = downloadManager.addDownload(downloadRequest);
                try {
                    // Blocks the calling thread until the download finishes; a failure or
                    // interruption is only logged, and the outcome is decided by the hash check
                    // that follows.
                    future.get();
                } catch (Throwable tr) {
                    LoggerFactory.getTraceLogger().info("DynamicRelease", "downloadUrlSync url: " + fileUrl + " failed:" + Log.getStackTraceString(tr));
                }
                ret = verifyFileMd5(filePath, fileMd5);
            } else {
                ret = true;
            }
        }
        return ret;
    }

    public static boolean downloadUrlAsync(Context context, boolean forceDownload, String filePath, String fileUrl,
            String fileMd5, TransportCallback transportCallback) {
        LoggerFactory.getTraceLogger().info("DynamicRelease", "downloadUrlAsync fileUrl:" + fileUrl);
        boolean ret = false;
        if (!TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileUrl)) {
            if (forceDownload || !verifyFileMd5(filePath, fileMd5)) {
                DownloadRequest downloadRequest = new DownloadRequest(fileUrl);
                downloadRequest.setPath(filePath);
                downloadRequest.setTransportCallback(transportCallback);
                DownloadManager downloadManager = new DownloadManager(context);
                // Returns true only when the existing file already matches; once a download is
                // started the result is false, and completion arrives through transportCallback.
                downloadManager.addDownload(downloadRequest);
            } else {
                ret = true;
            }
        }
        return ret;
    }

    private static boolean verifyFileMd5(String filePath, String fileMd5) {
        boolean ret = false;
        File file = new File(filePath);
        // A missing file or an empty expected hash counts as a mismatch without deleting anything.
        if (!TextUtils.isEmpty(fileMd5) && file.exists()) {
            String md5 = Md5Util.computeMd5(filePath);
            if (fileMd5.equals(md5)) {
                ret = true;
            } else {
                file.delete();
            }
        }
        return ret;
    }
}
