/*
 * Shows one ImageView page per BussinessDataBean in a ViewPager and opens an H5 page when a page
 * is tapped. instantiateItem builds each view, and setRpcImage picks its image source in a fixed
 * order: inline base64 data first, then a remote URL loaded asynchronously with the options from
 * getOptions, then a drawable looked up by name. Each page gets its own ImageOnclickListener bound
 * to the same bean. On a tap, that listener picks linkUrl or insiderUrl by gotoType and hands it
 * to gotoUrl. gotoUrl builds the start parameters and asks the H5 service to open the page from
 * the top running micro app.
 */
package com.SolteZo.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.SolteZo.common.rpc.model.BussinessDataBean;
import com.SolteZo.common.utils.TicketLogger;
import com.SolteZo.launcher.R;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.json.JSONObject;

public class CenterPagerAdapter extends PagerAdapter {
    /**
     * Tag for every log line this class writes, including the static base64ToBitmap.
     */
    private static final String TAG = "AdPagerAdapter";
    /**
     * Held by reference, so getCount and new pages reflect whatever the caller's list holds at the
     * time they are asked for.
     */
    private List<BussinessDataBean> dataList;
    private Activity activity;

    /**
     * gotoUrl makes sure the path part of an insiderUrl starts with this prefix: "/index.html"
     * becomes "/www/index.html", while "/www/index.html" is left as is.
     */
    String urlPreFix = "/www";

    private int [] centerImgs = new int[]{
            R.drawable.service_canyin,
            R.drawable.service_yueche,
            R.drawable.service_card
    };

    //图片加载工具类
    private ImageLoader imageLoader;

    public CenterPagerAdapter(List<BussinessDataBean> list, Activity activity) {
        this.dataList = list;
        this.activity = activity;
        // ImageLoader is a process-wide singleton and must be initialised before displayImage or
        // loadImage is called on it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Stays null when the list is null or empty; getCount is 0 in that case, so the pager
        // normally never asks for a page.
        ImageView mImageView = null;

        if (dataList != null && dataList.size() != 0){
           mImageView = new ImageView(container.getContext());
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The listener below captures the same bean, so a tap always matches the image shown
            // on that page.
            setRpcImage(dataList.get(position),mImageView);

            mImageView.setOnClickListener(new ImageOnclickListener(dataList.get(position)));

            // The view must be added to the container to appear, and it is also the key object
            // that isViewFromObject compares against.
            container.addView(mImageView);
        }

        return mImageView;
    }

