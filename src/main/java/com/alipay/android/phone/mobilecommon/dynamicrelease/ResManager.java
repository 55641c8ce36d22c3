/*
 * Acts as a static facade that routes resource requests for a named business to an implementation
 * loaded by reflection. Each public operation resolves a ResManagerApi through getResManagerApi,
 * which caches each non-null instance per business name, then forwards its list and callback
 * unchanged. Any Throwable on the way, including the NullPointerException raised when no
 * implementation resolves, is logged to the trace logger and swallowed. Callers therefore never
 * see an exception, and this class never calls the callback itself. Nested types carry id and
 * version plus a url and md5 or a source path in, and a status, id, version and path out.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.ReflectUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 全局资源管理，代理类
 *
 */
public class ResManager {
    public static final String TAG = "ResManager";
    public static final String BUSI_KOUBEI = "KOUBEI";
    /**
     * cleanDiskOnStart walks only this array, so a business must be listed here for its disk to be
     * cleaned at startup; the other operations accept any name.
     */
    private static final String[] busiNames = new String[] { BUSI_KOUBEI };

    public static final String RESMANAGER_IMPL = "com.alipay.android.phone.mobilecommon.dynamicrelease.ResManagerImpl";

    public static final int SUCCESS = 0;
    /**
     * 磁盘内没有资源
     */
    public static final int ERR_NOT_IN_DISK = 1;
    /**
     * 磁盘内没有资源，下载失败
     */
    public static final int ERR_DOWNLOAD_FAILED_NOT_IN_DISK = 2;
    /**
     * 下载失败
     */
    public static final int ERR_DOWNLOAD_FAILED = 3;
    /**
     * 放入磁盘失败
     */
    public static final int ERR_PUT_TO_DISK = 4;
    /**
     * 获取本地路径失败
     */
    public static final int ERR_GET_LOCAL_PATH = 5;
    /**
     * Disk空间不够
     */
    public static final int ERR_DISK_SIZE_NOT_ENOUGH = 6;
    /**
     * 参数错误
     */
    public static final int ERR_PARAM = 7;
    /**
     * 暂无更新
     */
    public static final int ERR_NO_UPDATE = 8;
    /**
     * move 失败
     */
    public static final int ERR_MOVE_FILE = 9;
    /**
     * 远程无此版本
     */
    public static final int ERR_NO_VERSION = 10;
    /**
     * 已经放入磁盘，但盘内没有
     */
    public static final int ERR_ALREADY_SAVE_BUT_NOT_IN_DISK = 11;

    /**
     * 从磁盘获取一组资源
     */
    public static void getResFromDisk(Context context, String busiName, List<ResGetParams> list,
                                      ResResultsCallback listener) {
        // The context argument is not forwarded; ResManagerApi.getResFromDisk takes only the list
        // and callback.
        try {
            getResManagerApi(busiName).getResFromDisk(list, listener);
        } catch (Throwable t) {
            // A missing implementation surfaces here as a NullPointerException from the call
            // above. It is logged at info level and the listener is not called.
            LoggerFactory.getTraceLogger().info(TAG, Log.getStackTraceString(t));
        }
    }

    /**
     * 从远端获取资源
     */
    public static void getResFromNet(Context context, String busiName, List<ResGetParams> list,
                                     ResResultsCallback listener) {
        try {
            getResManagerApi(busiName).getResFromNet(context, list, listener);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().info(TAG, Log.getStackTraceString(t));
        }
    }

    /**
     * 从远端获取最新版本资源
     */
    public static void getLatestResFromNet(Context context, String busiName, List<ResGetParams> list,
                                           ResResultsCallback listener) {
        try {
            getResManagerApi(busiName).getLatestResFromNet(context, list, listener);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().info(TAG, Log.getStackTraceString(t));
        }
    }

    /**
     * 将资源放入磁盘
     */
    public static void putResToDisk(Context context, String busiName, List<ResPutParams> list,
                                    ResResultsCallback listener) {
        try {
            getResManagerApi(busiName).putResToDisk(context, list, listener);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().info(TAG, Log.getStackTraceString(t));
        }
    }

    /**
     * 使用指定的Resources将资源放入磁盘
     *
     * @param res      放入资源对应的Resources
     */
    public static void putResToDisk(Resources res, String busiName, List<ResPutParams> list,
                                    ResResultsCallback listener) {
        try {
            // Same flow as the Context overload; the given Resources is passed to the
            // implementation in place of a Context.
            getResManagerApi(busiName).putResToDisk(res, list, listener);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().info(TAG, Log.getStackTraceString(t));
        }
    }

