/*
 * Supplies the pages of a view pager that shows one banner image per ad entry, and turns a tap on
 * a banner into a click report plus a page launch. instantiateItem builds an ImageView for each
 * position, sets a bundled placeholder, asks Glide to load the entry's filePath into it and
 * attaches a listener bound to that entry. On tap the listener first posts the entry's btnhui
 * link, if any, through the shared HttpUtils, then calls gotoUrl. Links starting with "app" take
 * route "2" and all others route "1". gotoUrl fills a Bundle for the H5 service and starts the
 * page on the top running micro application.
 */
package com.SolteZo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.SolteZo.bean.PayADBean;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.launcher.R;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 首页轮播广告的适配器
 */
public class AdPagerAdapter extends PagerAdapter {
    private static final String TAG = "AdPagerAdapter";
    /**
     * Ad entries in page order, held by reference; a null list makes getCount return 0 and
     * instantiateItem return null.
     */
    private ArrayList<PayADBean.MaterialsListBean> dataList;
    private Activity activity;
    private ImageLoader imageLoader;
    /**
     * One HTTP client shared by every click report sent from setBtnHuiBack.
     */
    private final HttpUtils httpUtils;
    /**
     * Prefix that app start paths are placed under by gotoUrl.
     */
    String urlPreFix = "/www";

    /**
     * Keeps the list and activity, and initialises the shared ImageLoader singleton with default
     * settings built from this activity.
     */
    public AdPagerAdapter(ArrayList<PayADBean.MaterialsListBean> topAdList, Activity activity) {
        this.dataList = topAdList;
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
        httpUtils = new HttpUtils();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem returned; isViewFromObject depends on the page
        // object being that same view.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView viewRel = null;
        // No view is made for a null or empty list, which is also when getCount reports 0, so null
        // is returned.
        if (dataList != null && dataList.size() != 0) {
            viewRel = new ImageView(container.getContext());
            viewRel.setScaleType(ImageView.ScaleType.FIT_XY);

            // The bundled banner is set first, and Glide then loads the entry's filePath into the
            // same view.
            viewRel.setImageResource(R.drawable.banner_ad);
            Glide.with(activity).load(dataList.get(position).filePath).into(viewRel);
            // Each page gets its own listener holding the entry for this position, so a tap
            // reports and opens that entry only.
            viewRel.setOnClickListener(new ImageOnclickListener(dataList.get(position)));
            container.addView(viewRel);
        }

        return viewRel;
    }

