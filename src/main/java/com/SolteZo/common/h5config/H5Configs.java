/*
 * Builds a static list of H5PluginConfig entries that register the app's native plugins with the
 * Nebula H5 container. The list is filled exactly once, when the class is first initialized. Most
 * entries come from the plugin's own static config(). Four are assembled here by getH5PluginConfig
 * from a class name and an event name. Readers get the entries in the order they were added.
 */
package com.SolteZo.common.h5config;

import android.util.Log;

import com.SolteZo.bs.bankcard.delegate.plugins.BOCAuthPlugin;
import com.SolteZo.common.location.H5LocationPlugin;
import com.SolteZo.common.plugins.ALiEncodeH5Plugin;
import com.SolteZo.common.plugins.AliPayPlugin;
import com.SolteZo.common.plugins.BindWeChatPlugin;
import com.SolteZo.common.plugins.BuyTicketSuccessPlugin;
import com.SolteZo.common.plugins.CandidatePlugin;
import com.SolteZo.common.plugins.CheckZolozPlugin;
import com.SolteZo.common.plugins.CloseH5Plugin;
import com.SolteZo.common.plugins.CloseSearchPlugin;
import com.SolteZo.common.plugins.CreateQRCodePlugin;
import com.SolteZo.common.plugins.DfpPlugin;
import com.SolteZo.common.plugins.DidiPlugin;
import com.SolteZo.common.plugins.GetAppInfoPlugin;
import com.SolteZo.common.plugins.GetConfigPlugin;
import com.SolteZo.common.plugins.GetStationInfoPlugin;
import com.SolteZo.common.plugins.H5PagerPlugin;
import com.SolteZo.common.plugins.IsNetWorkPlugin;
import com.SolteZo.common.plugins.IsUpdateBaseDataPlugin;
import com.SolteZo.common.plugins.LocationPermissionsPlugin;
import com.SolteZo.common.plugins.LoginSucceedPlugin;
import com.SolteZo.common.plugins.LogoutSucceedPlugin;
import com.SolteZo.common.plugins.MakeCallPlugin;
import com.SolteZo.common.plugins.MapGuidePlugin;
import com.SolteZo.common.plugins.OpenBitmapPlugin;
import com.SolteZo.common.plugins.OpenCamera;
import com.SolteZo.common.plugins.OpenDialogPlugin;
import com.SolteZo.common.plugins.OpenErrorPagePlugin;
import com.SolteZo.common.plugins.OpenNoticePagePlugin;
import com.SolteZo.common.plugins.OpenPhotoAlbum;
import com.SolteZo.common.plugins.OpenTravelPlugin;
import com.SolteZo.common.plugins.OpenZolozPlugin;
import com.SolteZo.common.plugins.OrmDbPlugin;
import com.SolteZo.common.plugins.RequestBaseDataPlugin;
import com.SolteZo.common.plugins.RpcWithBaseDTOPlugin;
import com.SolteZo.common.plugins.SaveStoragePlugin;
import com.SolteZo.common.plugins.ScanQRCodePlugin;
import com.SolteZo.common.plugins.ScreenBrightnessPlugin;
import com.SolteZo.common.plugins.ScreenshotPlugin;
import com.SolteZo.common.plugins.SetNativeCache;
import com.SolteZo.common.plugins.SkipAppPlugin;
import com.SolteZo.common.plugins.StartLauncherPlugin;
import com.SolteZo.common.plugins.StartSharePlugin;
import com.SolteZo.common.plugins.StationH5Plugin;
import com.SolteZo.common.plugins.SwitchScreenShotH5Plugin;
import com.SolteZo.common.plugins.UpdatePlugin;
import com.SolteZo.common.plugins.WeChatPayPlugin;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.ArrayList;

/**
 * 所有的H5插件注册
 */
public class H5Configs {
    /**
     * The reference is final but the ArrayList is mutable. Because the static block fills it
     * during class initialization, any code that reads sList sees the full list.
     */
    public static final ArrayList<H5PluginConfig> sList = new ArrayList<>();

