/*
 * Keeps a per-business file cache of resources, each stored as a file named id_version under one
 * business directory, and serves lookups, network downloads and local copies into it on
 * AsyncTaskExecutor threads. Disk lookups fill in a missing version with the highest version known
 * for that id. Downloads land in a "_tmp" file, are MD5-checked and then renamed into place.
 * Successful saves are recorded in an in-memory index (id2Versions, allFilePaths, totalSize),
 * which is built lazily by scanning the directory and guarded by infoLock. Cleaning trims the
 * cache toward 80% of maxCacheSize, first by dropping non-latest versions and then by file age,
 * and skips paths already handed to callers.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.phone.mobilecommon.dynamicrelease.ResManager.ResGetParams;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ResManager.ResManagerApi;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ResManager.ResParams;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ResManager.ResPutParams;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ResManager.ResResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.ResManager.ResResultsCallback;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.BehaviorReporter;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.DownloadUtil;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.DynamicReleaseConfig;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.Md5Util;
import com.alipay.android.phone.mobilecommon.dynamicrelease.util.ResourceRpcClient;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.asynctask.AsyncTaskExecutor;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceIdv;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.regex.Pattern;

/**
 * One instance per business name, obtained through getInstance; all state below is scoped to that
 * business's directory.
 */
class ResManagerImpl implements ResManagerApi {
    /**
     * 100 MiB, that is 104857600 bytes; cleaning starts when totalSize exceeds this and aims to
     * bring it down to 80%, 83886080 bytes.
     */
    static long maxCacheSize = 100 * 1024 * 1024; // default max cache size
    String busiName; // business name
    private boolean useExternalStorage;

    /**
     * Paths returned to callers as successful results; both cleaners skip any path in this set so
     * a file in use is not deleted.
     */
    ConcurrentSkipListSet<String> protectedPaths = new ConcurrentSkipListSet<String>();
    /**
     * Reassigned on every getBusiPath call, so it holds the directory chosen by the most recent
     * call.
     */
    private String cachedBusiPath = null;
    /**
     * Time of the last StatFs check; hasEnoughStorage uses it to check at most once every 300000
     * ms.
     */
    private long lastStorageCheckTime = 0;

    /**
     * Maps each id to the version strings found for it; null until a directory scan finds at least
     * one file.
     */
    @Nullable
    private HashMap<String, Set<String>> id2Versions = null; // resId -> ver set
    /**
     * Absolute paths of every indexed resource file; null until a scan has run, like id2Versions.
     */
    @Nullable
    private Set<String> allFilePaths = null; // file path set
    /**
     * Sum of the lengths of the files indexed by the last scan; only scanFiles assigns it, so
     * saves made after a scan are not counted until the next one.
     */
    long totalSize = 0;
    /**
     * Guards the swap of the three index fields in scanFiles and the in-place edits in updateInfo.
     */
    private final Object infoLock = new Object();
    /**
     * Serialises appends to a shared results list from several download callbacks, so the size
     * check that triggers the callback sees each append.
     */
    final Object resultsLock = new Object();
    /**
     * True once useExternalStorage has been read from preferences or set by setStorage, so
     * preferences are read only once.
     */
    private boolean prefsLoaded = false;
    BehaviorReporter resLogger;

    private ResManagerImpl(String busiName) {
        this.busiName = busiName;
        resLogger = new BehaviorReporter(busiName);
    }

    /**
     * The first lookup runs without a lock; the second, under the class lock, makes sure only one
     * instance is created and stored per name.
     */
    static ResManagerImpl getInstance(String busiName) {
        ResManagerImpl result = instances.get(busiName);
        if(result == null){
            synchronized (ResManagerImpl.class){
                result = instances.get(busiName);
                if(result == null){
                    result = new ResManagerImpl(busiName);
                    instances.put(busiName,result);
                }
            }
        }
        return result;
    }

    /**
     * Business name to its single instance.
     */
    private static HashMap<String, ResManagerImpl> instances = new HashMap<String, ResManagerImpl>();

