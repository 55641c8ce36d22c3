/*
 * Keeps a singleton cache of hot-swapped resource records that is persisted as JSON in a private
 * SharedPreferences file. setHotResource serializes the whole map, commits it synchronously and
 * marks the cache dirty. getHotResourceData re-reads and re-parses the stored JSON only while the
 * cache is dirty, and otherwise returns the map held in memory. Both methods are synchronized on
 * the instance, so a write and a read never interleave. The APK update time and the record
 * timestamp are separate helpers that share no state with the cache.
 */
package com.alipay.android.phone.devtool.tools.hotswap.resource;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ResourceDataManager {
    private static ResourceDataManager resourceDataManager;
    /**
     * Starts true so that the first getHotResourceData call loads from storage; setHotResource
     * sets it again after each write.
     */
    private boolean resourceChanged = true;

    /**
     * Starts empty, so a read before any successful parse returns an empty map. Each parse
     * replaces it as a whole, and until then the same instance is handed to every caller.
     */
    Map<String, ResourceInfo> resourceInfoMap = new HashMap<>();

    private ResourceDataManager(){

    }

    public static ResourceDataManager getInstance(){
        if (resourceDataManager == null){
            synchronized (ResourceDataManager.class){
                if (resourceDataManager == null){
                    resourceDataManager = new ResourceDataManager();
                }
            }
        }
        return resourceDataManager;
    }


    public static final String KEY_NAME_RESOURCE_INFO = "resource_info";
    public static final String KEY_NAME_RECORD_TIME = "record_hotswap_time";
    public static final String SP_NAME_RESOURCE = "hotswap_resource_data";
    public static HotSwapResourcesManagerImpl hotSwapResourcesManager ;

    public static final String TAG = "HotSwapResourceManager";

    public synchronized void setHotResource(Context context,Map<String, ResourceInfo> newResourceInfoMap){
        SharedPreferences sharedPrefrence = getSharedPrefrence(context);
        SharedPreferences.Editor edit = sharedPrefrence.edit();

        String content =  JSON.toJSONString(newResourceInfoMap);
        edit.putString(KEY_NAME_RESOURCE_INFO,content);
        edit.commit();
        resourceChanged = true;
    }

    public synchronized Map<String, ResourceInfo> getHotResourceData(Context context){
        if (resourceChanged){
            SharedPreferences sharedPreferences = getSharedPrefrence(context);

            String content = sharedPreferences.getString(KEY_NAME_RESOURCE_INFO, null);

        if (!TextUtils.isEmpty(content)) {
                try {
                    resourceInfoMap = JSON.parseObject(content, new TypeReference<Map<String, ResourceInfo>>(){});
                } catch (Throwable e) {
                    Log.w(TAG,e);
                }
            }
        }
        // Cleared even when the stored string is empty or fails to parse, so the previous map
        // keeps being returned until the next setHotResource.
        resourceChanged = false;

        return resourceInfoMap;
    }

    private SharedPreferences getSharedPrefrence(Context context) {
        return context.getSharedPreferences(SP_NAME_RESOURCE, Context.MODE_PRIVATE);
    }

    public long getApkLastUpdateTime(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        long lastUpdateTime = packageInfo.lastUpdateTime;

        return lastUpdateTime;
    }

    public void record(Context context) throws IOException {
        SharedPreferences sharedPrefrence = context.getSharedPreferences("hotswap_record", Context.MODE_PRIVATE);


        SharedPreferences.Editor editor = sharedPrefrence.edit();

        long currentTimeMillis = System.currentTimeMillis();

        editor.putLong(KEY_NAME_RECORD_TIME,currentTimeMillis);

        editor.commit();
    }

}