    //rpc 服务获取图片普通方法
    private void setRpcImage(BussinessDataBean adBean, ImageView mImageView){

        // Inline data wins even when imageUrl is also set; the local drawable is used only when
        // both fields are empty.
        if(!TextUtils.isEmpty(adBean.imageUrlData)){
            Bitmap mBitmap = null;
            try {
                // An invalid base64 string throws IllegalArgumentException, which is logged here;
                // mBitmap then stays null and is still passed to the view.
                mBitmap = base64ToBitmap(adBean.imageUrlData);
            } catch (IllegalArgumentException e) {
                log("base64ToBitmap failed: " + e);
            }
            mImageView.setImageBitmap(mBitmap);
        }else if(!TextUtils.isEmpty(adBean.imageUrl)){
            // Loads asynchronously and shows image_null while loading, for an empty URI and on
            // failure.
            imageLoader.displayImage(adBean.imageUrl, mImageView , getOptions());
        }else{
            //代表本地资源图，没有图片信息
            Resources resources = activity.getResources();
            // Resolves the drawable by the bean's imageLocalName inside the launcher package;
            // getIdentifier returns 0 when no drawable has that name.
            int resourceId = resources.getIdentifier(adBean.imageLocalName,"drawable","com.SolteZo.launcher");
            mImageView.setImageResource(resourceId);
            log("设置本地图片"+adBean.imageLocalName);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches when its view is the very object returned by instantiateItem.
        return view == object;
    }


    /**
     * Loads imageUrl through the shared loader without a target view; the listener only logs
     * progress, and on completion it computes a screen-fit height and sets the bitmap on
     * imageView.
     */
    private void setImageWidth(String imageUrl, final ImageView imageView) {
        imageLoader.loadImage(imageUrl, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                log("onLoadingStarted:" + imageUri + ",view:" + view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                log("onLoadingFailed:" + imageUri + ",view:" + view + ",failReason:" + failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitMap) {
                log("onLoadingComplete:" + imageUri + ",view:" + view + ",bitmap:" + bitMap);

                int bitmapHeight = bitMap.getHeight();
                int bitmapWidth = bitMap.getWidth();

                log("bitmapHeight:" + bitmapHeight + ",bitmapWidth:" + bitmapWidth);

                WindowManager wm = activity.getWindowManager();
                int widthScreen = wm.getDefaultDisplay().getWidth();

                log("widthScreen:" + widthScreen );

                // Scales the bitmap to the screen width: with a 1080 px screen and a 540x300
                // bitmap, scaleWidth is 2.0 and showHeight is 600. These values are only logged.
                float scaleWidth = (float) widthScreen / (float) bitmapWidth;

                float showHeight = scaleWidth * bitmapHeight;

                log("scaleWidth:" + scaleWidth + ",showHeight:" + showHeight);

                imageView.setImageBitmap(bitMap);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                log("onLoadingCancelled:" + imageUri + ",view:" + view);
            }
        });
    }

    private DisplayImageOptions getOptions(){

        // Options used for every remote page image: a 300 ms delay before loading, memory and disk
        // caching, power-of-two downsampling, and ARGB_8888 bitmaps.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.image_null)
                .showImageForEmptyUri(R.drawable.image_null)
                .showImageOnFail(R.drawable.image_null)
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
 *广告图片点击事件监听
 */
    private class ImageOnclickListener implements View.OnClickListener{

        /**
         * The bean of the page this listener was created for; onClick reads its gotoType and link
         * fields.
         */
        BussinessDataBean adBean ;
        public ImageOnclickListener(BussinessDataBean adBean){
            this.adBean = adBean;
        }

        @Override
        public void onClick(View v) {
            if (dataList != null || dataList.size() > 0){
                String linkUrl = "";
                // gotoType "1" opens linkUrl and "2" opens insiderUrl; any other value leaves
                // linkUrl empty, so nothing is opened.
                String gotoType = adBean.gotoType;
                if(gotoType.equals("1")){//新页面
                    linkUrl = adBean.linkUrl;
                }else if(gotoType.equals("2")){//insiderUrl
                    linkUrl = adBean.insiderUrl;
                }

                if(!TextUtils.isEmpty(linkUrl)){
                    gotoUrl(gotoType,linkUrl);
                }
            }
        }
    }

    /**
     * Builds the H5 start parameters for the given type. For type "2" the url must be
     * "appId#path": "60000004#/index.html" with useServiceConfig "0" starts appId "60000013" at
     * "/www/index.html".
     */
    private void gotoUrl(String type,String url) {

        // The top running app is the context passed to startPage.
        MicroApplication app = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();

        H5Bundle bundle = new H5Bundle();

        Bundle params = new Bundle();

        if(type.equals("2")){

            try {
                // This default stays in place when the "Home_Icon" config is empty.
                String useServiceConfig = "0";
                String insiderUrl = url;

                // insiderUrl has the form "appId#path"
                String[] urlArray = insiderUrl.split("#");

                ConfigService configService = (ConfigService)LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(ConfigService.class.getName());
                // The "Home_Icon" config is expected to be a JSON object with a string field
                // useServiceConfig; if that field is missing, getString throws and the catch below
                // ends the call.
                String configServiceData = configService.getConfig("Home_Icon");

                TicketLogger.getConfigEvent("Home_Icon",configServiceData);
                if(!TextUtils.isEmpty(configServiceData)){
                    JSONObject configServiceDataJsonObject = new JSONObject(configServiceData);
                    useServiceConfig = configServiceDataJsonObject.getString("useServiceConfig");
                }
                // The appId is replaced only when the config switch is "0" and the app id matches
                // this exact value; otherwise the id from the url is used unchanged.
                if(useServiceConfig.equals("0") && urlArray[0].equals("60000004")){
                    params.putString("appId", "60000013");

                }else{
                    params.putString("appId", urlArray[0]);
                }

                String redirectUrl;
                if (urlArray[1].startsWith(urlPreFix)) {
                    redirectUrl = urlArray[1];
                }else{
                    redirectUrl = urlPreFix + urlArray[1] ;
                }

                params.putString("url", redirectUrl);

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }else if(type.equals("1")){//跳转h5
            // Type "1" passes the url through unchanged and hides the option menu; any other type
            // leaves params empty.
            params.putString("url", url);
            params.putString("showOptionMenu", "false");
            log(url);

        }

        bundle.setParams(params);

        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(H5Service.class.getName());

        // If the H5 service cannot be found, the tap does nothing.
        if(h5Service != null) {
            h5Service.startPage(app, bundle);
        }
    }

    //将图片转成bitmap
    public static Bitmap base64ToBitmap(String base64Data) {
        // Logs the whole input at error level before decoding.
        Log.e(TAG,"base64ToBitmap: " + base64Data);

        // Only this exact PNG data-URI prefix is stripped; any other prefix is passed to the
        // decoder as is.
        String imgStart = "data:image/png;base64,";
        if(base64Data.startsWith(imgStart)){
            base64Data = base64Data.substring(imgStart.length(),base64Data.length());
            Log.e(TAG,"解析后的 base64ToBitmap: " + base64Data);
        }

        // Base64.decode throws IllegalArgumentException on bad input, and decodeByteArray returns
        // null when the bytes are not a decodable image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * All of this class's messages go to the error log level under TAG.
     */
    private void log(String msg) {
        Log.e(TAG, msg);
    }

}
