/*
 * Turns a list of dynamic-release items into local files under the app's files directory,
 * producing one DynamicReleaseEntity per item that ends with a file whose MD5 matches. For each
 * item, fetchResources calls fetchResource2, which tries these sources in order: an existing file
 * in the version folder, a matching file found by scanning the business-type folder, inline Base64
 * content, a merge of a diff onto an installed bundle through mergeDiff, and finally a download
 * from fileUrl. Every candidate is checked with verifyMd5 and deleted when it fails.
 * fetchResource2 throws typed exceptions that fetchResources maps to behaviour-log results, while
 * mergeDiff logs its own steps and only returns true or false.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseBehaveLogger;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.BundlePatchCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.ZipExtractor;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.patch.BasePatcher;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.common.transport.download.DownloadManager;
import com.alipay.mobile.common.transport.download.DownloadRequest;
import com.alipay.mobile.quinox.bundle.bytedata.ByteDataBundleOperator;
import com.alipay.mobile.quinox.security.Md5Verifier;
import com.alipay.mobile.quinox.utils.FileUtil;
import com.alipay.mobile.quinox.utils.TraceLogger;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

public final class DownloadProcessor {
    /**
     * Supplies the files directory, private directories, application info and DownloadManager for
     * every step; resource paths are built under getFilesDir().
     */
    private final Context context;

    public DownloadProcessor(Context context) {
        super();
        this.context = context;
    }

    /**
     * Items are handled one at a time. A failure inside fetchResource2 is logged and that item is
     * skipped, so the returned list can be shorter than resourceItems, or empty.
     */
    public List<DynamicReleaseEntity> fetchResources(DynamicResourceInfo dri, List<DynamicResourceItem> resourceItems, TransportCallback transportCallback) {
        final List<DynamicReleaseEntity> entities = new ArrayList<>(resourceItems.size());
        final String version = dri.version;
        final DynamicResourceBizType type = dri.bizType;
        for (DynamicResourceItem resourceItem : resourceItems) {
            DownloadItem downloadItem = new DownloadItem(type, version, resourceItem);
            try {
                String fileLocation = fetchResource2(downloadItem, transportCallback);

                LoggerFactory.getTraceLogger().warn("DynamicRelease", "Downloaded item location: "+ fileLocation);

                // Each path that reaches this point has already passed the fileMD5 check in
                // fetchResource2, whichever source produced it.
                DynamicReleaseEntity entity = new DynamicReleaseEntity(version, resourceItem.resId, resourceItem.resVersion, resourceItem.resType, resourceItem.issueDesc, fileLocation);
                entities.add(entity);
            } catch (Throwable th) {
                // The result string depends on the cause. DynamicReleaseException (download failed
                // or produced no file) is logged as Fail_Download. Md5VerifyException (downloaded
                // file had the wrong MD5) is logged as Fail_Verify. Anything else, such as the
                // IOException for an unresolvable path or an undeletable file, is logged as
                // Fail_IO.
                String result = "Start|Fail_IO";
                if (th instanceof DynamicReleaseException) {
                    result =  "Start|Fail_Download";
                } else if (th instanceof Md5VerifyException) {
                    result =  "Start|Download|Fail_Verify";
                }
                DynamicReleaseBehaveLogger.writeLog(type.name(), resourceItem.resId, resourceItem.resVersion, resourceItem.resStatus.intValue(), result, th);
            }
        }

        return entities;
    }

    /**
     * Only BUNDLE has a diff source: the installed bundle's location, read from the config in the
     * private "plugins" directory. Any other type, or any error while reading, yields null, and
     * fetchResource2 then skips the merge.
     */
    private static String getDiffSource(Context context, DynamicResourceBizType type, String resId) {
        String diffSource = null;
        switch (type) {
            case BUNDLE: {
                try {
                    ByteDataBundleOperator bundleOperator = new ByteDataBundleOperator(context.getDir("plugins", Context.MODE_PRIVATE));
                    diffSource = bundleOperator.getBundleLocationFromCfg(resId, null);
                } catch (Throwable th) {
                    TraceLogger.w("DynamicRelease", th);
                }
                break;
            }
        }
        return diffSource;
    }

    /**
     * Returns an absolute path whose content matches fileMD5, or throws. Each source below is
     * tried only when the earlier ones left no verified file.
     */
    private String fetchResource2(DownloadItem downloadItem, TransportCallback transportCallback) throws IOException {
        LoggerFactory.getTraceLogger().info("DynamicRelease", "fetchResource(downloadItem=" + downloadItem + ")");
        File resolvedFile = resolveFile(downloadItem, downloadItem.fileName);
        if (resolvedFile == null) {
            // resolveFile returns null for an empty name or a path that leaves the work folder.
            // That is reported as an IOException, so fetchResources logs it as Fail_IO.
            throw new IOException("targetFile is null");
        }
        boolean find = false;
        if (resolvedFile.exists()) {
            // A file already at the target path with the wrong MD5 is deleted. A failed delete is
            // only logged here, because the inline-content and merge steps delete the target again
            // before writing.
            if (!verifyMd5(downloadItem.fileMD5, resolvedFile)) {
                if (!resolvedFile.delete()) {
                    TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + resolvedFile);
                }
            } else {
                find = true;
            }
        }

        if (!find) {
            // Scans the business-type folder with FileNameFilter, keyed on the target's name. The
            // first listed file whose MD5 matches replaces the target, and that file's own path is
            // what gets returned.
            File toScanDir = new File(context.getFilesDir(), downloadItem.bizType.toLowerCase());
            File[] targetFiles = FileUtil.listFiles(toScanDir, new FileNameFilter(this, resolvedFile.getName()));
            if (targetFiles != null && targetFiles.length > 0) {
                for (File targetFile : targetFiles) {
                    if (targetFile.exists() && downloadItem.fileMD5 != null && verifyMd5(downloadItem.fileMD5, targetFile)) {
                        resolvedFile = targetFile;
                        find = true;
                        break;
                    }
                }
            }
        }

        String result;
        if (find) {
            LoggerFactory.getTraceLogger().info("DynamicRelease", "Reused cached downloaded file:" + resolvedFile);
            result = resolvedFile.getAbsolutePath();
        } else {
            // Inline content: the old file is removed first, and a failed delete aborts with an
            // IOException. The Base64 is then decoded into the file, which is returned only if its
            // MD5 matches. Otherwise it is deleted and the diff and download steps still run.
            if (!TextUtils.isEmpty(downloadItem.fileContent)) {
                if (resolvedFile.exists()) {
                    if (!resolvedFile.delete()) {
                        throw new IOException("Failed to delete targetFile: " + resolvedFile);
                    }
                }
                writeBase64ToFile(downloadItem.fileContent, resolvedFile);
                if (verifyMd5(downloadItem.fileMD5, resolvedFile)) {
                    LoggerFactory.getTraceLogger().info("DynamicRelease", "save fileContent to " + resolvedFile);
                    return resolvedFile.getAbsolutePath();
                } else {
                    if (!resolvedFile.delete()) {
                        TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + resolvedFile);
                    }
                }
            }

            // The diff path runs only when diffMD5 is set and getDiffSource finds a base. Any
            // exception here is logged and swallowed, so the full download below stays available
            // as the fallback.
            if (!TextUtils.isEmpty(downloadItem.diffMD5)) {
                try {
                    String diffSource = getDiffSource(context, DynamicResourceBizType.valueOf(downloadItem.bizType), downloadItem.resId);
                    TraceLogger.d("DynamicRelease", downloadItem.resId + "@" + downloadItem.resVersion + " : diffSource=" + diffSource);
                    if (!TextUtils.isEmpty(diffSource) && mergeDiff(downloadItem, resolvedFile, diffSource)) {
                        // mergeDiff returning true only means the patch step succeeded, so the
                        // merged file is checked against fileMD5 again before it is returned.
                        if (verifyMd5(downloadItem.fileMD5, resolvedFile)) {
                            LoggerFactory.getTraceLogger().info("DynamicRelease", "Success to use diff_file to merge :" + resolvedFile);
                            return resolvedFile.getAbsolutePath();
                        }
                        if (!resolvedFile.delete()) {
                            TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + resolvedFile);
                        }
                    }
                } catch (Throwable th) {
                    TraceLogger.w("DynamicRelease", th);
                }
            }

            // With no fileUrl nothing is fetched, and the existence and MD5 checks below decide
            // the outcome.
            if (!TextUtils.isEmpty(downloadItem.fileUrl)) {
                LoggerFactory.getTraceLogger().info("DynamicRelease", "go to download :" + downloadItem.fileUrl);
                DownloadRequest downloadRequest = new DownloadRequest(downloadItem.fileUrl);
                downloadRequest.setPath(resolvedFile.getAbsolutePath());
                // The callback is optional and is attached only to this main download, not to the
                // diff download in mergeDiff.
                if (transportCallback != null) {
                    downloadRequest.setTransportCallback(transportCallback);
                }
                DownloadManager downloadManager = new DownloadManager(context);
                Future downloadFuture = downloadManager.addDownload(downloadRequest);
                try {
                    // Blocks until the download finishes. Any failure of get(), including
                    // interruption, is rethrown as DynamicReleaseException, so fetchResources logs
                    // it as Fail_Download.
                    downloadFuture.get();
                } catch (Throwable th) {
                    throw new DynamicReleaseException("download fail: time out.", th);
                }
            }

            // Final gate: a missing file counts as a download failure, and a file with the wrong
            // MD5 is deleted before Md5VerifyException is thrown.
            if (!resolvedFile.exists()) {
                throw new DynamicReleaseException("download fail: targetFile doesn't exist.");
            } else if (!verifyMd5(downloadItem.fileMD5, resolvedFile)) {
                if (!resolvedFile.delete()) {
                    TraceLogger.w("DynamicRelease", "Failed to delete targetFile: " + resolvedFile);
                }
                throw new Md5VerifyException("download fail: checkFileInMd5 fail. fileMD5=" + downloadItem.fileMD5);
            } else {
                result = resolvedFile.getAbsolutePath();
            }
        }
        return result;
    }

    /**
     * Returns true only when a verified diff file was found or fetched and the patch step reported
     * success; the caller still verifies targetFile afterwards. The diff file sits next to the
     * target under diffFileName and is sought in the same order as the full file: cached, scanned,
     * inline diffContent, then diffUrl. The outer catch turns every exception into a Start|Fail
     * log entry and a false result.
     */
    private boolean mergeDiff(DownloadItem downloadItem, File targetFile, String diffSource) {
        boolean bRet = false;
        try {
            File diffFile = resolveFile(downloadItem, downloadItem.diffFileName);
            boolean canDiff = false;
            if (diffFile.exists()) {
                if (!verifyMd5(downloadItem.diffMD5, diffFile)) {
                    if (!diffFile.delete()) {
                        TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFile);
                    }
                } else {
                    canDiff = true;
                }
            }

            if (!canDiff) {
                File toScanDir = new File(context.getFilesDir(), downloadItem.bizType.toLowerCase());
                // The first file accepted by DiffFileNameFilter whose MD5 matches diffMD5 replaces
                // diffFile for the merge.
                File[] targetFiles = FileUtil.listFiles(toScanDir, new DiffFileNameFilter(this, diffFile.getName()));
                if (targetFiles != null && targetFiles.length > 0) {
                    for (File scannedFile : targetFiles) {
                        if (scannedFile.exists() && verifyMd5(downloadItem.diffMD5, scannedFile)) {
                            diffFile = scannedFile;
                            canDiff = true;
                            break;
                        }
                    }
                }
            }

            if (canDiff) {
                LoggerFactory.getTraceLogger().info("DynamicRelease", "Reused cached downloaded file:" + diffFile);
            }

            // Inline diff content: a stale diff file that cannot be deleted aborts the merge with
            // a Fail_IO log entry. A decoded file with the wrong MD5 is deleted, and the URL step
            // then gets its turn.
            if (!canDiff && !TextUtils.isEmpty(downloadItem.diffContent)) {
                if (diffFile.exists()) {
                    if (!diffFile.delete()) {
                        IOException ex = new IOException("Failed to delete old diffFile: " + diffFile);
                        logFailure(downloadItem, "Start|Fail_IO", ex);
                        throw ex;
                    }
                }

                writeBase64ToFile(downloadItem.diffContent, diffFile);
                TraceLogger.d("DynamicRelease", "save base64 success: " + diffFile);

                if (!verifyMd5(downloadItem.diffMD5, diffFile)) {
                    if (!diffFile.delete()) {
                        TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFile);
                    }
                } else {
                    LoggerFactory.getTraceLogger().info("DynamicRelease", "save diffContent to:" + diffFile);
                    canDiff = true;
                }
            }
            // Download failures here do not throw. A missing file, a wrong MD5 or a failed get()
            // is each logged and simply leaves canDiff false.
            if (!canDiff && !TextUtils.isEmpty(downloadItem.diffUrl)) {
                if (diffFile.exists()) {
                    if (!diffFile.delete()) {
                        IOException ex = new IOException("Failed to delete old diffFile: " + diffFile);
                        logFailure(downloadItem, "Start|Fail_IO", ex);
                        throw ex;
                    }
                }

                DownloadRequest downloadRequest = new DownloadRequest(downloadItem.diffUrl);
                downloadRequest.setPath(diffFile.getAbsolutePath());
                DownloadManager downloadManager = new DownloadManager(context);
                Future downloadFuture = downloadManager.addDownload(downloadRequest);
                boolean downloadSuccess = false;
                try {
                    downloadFuture.get();
                    TraceLogger.d("DynamicRelease", diffFile + " download success.");
                    if (diffFile.exists()) {
                        if (!verifyMd5(downloadItem.diffMD5, diffFile)) {
                            logFailure(downloadItem, "Start|Download|Fail_Verify");
                            if (!diffFile.delete()) {
                                TraceLogger.w("DynamicRelease", "Failed to delete diffFile: " + diffFile);
                            }
                        } else {
                            downloadSuccess = true;
                        }
                    } else {
                        DynamicReleaseException ex = new DynamicReleaseException("download fail: diffFile doesn't exist.");
                        logFailure(downloadItem, "Start|Fail_Download", ex);
                    }
                } catch (Throwable e) {
                    logFailure(downloadItem, "Start|Fail_Download", e);
                }

                canDiff = downloadSuccess;
            }
            if (canDiff) {
                // The target is cleared before patching. If it cannot be deleted, the IOException
                // reaches the outer catch, is logged as Start|Fail, and the method returns false.
                if (targetFile.exists()) {
                    if (!targetFile.delete()) {
                        IOException ex = new IOException("Failed to delete targetFile: " + targetFile);
                        throw ex;
                    }
                }

                com.alipay.mpaas.bundle.c.b zipHandler = new com.alipay.mpaas.bundle.c.c();
                // The boolean from zipHandler.a(diffFile) picks the branch. True goes through the
                // bundle patcher with the host APK and both native library directories; false
                // calls BasePatcher directly.
                boolean isZip = zipHandler.a(diffFile);
                TraceLogger.v("DynamicRelease", "isZipFile(" + diffFile + ") : " + isZip);

                if (isZip) {
                    // zipped diff: applied through the bundle patcher
                    File hostApk = new File(context.getApplicationInfo().sourceDir);
                    File soDirs[] = new File[] {
                            context.getDir("plugins_lib", Context.MODE_PRIVATE),
                            new File(context.getApplicationInfo().nativeLibraryDir)
                    };

                    File diffSourceFile = new File(diffSource);
                    // The patcher works on a copy of the diff source, made in the diff file's
                    // folder under the same name. The finally block removes that copy whether
                    // patching succeeded, failed or threw.
                    File diffSourceTempFile = new File(diffFile.getParentFile(), diffSourceFile.getName());
                    FileUtil.copySingleFile(diffSourceFile, diffSourceTempFile);
                    TraceLogger.d("DynamicRelease", "copy File " + diffSourceFile + " to " + diffSourceTempFile);
                    try {
                        com.alipay.mpaas.bundle.a.c zipPatcher = new com.alipay.mpaas.bundle.a.c(zipHandler, new ZipExtractor(context), new BundlePatchCallback());

                        com.alipay.mpaas.bundle.a.a bundlePatcher = new com.alipay.mpaas.bundle.a.a(zipPatcher);
                        // Arguments are the host APK, the native library directories, the source
                        // copy, the output file and the diff. The returned boolean becomes this
                        // method's result.
                        bRet = bundlePatcher.a(hostApk, soDirs, diffSourceTempFile, targetFile, diffFile);
                        TraceLogger.i("DynamicRelease", "Finish bundlePatch.patch: " + targetFile + ", bRet=" + bRet);
                        if (bRet) {
                            logFailure(downloadItem, "Start|Download|Verify|Success");
                        } else {
                            logFailure(downloadItem, "Start|Download|Verify|Fail_Merge");
                        }
                    } catch (Throwable th) {
                        logFailure(downloadItem, "Start|Download|Verify|Fail_Merge", th);
                    } finally {
                        TraceLogger.i("DynamicRelease", "Delete diffSourceTempFile: " + diffSourceTempFile);
                        //should not delete diffSourceFile
                        if (!FileUtil.deleteSingleFileImmediately(diffSourceTempFile.getAbsolutePath())) {
                            FileUtil.deleteSingleFile(diffSourceTempFile.getAbsolutePath());
                        }
                    }
                } else {
                    // plain diff: binary patch against the diff source
                    try {
                        // Uses the same argument order as BundlePatchCallback: output path, the
                        // original diffSource path, the patch path, then fileMD5 and diffMD5.
                        boolean rRet = BasePatcher.patcher(targetFile.getAbsolutePath(), diffSource, diffFile.getAbsolutePath(), downloadItem.fileMD5, downloadItem.diffMD5);
                        TraceLogger.d("DynamicRelease", diffFile + " merge patch => " + targetFile + ", result=" + rRet);
                        if (rRet) {
                            bRet = true;
                            logFailure(downloadItem, "Start|Download|Verify|Success");
                        } else {
                            logFailure(downloadItem, "Start|Download|Verify|Fail_Merge");
                        }
                    } catch (Throwable th) {
                        logFailure(downloadItem, "Start|Download|Verify|Fail_Merge", th);
                    }
                }
            }
        } catch (Throwable th) {
            logFailure(downloadItem, "Start|Fail", th);
        }
        return bRet;
    }

    private static void logFailure(DownloadItem downloadItem, String result) {
        logFailure(downloadItem, result, null);
    }

    /**
     * Writes a diff-log entry, used for success and failure alike, with the item's business type,
     * id, version and status; th may be null.
     */
    private static void logFailure(DownloadItem downloadItem, String result, Throwable th) {
        DynamicReleaseBehaveLogger.writeDiffLog(downloadItem.bizType, downloadItem.resId, downloadItem.resVersion, downloadItem.resStatus, result, th);
    }

    /**
     * Decodes the Base64 and overwrites targetFile. It never throws: a failed mkdirs returns
     * without writing, and decoding or I/O errors are only logged. Callers therefore learn of a
     * failure only through the verifyMd5 call that follows.
     */
    private static void writeBase64ToFile(String fileContent, File targetFile) {
        FileOutputStream out = null;
        try {
            if (!targetFile.getParentFile().exists()) {
                if (!targetFile.getParentFile().mkdirs()) {
                    return;
                }
            }
            byte[] bytes = Base64.decode(fileContent, Base64.DEFAULT);
            out = new FileOutputStream(targetFile);
            out.write(bytes);
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error("DynamicRelease", th);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * True only when md5 is non-null, the file exists and its computed MD5 equals md5 ignoring
     * case, so upper-case and lower-case hex strings compare equal.
     */
    private static boolean verifyMd5(String md5, File targetFile) {
        boolean bRet = false;
        if (md5 == null || targetFile == null || !targetFile.exists()) {
            bRet = false;
        } else {
            String targetFileMd5 = Md5Verifier.genFileMd5sum(targetFile);
            bRet = md5.equalsIgnoreCase(targetFileMd5);
        }
        return bRet;
    }

    private File resolveFile(DownloadItem downloadItem, String fileName) {
        File file = null;
        if (downloadItem == null || TextUtils.isEmpty(fileName)) {
            file = null;
        } else {
            File workDir = new File(context.getFilesDir(), downloadItem.bizType.toLowerCase());
            File targetDir = new File(workDir, downloadItem.bizVersion);
            File candidate = new File(targetDir, fileName);
            // With bizVersion "..", the target folder canonicalises to the files directory itself.
            // That fails the check, so null is returned instead of a path outside bundle/.
            if (!isInsideDir(workDir, targetDir) || !isInsideDir(workDir, candidate)) {
                TraceLogger.w("DynamicRelease", "Resolved file is outside work dir: " + candidate);
                return null;
            }
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            file = candidate;
        }
        return file;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires a trailing
     * separator. With base files/bundle, files/bundle/10 is accepted but files/bundle itself and
     * files/bundle2 are rejected. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