    static {
        // Each config() call runs during H5Configs' initialization and loads that plugin class; an
        // exception here fails initialization of H5Configs itself with an
        // ExceptionInInitializerError.
        sList.add(AliPayPlugin.config());
        sList.add(DidiPlugin.config());
        sList.add(WeChatPayPlugin.config());
        sList.add(ScreenshotPlugin.config());
        sList.add(OpenCamera.config());
        sList.add(OpenPhotoAlbum.config());
        sList.add(RpcWithBaseDTOPlugin.config());
        sList.add(GetStationInfoPlugin.config());
        sList.add(LoginSucceedPlugin.config());
        sList.add(LogoutSucceedPlugin.config());
        sList.add(H5PagerPlugin.config());
        sList.add(IsUpdateBaseDataPlugin.config());
        sList.add(RequestBaseDataPlugin.config());
        sList.add(StartSharePlugin.config());
        sList.add(StartLauncherPlugin.config());
        sList.add(GetAppInfoPlugin.config());
        sList.add(OpenTravelPlugin.config());
        sList.add(ScanQRCodePlugin.config());
        sList.add(CloseH5Plugin.config());
        sList.add(OpenNoticePagePlugin.config());
        sList.add(OpenDialogPlugin.config());
        sList.add(GetConfigPlugin.config());
        sList.add(BuyTicketSuccessPlugin.config());
        sList.add(MakeCallPlugin.config());
        sList.add(UpdatePlugin.config());
        sList.add(H5LocationPlugin.config());
        sList.add(CandidatePlugin.config());
        sList.add(DfpPlugin.config());
        sList.add(BindWeChatPlugin.config());
        sList.add(LocationPermissionsPlugin.config());
        sList.add(OpenZolozPlugin.config());
        sList.add(CloseSearchPlugin.config());
        sList.add(SaveStoragePlugin.config());
        // Built from the fully qualified class name, so the entry follows a renamed or moved
        // class. It exposes the single event "getDeviceMapAppList".
        sList.add(getH5PluginConfig(MapGuidePlugin.class.getName(), "getDeviceMapAppList"));
        sList.add(CreateQRCodePlugin.config());
        sList.add(OpenBitmapPlugin.config());
        sList.add(OpenErrorPagePlugin.config());
        sList.add(SkipAppPlugin.config());
        sList.add(OrmDbPlugin.config());
        sList.add(CheckZolozPlugin.config());
        sList.add(ScreenBrightnessPlugin.config());
        sList.add(IsNetWorkPlugin.config());
        sList.add(getH5PluginConfig(ALiEncodeH5Plugin.class.getName(), "aLiEncode"));
        // BOCAuthPlugin lives in a different package, yet getH5PluginConfig gives it the same
        // bundle name as the other three hand-built entries.
        sList.add(getH5PluginConfig(BOCAuthPlugin.class.getName(), "bocAuthInput"));
        // Registers the event "screenshot" for SwitchScreenShotH5Plugin; ScreenshotPlugin above
        // supplies its own config.
        sList.add(getH5PluginConfig(SwitchScreenShotH5Plugin.class.getName(), "screenshot"));
        sList.add(SetNativeCache.config());
        sList.add(StationH5Plugin.config());
    }

    public H5Configs() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }
    
    /**
     * Fills a fresh config for callers that don't provide config(). Every caller here passes one
     * event name in actions, which setEvents stores as the plugin's events.
     */
    private static H5PluginConfig getH5PluginConfig(String className, String actions){
        H5PluginConfig plugin = new H5PluginConfig();
        // Fixed for all four configs built here, whatever package the class sits in.
        plugin.bundleName = "com-mobile-ticket-common";
        plugin.className = className;
        // Every entry built here gets the same "page" scope, while the entries from config() set
        // their own.
        plugin.scope = "page";
        plugin.setEvents(actions);
        return plugin;
    }
}