    @Override
    public void getResFromDisk(final List<ResGetParams> params, final ResResultsCallback callback) {
        final List<ResResult> results = new ArrayList<ResResult>();
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (ResGetParams param : params) {
                    ResResult res = getResFromDiskSync(param);
                    results.add(res);
                }
                callback.onResults(results);
            }
        }, "ResManagerImpl-getResFromDisk");
    }

    /**
     * Result codes: 7 for an empty id, 10 when no version is given or found, 0 with the path when
     * the file exists, 11 when this instance saved that id and version but the file is gone, and 1
     * otherwise. Example: id "a" with no version, and files a_1 and a_2.5 indexed, resolves to
     * version "2.5" and path <busi>/a_2.5.
     */
    private ResResult getResFromDiskSync(ResGetParams param) {
        ResResult result = null;
        if (TextUtils.isEmpty(param.id)) {
            resLogger.reportDiskGetStatus(param, "RES_GET_FROM_DISK_FAIL_PARAM");
            result = new ResResult(7, param.id, param.version, null);
        } else {
            // The resolved version is written back into the caller's param object.
            if (TextUtils.isEmpty(param.version)) {
                param.version = getLastVersion(param);
                LoggerFactory.getTraceLogger().info("ResManager", "param.id: " + param.id + " getLastVersion: " + param.version);
            }
            if (TextUtils.isEmpty(param.version)) {
                logBusiDir();
                result = new ResResult(10, param.id, param.version, null);
                resLogger.reportDiskGetStatus(param, "RES_GET_FROM_DISK_FAIL_VERSION");
            } else {
                String resPath = getResPath(param);
                if (fileExists(resPath)) {
                    result = new ResResult(0, param.id, param.version, resPath);
                    resLogger.reportDiskGetStatus(param, "RES_GET_FROM_DISK_SUCCESS");
                    // Marks the file as in use so cleanDisk will not delete it after it has been
                    // handed out.
                    protectedPaths.add(resPath);
                } else {
                    // savedKeys only holds keys saved by updateInfo in this instance, which
                    // separates a file that was saved and then vanished (11) from one never saved
                    // (1).
                    if (savedKeys.contains(param.id + "_" + param.version)) {
                        logBusiDir();
                        result = new ResResult(11, param.id, param.version, null);
                        resLogger.reportDiskGetStatus(param, "RES_GET_FROM_DISK_FAIL_ALREADY_SAVE");
                    }
                    else {
                        logBusiDir();
                        result = new ResResult(1, param.id, param.version, null);
                        resLogger.reportDiskGetStatus(param, "RES_GET_FROM_DISK_FAIL_IO");
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void getResFromNet(final Context context, final List<ResGetParams> params, final ResResultsCallback callback) {
        final List<ResResult> results = new ArrayList<ResResult>();
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (final ResGetParams resGetParams : params) {
                    try {
                        fetchResFromNet(context, resGetParams, results, params.size(), callback);
                    } catch (Throwable throwable) {
                        LoggerFactory.getTraceLogger().error("ResManager","getResFromNet "+throwable);
                    }
                }
            }
        },"ResManagerImpl-getResFromNet");
    }

    @Override
    public void getLatestResFromNet(final Context context, final List<ResGetParams> params, final ResResultsCallback callback) {
        final List<DynamicResourceIdv> dynamicResourceIdvs = new ArrayList<DynamicResourceIdv>();
        for(ResGetParams resGetParams:params){
            DynamicResourceIdv dynamicResourceIdv = new DynamicResourceIdv(resGetParams.id,resGetParams.version);
            dynamicResourceIdvs.add(dynamicResourceIdv);
        }

        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<ResManager.ResGetParams> resGetParamsList = ResourceRpcClient.fetchResourceParams(
                        context, busiName, dynamicResourceIdvs);
                if (resGetParamsList.size() == 0) {
                    LoggerFactory.getTraceLogger().info("ResManager","getLatestResFromNet ERR_NO_UPDATE");
                    List<ResResult> results = new ArrayList<ResManager.ResResult>();
                    for(ResGetParams resGetParams:params){
                        ResResult result = new ResManager.ResResult(8,resGetParams.id,resGetParams.version,null);
                        results.add(result);
                    }
                    callback.onResults(results);
                } else {
                    LoggerFactory.getTraceLogger().info("ResManager","getLatestResFromNet HAS_UPDATE");
                    getResFromNet(context, resGetParamsList, callback);
                }
            }
        },"ResManagerImpl-getLatestResFromNet");

    }

    /**
     * Result codes: 7 when url, id or version is empty, 6 when storage is low, 5 when no directory
     * is usable; otherwise the download is started and its callback adds the result later.
     */
    final void fetchResFromNet(Context context, final ResGetParams param, final List<ResResult> results, final int totalParam, final ResResultsCallback callback) {
        if (TextUtils.isEmpty(param.url) || TextUtils.isEmpty(param.id) || TextUtils.isEmpty(param.version)) {
            // params error
            resLogger.reportNetGetStatus(param, "RES_GET_FROM_NET_FAIL_PARAM");
            ResResult result = new ResResult(7, param.id, param.version, null);
            synchronized (this.resultsLock) {
                results.add(result);
                // Whichever result arrives last, on any thread, triggers the single callback once
                // the count reaches totalParam.
                if (results.size() == totalParam)
                    callback.onResults(results);
            }
        } else if (!hasEnoughStorage()) {
            // no storage space
            resLogger.reportNetGetStatus(param, "RES_GET_FROM_NET_FAIL_NO_SIZE");
            ResResult result = new ResResult(6, param.id, param.version, null);
            synchronized (this.resultsLock) {
                results.add(result);
                if (results.size() == totalParam)
                    callback.onResults(results);
            }
        } else {
            // Despite its name this is the full target file path, directory plus id_version.
            String busiPath = getResPath(param);
            if (busiPath == null) {
                // failed to create busi path
                resLogger.reportNetGetStatus(param, "RES_GET_FROM_NET_FAIL_IO");
                ResResult result = new ResResult(5, param.id, param.version, null);
                synchronized (this.resultsLock) {
                    results.add(result);
                    if (results.size() == totalParam)
                        callback.onResults(results);
                }
            } else {
                downloadRes(context, param, results, totalParam, callback, busiPath);
            }
        }
    }

    /**
     * Downloads to the target path plus "_tmp" so an unfinished file never carries the final name;
     * scanFiles ignores "_tmp" names. Result codes: 0 after a verified rename, 9 when the rename
     * fails, 2 when the file is missing or the MD5 differs, 3 when the transport reports failure.
     */
    private void downloadRes(Context context, final ResGetParams param, final List<ResResult> results, final int totalParam, final ResResultsCallback callback, final String busiPath) {
        final String tmpPath = busiPath + "_tmp";
        DownloadUtil.downloadUrlAsync(context, true, tmpPath, param.url, param.md5, new TransportCallback() {
            @Override
            public void onCancelled(Request request) {

            }

            @Override
            public void onPreExecute(Request request) {
                LoggerFactory.getTraceLogger().info("ResManager","download prepare");
            }

            @Override
            public void onPostExecute(Request request, Response response) {
                LoggerFactory.getTraceLogger().info("ResManager","download complete " +param.id );
                ResResult result;
                // checkMd5 is false when param.md5 is null, so such a download is deleted and
                // reported as code 2.
                if (fileExists(tmpPath) && checkMd5(tmpPath, param.md5)) {
                    LoggerFactory.getTraceLogger().info("ResManager","onPostExecute check success");
                    // Renaming only after the MD5 check means the final id_version name is given
                    // only to content that matched its MD5 on this path; source and target share a
                    // directory.
                    if (moveFile(tmpPath, busiPath)) {
                        resLogger.reportNetGetStatus(param, "RES_GET_FROM_NET_SUCCESS");
                        result = new ResResult(0, param.id, param.version, busiPath);
                        protectedPaths.add(busiPath);
                        // Records the new version in the index so getLastVersion can find it
                        // without a rescan.
                        updateInfo(param, busiPath);
                    } else {
                        LoggerFactory.getTraceLogger().info("ResManager","onPostExecute moveFile failed "+param.id);
                        resLogger.reportNetGetStatus(param, "RES_GET_FROM_NET_FAIL_MOVE_FILE");
                        result = new ResResult(9, param.id, param.version, null);
                    }
                } else {
                    LoggerFactory.getTraceLogger().info("ResManager","onPostExecute check error and delete "+param.id);
                     resLogger.reportNetGetStatus(param, "RES_GET_FROM_NET_FAIL_MD5");
                    deleteFile(tmpPath);
                    result = new ResResult(2, param.id, param.version, null);
                }
                synchronized (resultsLock) {
                    results.add(result);
                    if (results.size() == totalParam)
                        callback.onResults(results);
                }
            }

            @Override
            public void onProgressUpdate(Request request, double progress) {

            }

            @Override
            public void onFailed(Request request, int i, String s) {
                LoggerFactory.getTraceLogger().info("ResManager","download failed i = "+ i + " s= "+s);
                resLogger.reportNetGetStatus(param, "RES_GET_FROM_NET_FAIL_DOWNLOAD");
                ResResult result = new ResResult(3, param.id, param.version, null);
                synchronized (resultsLock) {
                    results.add(result);
                    if (results.size() == totalParam)
                        callback.onResults(results);
                }
            }
        });
    }

    @Override
    public void putResToDisk(Context context, final List<ResPutParams> params, final ResResultsCallback callback) {
        final Resources resources = context.getResources();
        putResToDisk(resources, params, callback);
    }

    @Override
    public void putResToDisk(final Resources resources, final List<ResPutParams> params, final ResResultsCallback callback) {
        final List<ResResult> results = new ArrayList<ResResult>();
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (final ResPutParams resPutParams : params) {
                    ResResult res = copyResToDisk(resources, resPutParams);
                    results.add(res);
                }
                callback.onResults(results);
            }
        }, "ResManagerImpl-putResToDisk");
    }

    /**
     * Copies from the asset manager when inAsset is set, or from a plain file path, into
     * <busi>/id_version through an 8 KB buffer. Code 0 on success; code 4 on failure, still with
     * the target path. If no directory is usable the target path is null, and new
     * FileOutputStream(null) throws NullPointerException, which is caught as a failure.
     */
    private ResResult copyResToDisk(Resources resources, ResPutParams param) {
        boolean success = false;
        InputStream input = null;
        OutputStream output = null;
        String copyTargetPath = getResPath(param);
        Throwable copyException = null;
        try {
            if (param.inAsset)
                input = new BufferedInputStream(resources.getAssets().open(param.path));
            else
                input = new BufferedInputStream(new FileInputStream(param.path));
            output = new BufferedOutputStream(new FileOutputStream(copyTargetPath));
            byte[] buff = new byte[8192];
            int len;
            // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so ">
            // 0" ends the loop only at the end.
            while((len = input.read(buff)) > 0) {
                output.write(buff, 0, len);
            }
            success = true;
        } catch (Throwable e) {
            copyException = e;
            LoggerFactory.getTraceLogger().error("ResManager","put to disk failed :" + Log.getStackTraceString(e));
        } finally {
            if (input != null)
                try {
                    // A failure closing the input is recorded for the report but does not clear
                    // success, since all data was already read.
                    input.close();
                } catch (IOException e) {
                    copyException = e;
                    LoggerFactory.getTraceLogger().error("ResManager",Log.getStackTraceString(e));
                }
            if (output != null)
                try {
                    // Closing the buffered output flushes its last bytes, so a failure here means
                    // the file may be incomplete and success is cleared.
                    output.close();
                } catch (IOException e) {
                    success = false;
                    copyException = e;
                    LoggerFactory.getTraceLogger().error("ResManager",Log.getStackTraceString(e));
                }
        }
        ResResult result;
        if (success) {
            result = new ResResult(0, param.id, param.version, copyTargetPath);
            resLogger.reportDiskPutStatus(param, "RES_PUT_TO_DISK_SUCCESS", null);
            updateInfo(param, copyTargetPath);
        } else {
            // On failure the target path is still returned, and a partly written file is deleted.
            if (output != null)
                deleteFile(copyTargetPath);
            result = new ResResult(4, param.id, param.version, copyTargetPath);
            if (param.inAsset)
                resLogger.reportDiskPutStatus(param, "RES_PUT_TO_DISK_ASSET_FAIL", copyException);
            else
                resLogger.reportDiskPutStatus(param, "RES_PUT_TO_DISK_FAIL", copyException);
        }
        return result;
    }

    /**
     * Null or empty paths count as missing rather than being passed to File.
     */
    private static boolean fileExists(String resPath) {
        boolean result;
        if (TextUtils.isEmpty(resPath)) {
            result = false;
            LoggerFactory.getTraceLogger().info("ResManager","check file path is null");
        } else {
            result = new File(resPath).exists();
            LoggerFactory.getTraceLogger().info("ResManager","check file path exists? " + result + " path " + resPath);
        }
        return result;
    }


    private static boolean checkMd5(String resPath, String md5) {
        // Exact, case-sensitive comparison with the string Md5Util computes; a null expected MD5
        // always fails.
        return md5 != null && md5.equals(Md5Util.computeMd5(resPath));
    }

    private static boolean checkFileName2(String fileName) {
        // Only requires an underscore anywhere in the name; scanFiles splits at the last one.
        return fileName.contains("_");
    }

    static void deleteFile(String filePath) {
        // Empty paths are ignored, and the result of delete is not checked.
        if (!TextUtils.isEmpty(filePath)) {
            new File(filePath).delete();
        }
    }

    static boolean moveFile(String sourcePath, String targetPath) {
        // A single File.renameTo call; it returns false rather than throwing when the rename
        // cannot be done.
        LoggerFactory.getTraceLogger().debug("ResManager","moveFile src = " + sourcePath + " dst = " + targetPath);
        return new File(sourcePath).renameTo(new File(targetPath));
    }

    @Nullable
    private String getResPath(ResParams param) {
        String busi = getBusiPath();
        if (busi == null)
            return null;
        else
            return new File(busi, param.id + "_" + param.version).getAbsolutePath();
    }

    @Nullable
    private String getVersionPath(String id,String version){
        String busi = getBusiPath();
        if (busi == null)
            return null;
        else
            return new File(busi, id + "_" + version).getAbsolutePath();
    }

    @Nullable
    private synchronized String getBusiPath() {
        Context context = LauncherApplicationAgent.getInstance().getApplicationContext();
        if (!prefsLoaded) {
            useExternalStorage = context.getSharedPreferences("res_manager", Context.MODE_PRIVATE).getBoolean(busiName, true);
            prefsLoaded = true;
        }
        File dir;
        if (useExternalStorage) {
            if (DynamicReleaseConfig.externalStorageAvailable && DynamicReleaseConfig.externalStorageWritable) {
                dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/alipay/dynamicrelease/res/", busiName);
            } else {
                dir = new File(context.getFilesDir() + "/dynamicrelease/res/", busiName);
                // setStorage is also synchronized on this object; the lock is reentrant, so
                // calling it here does not block.
                setStorage(context, false);
            }
        } else
            dir = new File(context.getFilesDir() + "/dynamicrelease/res/", busiName);
        // mkdirs returns false when the directory already exists, so isDirectory separates
        // "already there" from "could not create".
        boolean isValid = !dir.mkdirs() ? dir.isDirectory() : true;
        if (isValid) {
            cachedBusiPath = dir.getAbsolutePath();
        } else {
            cachedBusiPath = getCacheBusiPath(context);
        }
        return cachedBusiPath;
    }

    private String getCacheBusiPath(Context context) {
        // Last fallback under the app cache directory; null tells callers no location is usable.
        String resultPath;
        File dir = new File(context.getCacheDir() + "/dynamicrelease/res/", busiName);
        boolean isValid = !dir.mkdirs() ? dir.isDirectory() : true;
        if (isValid) {
            resultPath = dir.getAbsolutePath();
        } else {
            LoggerFactory.getTraceLogger().info("ResManager","busiPath is null");
            resultPath = null;
        }
        return resultPath;
    }

    // highest version first
    private static Comparator<String> versionComparator = new Comparator<String>() {
        @Override
        public final int compare(String a, String b) {
            double i = Double.valueOf(a);
            double j = Double.valueOf(b);
            return Double.compare(j, i);
        }
    };

    // oldest file first
    private static Comparator<String> modifiedTimeComparator = new Comparator<String>() {
        @Override
        public final int compare(String a, String b) {
            File file1 = new File(a);
            File file2 = new File(b);
            return Long.compare(file1.lastModified(), file2.lastModified());
        }
    };


    /**
     * Loads the index if needed, sorts the id's versions with versionComparator and returns the
     * first, the highest; null when the index is not loaded or the id has no versions.
     */
    private String getLastVersion(ResParams param) {
        String lastVersion = null;
        loadInfo();
        if (id2Versions != null) {
            Set<String> set = id2Versions.get(param.id);
            if (set != null && set.size() != 0) {
                String[] array = set.toArray(new String[set.size()]);
                Arrays.sort(array, versionComparator);
                lastVersion = array[0];
            } else {
                LoggerFactory.getTraceLogger().info("ResManager","getLastVersion versions error " + set);
            }
        }
        return lastVersion;
    }

    /**
     * id_version keys saved by updateInfo in this instance; a concurrent set, so it is read and
     * written without infoLock.
     */
    private Set<String> savedKeys = new ConcurrentSkipListSet<String>();

    /**
     * If the index still cannot be loaded, it returns before recording anything, including the
     * savedKeys entry. totalSize is left unchanged.
     */
    private void updateInfo(ResParams param, String filePath) {
        loadInfo();

        if (allFilePaths == null || id2Versions == null)
            return;
        synchronized (infoLock) {
            Set<String> versions = id2Versions.get(param.id);
            if (versions == null) {
                versions = new HashSet<String>();
                id2Versions.put(param.id, versions);
            }
            versions.add(param.version);
            allFilePaths.add(filePath);
            LoggerFactory.getTraceLogger().info("ResManager","after updateInfo : id2Versions: " + id2Versions + " allFilePaths: " + allFilePaths);
        }

        savedKeys.add(param.id + "_" + param.version);
    }


    private void loadInfo() {
        loadInfoIfNeeded(false);
    }

    /**
     * With isSync false it does nothing once the index exists; with true it always rescans, which
     * cleanDisk uses to refresh totalSize after deleting. An empty or unlistable directory returns
     * early and leaves the existing fields as they are.
     */
    private void loadInfoIfNeeded(boolean isSync) {
        synchronized (infoLock) {
            LoggerFactory.getTraceLogger().info("ResManager","loadInfoIfNeeded enter force :" + isSync + " id2Versions: " + id2Versions + " allFilePaths: " + allFilePaths);
        }
        if (!isSync) {
            if (id2Versions != null && allFilePaths != null)
                return;
        }
        String busiPath = getBusiPath();
        if (busiPath == null)
            return;
        File dir = new File(busiPath);
        File[] subFiles = dir.listFiles();
        if (subFiles == null || subFiles.length == 0) {
            LoggerFactory.getTraceLogger().info("ResManager","loadInfoIfNeeded files empty = " + Arrays.toString(subFiles));
            return;
        }
        scanFiles(subFiles);
        synchronized (infoLock) {
            LoggerFactory.getTraceLogger().info("ResManager","loadInfoIfNeeded exit force :" + isSync + " id2Versions: " + id2Versions + " allFilePaths: " + allFilePaths);
        }
    }

    /**
     * Builds new maps in local variables and swaps them in under infoLock at the end, so a reader
     * never sees a half-built index. Example: "a_b_2" gives id "a_b" and version "2"; "x_tmp" is
     * skipped as a download in progress; "c_v1" is skipped because "v1" is not numeric.
     */
    private void scanFiles(File[] subFiles) {
        HashMap<String, Set<String>> id2Versions = new HashMap<String, Set<String>>();
        Set<String> allFilePaths = new HashSet<String>();
        long totalSize = 0;
        for (File file : subFiles) {
            String fileName = file.getName();
            if (fileName.endsWith("_tmp")) {
                LoggerFactory.getTraceLogger().info("ResManager","loadInfo endsWith(TMP_FILE_POSTFIX) " + fileName);
                continue;
            }
            if (!checkFileName2(fileName)) {
                LoggerFactory.getTraceLogger().info("ResManager","loadInfo !checkFileName(fileName) " + fileName);
                continue;
            }
            // The last underscore is used so that ids may themselves contain underscores.
            int index = file.getName().lastIndexOf("_");
            if (index == -1) {
                LoggerFactory.getTraceLogger().info("ResManager","loadInfo no _ " + file.getName());
                continue;
            }
            String id = file.getName().substring(0, index);
            String version = file.getName().substring(index + 1);
            if (!isNumeric2(version)) {
                LoggerFactory.getTraceLogger().info("ResManager","loadInfo !isNumeric(version) " + version);
                continue;
            }
            Set<String> set = id2Versions.get(id);
            if (set == null) {
                set = new HashSet<String>();
                id2Versions.put(id, set);
            }
            set.add(version);
            allFilePaths.add(file.getAbsolutePath());
            // Only files that pass every check above are counted toward the cache size.
            totalSize += file.length();
        }
        synchronized (infoLock) {
            this.id2Versions = id2Versions;
            this.allFilePaths = allFilePaths;
            this.totalSize = totalSize;
        }
    }


    @Override
    public void cleanDiskOnStart(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("res_manager", Context.MODE_PRIVATE);
        long last = sharedPreferences.getLong("key_res_last_check_need_clean", 0);
        long now = System.currentTimeMillis();
        if (now - last <= 300000L) {
            return;
        } else {
            sharedPreferences.edit().putLong("key_res_last_check_need_clean", now).apply();
            cleanDisk();
        }

    }

    @Override
    public synchronized void setStorage(Context context, boolean useExternalStorage) {
        this.useExternalStorage = useExternalStorage;
        context.getSharedPreferences("res_manager", Context.MODE_PRIVATE).edit().putBoolean(busiName, useExternalStorage).apply();
        prefsLoaded = true;
    }

    /**
     * Runs only in the main process. In the background: rescan; if over maxCacheSize, delete old
     * versions and rescan; if still over, delete the oldest files and rescan. Each rescan
     * refreshes totalSize for the next check.
     */
    private void cleanDisk() {
        LoggerFactory.getTraceLogger().info("ResManager","cleanDisk enter");
        if (!LoggerFactory.getProcessInfo().isMainProcess())
            return;
        AsyncTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadInfoIfNeeded(true);
                if (totalSize > maxCacheSize) {
                    cleanOldVersions();
                    loadInfoIfNeeded(true);
                    if (totalSize > maxCacheSize) {
                        cleanOldByTime();
                        loadInfoIfNeeded(true);
                    }
                }
            }
        },"ResManagerImpl-cleanDisk");
    }

    /**
     * Target equals totalSize minus 80% of the maximum. Example: 120 MiB cached with a 100 MiB
     * maximum gives remain 80 MiB and need 40 MiB.
     */
    final void cleanOldVersions() {
        LoggerFactory.getTraceLogger().info("ResManager","cleanOldViersion enter");
        if (id2Versions == null || allFilePaths == null) {
            return;
        }
        long reduceSize = 0; // already cleaned file size
        long remainSize = (long) (0.8f * maxCacheSize); // 0.8*maxcache
        long needReduceSize = totalSize - remainSize;
        if (needReduceSize > 0) {
            // reduceSize is passed as 0, the starting count of freed bytes.
            cleanVersions(reduceSize, needReduceSize);
        }
    }

    /**
     * Copies the version sets under infoLock and then deletes without holding the lock. For each
     * id with two or more versions, it keeps the highest and deletes the others from the
     * second-highest down, skipping protected paths. The index is not changed here; cleanDisk
     * rescans afterwards.
     */
    private void cleanVersions(long reduceSize, long needReduceSize) {
        HashMap<String, Set<String>> result = new HashMap<String, Set<String>>();
        synchronized (infoLock) {
            for (String key : this.id2Versions.keySet())
                result.put(key, new HashSet<String>(this.id2Versions.get(key)));
        }

        Set<String> ids = result.keySet();
        outer:
        for (String id : ids) {
            Set<String> versions = result.get(id);
            if (versions.size() < 2)
                continue;

            String[] vs = versions.toArray(new String[versions.size()]);
            Arrays.sort(vs, versionComparator);

            // Starting at 1 keeps vs[0], the highest version of each id.
            for (int i = 1; i < vs.length; i++) {
                String versionPath = getVersionPath(id,vs[i]);
                if (versionPath == null) {
                    continue;
                }
                if (protectedPaths.contains(versionPath))
                    continue; // protectedPaths can't be clean
                File file = new File(versionPath);
                if (file.exists()) {
                    reduceSize += file.length();
                    file.delete();
                }

                // Checked after each deletion attempt; cleaning stops for all ids once enough is freed.
                if (reduceSize >= needReduceSize)
                    break outer;

            }
        }

    }

    /**
     * Deletes indexed files oldest first by modification time, latest versions included, skipping
     * protected paths, until the same 80% target is met. It sorts and walks an array copy of
     * allFilePaths.
     */
    final void cleanOldByTime() {
        LoggerFactory.getTraceLogger().info("ResManager","cleanOldTime enter");
        if (id2Versions == null || allFilePaths == null) {
            return;
        }
        long reduceSize = 0; // already cleaned file size
        long remainSize = (long) (0.8f * maxCacheSize); // 0.8*maxcache
        long needReduceSize = totalSize - remainSize;
        if (needReduceSize <= 0)
            return;

        Set<String> fileSets = this.allFilePaths;

        String[] filePaths = fileSets.toArray(new String[fileSets.size()]);
        Arrays.sort(filePaths, modifiedTimeComparator);

        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (protectedPaths.contains(filePath)) {
                continue;
            } else {
                if (file.exists()) {
                    reduceSize += file.length();
                    file.delete();
                }
            }

            // Freed bytes are counted only for files that existed, so a skipped or missing path
            // adds nothing.
            if (reduceSize >= needReduceSize) {
                break;
            }
        }
    }


    /**
     * Low means under 524288 bytes (512 KiB) free. Block count and block size are both ints, so
     * one is cast to long to keep the product from overflowing past 2^31. Any throwable, such as
     * from a null directory, counts as not low.
     */
    private boolean isStorageLow() {
        boolean result;
        try {
            StatFs statFs = new StatFs(getBusiPath());
            long availableBytes = statFs.getAvailableBlocks() * (long) statFs.getBlockSize();
            result = availableBytes < 524288L;
        } catch (Throwable e) {
            result = false;
            LoggerFactory.getTraceLogger().error("ResManager",e);
        }
        return result;
    }

    /**
     * Queries StatFs at most once per 300000 ms; a call within that window reports enough storage
     * without checking. When the check finds space low it starts cleanDisk asynchronously.
     */
    private boolean hasEnoughStorage() {
        long now = System.currentTimeMillis();
        boolean isLow = false;
        if (now - lastStorageCheckTime > 300000L) {
            lastStorageCheckTime = now;
            isLow = isStorageLow();
            if (isLow) {
                cleanDisk();
            }
        }
        return !isLow;
    }

    /**
     * Accepts an optional minus sign, digits and an optional fraction: "2", "-1" and "1.5" match,
     * while "1.", ".5" and "1e3" do not. The pattern is compiled on every call.
     */
    private static boolean isNumeric2(String str) {
        Pattern pattern = Pattern.compile("-?\\d+(\\.\\d+)?");
        return pattern.matcher(str).matches();
    }

    /**
     * Logs the business directory's file names after a failed lookup, to help diagnose it; nothing
     * is logged when no directory is available.
     */
    private void logBusiDir() {
        String path = getBusiPath();
        if (path == null)
            return;
        File busiDir = new File(path);
        if (busiDir.isDirectory()) {
            String[] result = busiDir.list();
            LoggerFactory.getTraceLogger().info("ResManager","current busi dir: " + Arrays.toString(result));
        }
    }

}