    @Override
    public int getCount() {
        // One page per ad entry, or 0 for a null list.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Tap handler bound to a single ad entry for its whole life.
     */
    private class ImageOnclickListener implements View.OnClickListener {
        PayADBean.MaterialsListBean adBean;

        public ImageOnclickListener(PayADBean.MaterialsListBean top) {
            this.adBean = top;
        }

        @Override
        public void onClick(View v) {
            // The click report is always sent before the page is opened. A null linkUri throws at
            // startsWith before either step and is caught here, so nothing is reported or opened.
            try {
                String linkUrl = adBean.linkUri;
                // The prefix test is case sensitive, so only a link beginning with lowercase "app"
                // takes the app route.
                if (linkUrl.startsWith("app")) {
                    setBtnHuiBack(adBean.btnhui);
                    gotoUrl("2", linkUrl);
                } else {
                    setBtnHuiBack(adBean.btnhui);
                    gotoUrl("1", linkUrl);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void setImageWidth(String url, final ImageView imageView) {

        imageLoader.displayImage(url, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                log("onLoadingStarted:" + imageUri + ",view:" + view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                log("onLoadingFailed:" + imageUri + ",view:" + view + ",failReason:" + failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                log("onLoadingComplete:" + imageUri + ",view:" + view + ",bitmap:" + loadedImage);
                int bitmapHeight = loadedImage.getHeight();
                int bitmapWidth = loadedImage.getWidth();
                log("bitmapHeight:" + bitmapHeight + ",bitmapWidth:" + bitmapWidth);
                WindowManager wm = activity.getWindowManager();
                int widthScreen = wm.getDefaultDisplay().getWidth();
                log("widthScreen:" + widthScreen);
                float scaleWidth = (float) widthScreen / bitmapWidth;

                float showHeight = bitmapHeight * scaleWidth;
                log("scaleWidth:" + scaleWidth + ",showHeight:" + showHeight);
                imageView.setImageBitmap(loadedImage);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                log("onLoadingCancelled:" + imageUri + ",view:" + view);
            }
        });

    }

    // 可以给网络图片设置的参数。
    private DisplayImageOptions getOptions() {
        DisplayImageOptions options;
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_ad)
                .showImageForEmptyUri(R.drawable.banner_ad)
                .showImageOnFail(R.drawable.banner_ad)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(300)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
        return options;
    }

    /**
     * Sends the click report as a POST whose URL is btnhui with "&clientType=1" appended, so
     * "...?a=1" becomes "...?a=1&clientType=1". A null or empty btnhui sends nothing, and the
     * result is only logged.
     */
    private void setBtnHuiBack(String btnhui) {
        if (!TextUtils.isEmpty(btnhui)) {
            RequestParams params = new RequestParams();
            RequestCallBack callBack = new RequestCallBack() {

                @Override
                public void onSuccess(ResponseInfo responseInfo) {
                    log("点击广告事件的http回调请求发送成功了 ResponseInfo：" + responseInfo.toString());
                }

                @Override
                public void onFailure(HttpException e, String responseInfo) {
                    log("点击广告事件的http回调请求发送失败：" + responseInfo);
                }
            };
            httpUtils.send(HttpRequest.HttpMethod.POST, btnhui + "&clientType=1", params, callBack);
        }
    }

    /**
     * Builds the start parameters for the H5 service. Type "2" turns a "#"-separated app link into
     * an appId and a start path, and type "1" passes the URL through with the option menu hidden.
     * Any other type starts a page with an empty bundle.
     */
    private void gotoUrl(String type, String url) {
        // Looked up at tap time, so the page opens on whichever micro application is on top at
        // that moment.
        MicroApplication application = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
        H5Bundle h5Bundle = new H5Bundle();
        Bundle bundle = new Bundle();
        if (type.equals("2")) {
            try {
                // useConfig stays "0" when the "Home_Icon" config is empty or absent. A config
                // without "useServiceConfig" throws JSONException, and no page is started.
                String useConfig = "0";
                ConfigService configService = (ConfigService)
                        LauncherApplicationAgent.getInstance()
                                .getMicroApplicationContext()
                                .findServiceByInterface(ConfigService.class.getName());
                String configValue = configService.getConfig("Home_Icon");
                // The raw config value is logged before it is parsed, even when it is empty.
                TicketLogger.getConfigEvent("Home_Icon", configValue);
                if (!TextUtils.isEmpty(configValue)) {
                    JSONObject configObject = new JSONObject(configValue);
                    useConfig = configObject.getString("useServiceConfig");
                }

                // The link has the form "part0#part1#part2". Part 0 is the app prefix, part 1 is
                // the app id and part 2 is the start path. If any part is missing,
                // an exception ends this branch and no page is started.
                String[] sourseStrArray = url.split("#");
                // The fixed id in part 1 is swapped for another fixed app id only while the
                // service config is off. In every other case part 1 is used as given.
                if (useConfig.equals("0")) {
                    if (sourseStrArray[1].equals("60000004")) {
                        bundle.putString("appId", "60000013");
                    } else {
                        bundle.putString("appId", sourseStrArray[1]);
                    }
                } else {
                    bundle.putString("appId", sourseStrArray[1]);
                }
                String startUrl;
                // A path already under "/www" is kept. One starting with "/" gets "/www" in front.
                // Otherwise its first character is replaced by "/www", so "./index.html" becomes
                // "/www/index.html". An empty part 2 throws at substring(1) and is caught below.
                if (sourseStrArray[2].startsWith(urlPreFix)) {
                    startUrl = sourseStrArray[2];
                } else {
                    startUrl = (urlPreFix + (sourseStrArray[2].startsWith("/") ? sourseStrArray[2] : sourseStrArray[2].substring(1)));
                }
                bundle.putString("url", startUrl);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else if (type.equals("1")) {
            bundle.putString("url", url);
            // Route 1 passes the link unchanged and asks the container to hide its option menu.
            bundle.putString("showOptionMenu", "false");
        }

        h5Bundle.setParams(bundle);

        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        // If the H5 service is not registered, nothing opens, though the click report has already
        // been sent.
        if (h5Service != null) {
            h5Service.startPage(application, h5Bundle);
        }
    }

    private void log(String msg) {
        // Logs at error level under this adapter's tag.
        Log.e(TAG, msg);
    }
}
