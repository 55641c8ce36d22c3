/*
 * Supplies the pages of a view pager where each page shows up to five shortcut tabs side by side,
 * with optional short badge labels over them. setData splits the item list into chunks of five
 * keyed by page index, then calls notifyDataSetChanged. Because getItemPosition always returns
 * POSITION_NONE, the pager rebuilds every page after that call. instantiateItem turns a chunk into
 * a RelativeLayout holding a horizontal row of inflated tab views, each one fifth of the screen
 * wide, plus badge TextViews positioned over their tabs. A tap opens either a web link through a
 * fixed app id, with station hints for one host, or an H5 page with the item's appId.
 */
package com.SolteZo.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.utils.FrameworkUtil;
import com.SolteZo.launcher.R;
import com.SolteZo.ui.activity.TicketBaseActivity;
import com.SolteZo.ui.fragment.HomeTicketNewFragment;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class BarPagerAdapter extends PagerAdapter {
    private static final String TAG = "BarPagerAdapter";
    /**
     * Maps a page index to the subList view of up to five items shown on that page. setData fills
     * keys 0 to pageCount - 1 without gaps, which getCount and instantiateItem rely on.
     */
    HashMap<Integer, List<HomeTicketNewFragment.TopBarItem>> hashMap ;
    private Activity activity;
    private ImageLoader imageLoader;
    private HttpUtils httpUtils;
    /**
     * Replaced by a new drawable for each badge in initItemView.
     */
    private GradientDrawable drawable;

    /**
     * Builds the adapter and fills its pages from barItems right away.
     */
    public BarPagerAdapter(Activity activity,List<HomeTicketNewFragment.TopBarItem> barItems) {
        this(activity);
        setData(barItems);
    }

    /**
     * Any exception here is printed and swallowed and leaves the later fields null; getCount,
     * instantiateItem and setData all handle a null map.
     */
    public BarPagerAdapter(Activity activity) {
        try {
            this.activity = activity;
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
            httpUtils = new HttpUtils();
            hashMap = new HashMap<>();
            drawable = new GradientDrawable();
            drawable.setCornerRadii(new float[]{dp2px(10),dp2px(10),dp2px(10),dp2px(10)});
            drawable.setStroke((int) dp2px(1), Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout relView = null;
        // Returns null when no chunk exists for this position, for example before setData has
        // received a non-empty list.
        if (hashMap != null && hashMap.size() != 0 && hashMap.size() > position) {
            List<HomeTicketNewFragment.TopBarItem> itemData = hashMap.get(position);
            log("position=" + position);
            relView = new RelativeLayout(container.getContext());
            LinearLayout linearLayout = new LinearLayout(container.getContext());
            // The row goes inside a RelativeLayout so that badges can be laid over it at computed
            // margins.
            initItemView(relView, linearLayout, itemData);
            container.addView(relView);
        }
        return relView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initItemView(RelativeLayout relativeLayout, LinearLayout linearLayout, List<HomeTicketNewFragment.TopBarItem> itemData) {
        // One fifth of the screen width, matching the five items per page made by setData.
        int tabbarWidth = getItemWidth();
        for (final HomeTicketNewFragment.TopBarItem item : itemData) {
            //循环添加顶部的tab
            View contanier = LayoutInflater.from(activity)
                    .inflate(R.layout.ticket_home_top_bar_item, null, false);
            ImageView imageView = (ImageView) contanier.findViewById(R.id.home_top_bar_item_img);
            ImageView tip = (ImageView) contanier.findViewById(R.id.home_top_bar_item_tip);
            TextView title = (TextView) contanier.findViewById(R.id.home_top_bar_item_title);
            // An empty imgUrl leaves the layout's own image. A value starting with "http" is
            // loaded by the image loader with a bundled fallback on failure, and any other value
            // is taken as a drawable resource name.
            if (!TextUtils.isEmpty(item.imgUrl)) {
                log("首页上面的图片地址：" + item.imgUrl);
                if (item.imgUrl.startsWith("http") && imageLoader != null) {
                    imageLoader.displayImage(item.imgUrl, imageView, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            imageView.setImageResource(R.drawable.home_default);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                } else {
                    try {
                        // Finds the drawable resource by field name, so imgUrl "home_default"
                        // resolves to R.drawable.home_default. An unknown name throws and falls
                        // back to the default image.
                        Field field = R.drawable.class.getDeclaredField(item.imgUrl);
                        int resId = field.getInt(R.drawable.class.newInstance());
                        imageView.setImageResource(resId);
                    } catch (Exception e) {
                        imageView.setImageResource(R.drawable.home_default);
                    }
                }
            }
            // The tip dot shows only when redHat is exactly "1".
            tip.setVisibility(TextUtils.equals(item.redHat, "1") ? View.VISIBLE : View.GONE);
            title.setText(item.title);
            contanier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("appId", item.appId);
                    // Items without an appId are web links opened through a fixed app id with the
                    // option menu hidden. Items with an appId open an H5 page with that appId and
                    // funUrl.
                    if (TextUtils.isEmpty(item.appId)) {
                        bundle.putString("showOptionMenu", "false");
                        String url = item.funUrl;

                        // Only links to this one host, over http or https, get the stored station
                        // hints appended.
                        if (item.funUrl.startsWith("http://exservice.12306.cn") ||
                                item.funUrl.startsWith("https://exservice.12306.cn")) {
                            String hintFrom = StorageUtil.getFromStation(activity);
                            String hintTo = StorageUtil.getToStation(activity);
                            // The stored stations are URL encoded and appended after a "?", or after
                            // a "&" when funUrl already has a query string.
                            url += (url.contains("?") ? "&" : "?") + "fromStation=" + Uri.encode(hintFrom)
                                    + "&toStation=" + Uri.encode(hintTo);
                        }
                        bundle.putString("url", url);
                        FrameworkUtil.startApp(
                                null,
                                "80000051",
                                bundle);
                    } else {
                        bundle.putString("url", item.funUrl);
                        openH5Page(bundle);
                    }
                }
            });
            //添加itemview到布局中
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabbarWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each tab is exactly tabbarWidth wide, so badge margins below can be computed from
            // the item index.
            linearLayout.addView(contanier, layoutParams);
        }
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeLayoutParams.topMargin = (int) dp2px(10);
        relativeLayout.addView(linearLayout,relativeLayoutParams);
        // Badge i starts half a tab into tab i. On a 1080px screen tabbarWidth is 216, so the
        // third item's badge starts at 2*216+108 = 540px.
        for (int i = 0; i < itemData.size(); i++) {
            HomeTicketNewFragment.TopBarItem top = itemData.get(i);
            log("item内容哪有"+top.title+"neirong"+top.oneWord);
            // Skipped items still advance i, so later badges stay over their own tabs.
            if (top.oneWord == null || TextUtils.isEmpty(top.oneWord) || top.bgColor == null || TextUtils.isEmpty(top.bgColor))
                continue;
            View tip = LayoutInflater.from(activity).inflate(R.layout.tip_textview,null,false);
            TextView textView = (TextView) tip.findViewById(R.id.tip_TextVeiw);
            textView.setText(top.oneWord);
            // White text is used when oneWordColor is null; Color.parseColor throws
            // IllegalArgumentException for a malformed string, and nothing in this method catches
            // it.
            textView.setTextColor(Color.parseColor(top.oneWordColor == null ? "#FFFFFF" : top.oneWordColor));
            drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(top.bgColor));
            // The eight values are x,y radius pairs for top-left, top-right, bottom-right and
            // bottom-left; the last pair is 10dp by 0, so the bottom-left corner stays square.
            drawable.setCornerRadii(new float[]{dp2px(7),dp2px(7),dp2px(7),dp2px(7),dp2px(7),dp2px(7),dp2px(10),0});
            drawable.setStroke((int) dp2px(1), Color.WHITE);
            textView.setBackground(drawable);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (i * tabbarWidth) + (tabbarWidth / 2);
            params.topMargin = (int) dp2px(2);
            relativeLayout.addView(textView,params);
        }
    }

    /**
     * Returns screenWidth / 5 in pixels, for example 216 on a 1080px screen. If the activity is
     * null or the metrics call throws, WRAP_CONTENT (-2) is returned and each tab wraps its
     * content instead.
     */
    private int getItemWidth() {
        int tabbarWidth = RelativeLayout.LayoutParams.WRAP_CONTENT;

        DisplayMetrics metric = new DisplayMetrics();
        if (activity == null) {
            LoggerFactory.getTraceLogger().error("BarPagerAdapter", "首页面的 getActivity() 为空了。不应该的");
        } else {
            try {
                activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
                int screenWidth = metric.widthPixels; // 屏幕宽度

                tabbarWidth = screenWidth / 5;
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error("BarPagerAdapter", t);
            }

        }
        return tabbarWidth;
    }

    @Override
    public int getCount() {
        return hashMap == null ? 0 : hashMap.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and recreate all pages with the new
        // chunks after setData.
        return POSITION_NONE;
    }

    /**
     * Splits barItems into pages of five, with the last page holding the remainder: 12 items give
     * pageCount 3 with ranges 0-5, 5-10 and 10-12. A null or empty list is ignored, so the old
     * pages stay and no notify happens.
     */
    public void setData(List<HomeTicketNewFragment.TopBarItem> barItems) {
        if (barItems != null && barItems.size() != 0){
            if (hashMap == null){
                hashMap = new HashMap<>();
            }
            hashMap.clear();
            int len = barItems.size();
            int pageCount = len / 5;
            if (len%5!=0){
                pageCount += 1;
            }
            for (int i = 0;i < pageCount ;i++){
                if (len > i*5+5){
                    hashMap.put(i,barItems.subList(i*5,i*5+5));
                } else {
                    hashMap.put(i,barItems.subList(i*5,len));
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Uses the activity's own openH5Page when it is a TicketBaseActivity. Otherwise it starts the
     * page through the H5 service on the top running micro application, and does nothing if that
     * service is absent.
     */
    public void openH5Page(Bundle bundle) {
        if (activity instanceof TicketBaseActivity) {
            ((TicketBaseActivity) activity).openH5Page(bundle);
        } else {
            MicroApplication application = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
            H5Bundle h5Bundle = new H5Bundle();
            h5Bundle.setParams(bundle);
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(H5Service.class.getName());
            if (h5Service != null) {
                h5Service.startPage(application, h5Bundle);
            }
        }
    }

    private void log(String msg) {
        Log.e(TAG, msg);
    }

    private static float dp2px(float dp) {
        // Converts dp to pixels with the system display metrics, so 10dp on a density 3.0 screen
        // gives 30px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, Resources.getSystem().getDisplayMetrics());
    }
}