    /**
     * 仅在主进程中清理各业务的磁盘资源
     */
    public static void cleanDiskOnStart(Context context) {
        if (LoggerFactory.getProcessInfo().isMainProcess()) {
            // Each business has its own try block, so one failing or missing implementation does
            // not stop cleanup of the rest.
            for (String s : busiNames) {
                try {
                    getResManagerApi(s).cleanDiskOnStart(context);
                } catch (Throwable t) {
                    LoggerFactory.getTraceLogger().info(TAG, Log.getStackTraceString(t));
                }
            }
        }
    }

    /**
     * 设置存储位置（是否使用外部存储）
     */
    public static void setStorage(Context context, String busiName, boolean exter) {
        try {
            getResManagerApi(busiName).setStorage(context, exter);
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().info(TAG, Log.getStackTraceString(t));
        }
    }

    /**
     * Keyed by business name and filled only by getResManagerApi. Entries are never removed, so
     * each implementation is resolved successfully at most once and then reused.
     */
    private static HashMap<String, ResManagerApi> apiCache = new HashMap<String, ResManagerApi>();

    /**
     * 按业务名缓存，通过反射获取实现
     */
    private static ResManagerApi getResManagerApi(String busiName) {
        ResManagerApi resManagerApi = null;
        // A name maps to a stored instance only after a non-null lookup, so a failed lookup is
        // retried on the next call.
        if (apiCache.containsKey(busiName)) {
            resManagerApi = apiCache.get(busiName);
        } else {
            try {
                // Invokes the static method "getInstance(String)" on the implementation class with the
                // business name. This returns null if the lookup throws.
                resManagerApi = (ResManagerApi) ReflectUtil.invokeMethod(RESMANAGER_IMPL, "getInstance",
                        new Class<?>[] { String.class }, new String[] { busiName });
                if (resManagerApi != null) {
                    apiCache.put(busiName, resManagerApi);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().info(TAG, Log.getStackTraceString(t));
            }
        }
        // Null when the reflective lookup fails or yields nothing; every public caller
        // dereferences the result inside its own try block.
        return resManagerApi;
    }

    /**
     * Identifies one resource by id and version; both stay null with the no-argument constructor.
     */
    public static class ResParams {
        public String id;
        public String version;

        public ResParams() {
        }

        public ResParams(String id, String version) {
            this.id = id;
            this.version = version;
        }
    }

    /**
     * Adds url and md5; the two-argument constructor leaves both null for requests that only name
     * id and version.
     */
    public static class ResGetParams extends ResParams {
        public String url;
        public String md5;

        public ResGetParams() {
        }

        public ResGetParams(String id, String version, String url, String md5) {
            super(id, version);
            this.url = url;
            this.md5 = md5;
        }

        public ResGetParams(String id, String version) {
            super(id, version);
        }
    }

    /**
     * Adds a source path; inAsset defaults to false and only the four-argument constructor sets
     * it.
     */
    public static class ResPutParams extends ResParams {
        public String path;
        public boolean inAsset = false;

        public ResPutParams() {
        }

        public ResPutParams(String id, String version, String path) {
            super(id, version);
            this.path = path;
        }

        public ResPutParams(String id, String version, String path, boolean asset) {
            super(id, version);
            this.path = path;
            this.inAsset = asset;
        }
    }

    /**
     * Immutable result for one resource, delivered in a list through ResResultsCallback.
     */
    public static class ResResult {
        public final int status;
        public final String id;
        public final String version;
        public final String path;

        public ResResult(int status, String id, String version, String path) {
            this.status = status;
            this.id = id;
            this.version = version;
            this.path = path;
        }
    }

    public interface ResResultsCallback {
        void onResults(List<ResResult> results);
    }

    /**
     * Contract the reflected class must satisfy. Its instance is cast to this type, so a class
     * that does not implement it throws ClassCastException, which is logged and leaves the lookup
     * result null.
     */
    public interface ResManagerApi {
        void getResFromDisk(List<ResGetParams> list, ResResultsCallback callback);

        void getResFromNet(Context context, List<ResGetParams> list, ResResultsCallback callback);

        void getLatestResFromNet(Context context, List<ResGetParams> list, ResResultsCallback callback);

        void putResToDisk(Context context, List<ResPutParams> list, ResResultsCallback callback);

        void putResToDisk(Resources res, List<ResPutParams> list, ResResultsCallback callback);

        void cleanDiskOnStart(Context context);

        void setStorage(Context context, boolean exter);
    }
}
