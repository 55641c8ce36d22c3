/*
 * A business-travel service tab that hosts a web page. It uses the app id, URL and title from its
 * constructor and falls back to the PAGE_TRAVEL_SERVICE defaults and a fixed title when those are
 * empty. newInstance builds a fresh fragment from the values stored in static fields by the most
 * recent constructor call.
 */
package com.SolteZo.ui.fragment;

import android.content.ClipData;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.SolteZo.config.Page;
import com.alipay.android.hackbyte.ClassVerifier;

import java.io.Serializable;

public class HomeServiceFragment extends TicketWebViewBaseFragment{

    /**
     * Values last passed to a constructor of this class, reused by {@link #newInstance}.
     */
    private static String lastAppId;
    private static String lastMainUrl;
    private static String lastTitle;

    private String appId;
    private String mainUrl;
    private String title;
    private TextView mTitle;
    private final boolean IS_TEST = false;

    public HomeServiceFragment(String appId, String url, String title) {
        // The chained assignments store each argument both per instance and in the static fields
        // read by newInstance.
        this.appId = lastAppId = appId;
        this.mainUrl = lastMainUrl = url;
        this.title = lastTitle = title;
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    String getAppId() {
        // Null and "" both fall back to Page.PAGE_TRAVEL_SERVICE.appId, and the URL getter below
        // applies the same rule.
        return appId != null && !TextUtils.isEmpty(appId) ? appId : Page.PAGE_TRAVEL_SERVICE.appId;
    }

    @Override
    String getUrl() {
        return mainUrl != null && !TextUtils.isEmpty(mainUrl) ? mainUrl : Page.PAGE_TRAVEL_SERVICE.mainUrl;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null or empty title falls back to the fixed label.
        setTitle(title != null && !TextUtils.isEmpty(title) ? title : "商旅");
    }

    /**
     * new Instance
     *
     * @param itemData Item
     * @return HomeServiceFragment
     */
    public static HomeServiceFragment newInstance(ClipData.Item itemData) {
        // Reuses the values last passed to any constructor of this class.
        HomeServiceFragment fragment = new HomeServiceFragment(lastAppId, lastMainUrl, lastTitle);
        Bundle args = new Bundle();
        // A null item is put under "item" as null. A non-serializable item is skipped, so the
        // bundle carries no "item" key.
        if (itemData == null || itemData instanceof Serializable) {
            args.putSerializable("item", (Serializable) itemData);
        }
        fragment.setArguments(args);
        return fragment;
    }


}
