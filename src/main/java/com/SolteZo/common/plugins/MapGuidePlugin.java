/*
 * Answers the page's getDeviceMapAppList call by offering a chooser of installed map apps and
 * opening the chosen one at the coordinates the page sent. handleEvent asks the package manager
 * which activities can view a geo: link and trims that list in place to three accepted package
 * names. It then shows an AlertDialog whose rows come from MapAppAdapter over that same list, so a
 * tapped row index picks the same entry in the click handler. Nothing is sent back over the
 * bridge; the user sees a toast when no usable app is found.
 */
package com.SolteZo.common.plugins;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.SolteZo.common.R;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.util.Iterator;
import java.util.List;

public class MapGuidePlugin extends H5SimplePlugin {
    /**
     * The only action this plugin registers in onPrepare; handleEvent claims just events whose
     * action equals this string.
     */
    public final static String eventActions = "getDeviceMapAppList";
    private Context ctx;

    @Override
    public void onInitialize(H5CoreNode node) {
        super.onInitialize(node);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(eventActions);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return super.interceptEvent(event, context);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        boolean result = false;
        // Set on the first event and kept afterwards; the click handler starts the map app through
        // this context, while the toasts, dialog and adapter use the current event's activity.
        if (ctx == null) ctx = event.getActivity();
        if (event.getAction().equals(eventActions)) {
            // Returning true marks the event as handled; any other action leaves result false, so
            // the event is not claimed here.
            result = true;
            // The empty geo: query is only a probe: any app that registers for viewing geo links
            // matches it, which is how installed map apps are found.
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q="));
            PackageManager pm = event.getActivity().getPackageManager();
            // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, the same
            // category the launch intent below adds. The list is final because the click handler
            // reads it later.
            final List<ResolveInfo> mapAppList = pm.queryIntentActivities(it, PackageManager.MATCH_DEFAULT_ONLY);
            if (mapAppList.isEmpty()) {
                Toast.makeText(event.getActivity(), "您还没有安装任何地图App,先去下载一个吧", Toast.LENGTH_SHORT).show();
            } else {
                // keep only the supported map apps
                Iterator<ResolveInfo> app = mapAppList.iterator();
                // Removal goes through the iterator so the list can shrink while it is walked;
                // removing through the list itself inside this loop would throw
                // ConcurrentModificationException.
                while (app.hasNext()) {
                    ResolveInfo ri = app.next();
                    if (!ri.activityInfo.packageName.equals("com.autonavi.minimap")
                            && !ri.activityInfo.packageName.equals("com.baidu.BaiduMap")
                            && !ri.activityInfo.packageName.equals("com.google.android.apps.maps")) {
                        app.remove();
                    }
                }
                // Reached when map apps are installed but none of the accepted packages is among
                // them.
                if (mapAppList.isEmpty()) {
                    Toast.makeText(event.getActivity(), "目前支持的地图有百度地图,高德地图,谷歌地图,请下载相应地图完成导航", Toast.LENGTH_SHORT).show();
                } else {
                    // lat and lng go into the URIs exactly as sent; address is URI-encoded. A
                    // missing key gives the text "null".
                    JSONObject jsonObject = event.getParam();
                    final String lat = jsonObject.getString("lat");
                    final String lng = jsonObject.getString("lng");
                    final String address = jsonObject.getString("address");
                    AlertDialog.Builder builder = new AlertDialog.Builder(event.getActivity());
                    builder.setTitle("请选择");
                    builder.setCancelable(true);
                    // The adapter and the click handler share mapAppList, so which (the tapped
                    // row) indexes the same ResolveInfo that row showed.
                    builder.setAdapter(new MapAppAdapter(mapAppList, event.getActivity()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final ResolveInfo ri = mapAppList.get(which);
                            Intent it = new Intent();
                            // setPackage makes the intent explicit to the chosen app, so no second
                            // chooser appears even when several apps handle the scheme.
                            it.setPackage(ri.activityInfo.packageName);
                            it.setAction(Intent.ACTION_VIEW);
                            it.addCategory("android.intent.category.DEFAULT");
                            // Two of the accepted packages get their own URI scheme carrying lat,
                            // lng and the encoded address; the third, like any other package,
                            // falls through to the plain geo: form.
                            switch (ri.activityInfo.packageName) {
                                case "com.autonavi.minimap":
                                    it.setData(Uri.parse("androidamap://viewMap?sourceApplication=andr.12306&poiname=" + Uri.encode(address) + "&lat=" + lat + "&lon=" + lng + "&dev=0"));
                                    break;
                                case "com.baidu.BaiduMap":
                                    it.setData(Uri.parse("baidumap://map/marker?location=" + lat + "," + lng + "&title=" + Uri.encode(address) + "&src=andr.12306"));
                                    break;
                                default:
                                    // Example: lat "39.9", lng "116.4" and address "A B" give
                                    // geo:39.9,116.4?q=A%20B.
                                    it.setData(Uri.parse("geo:" + lat + "," + lng + "?q=" + Uri.encode(address)));
                                    break;
                            }
                            dialog.dismiss();
                            ctx.startActivity(it);
                        }
                    });
                    builder.show();
                }
            }
        }
        return result;
    }

    private class MapAppAdapter extends BaseAdapter {
        private Context ctx;
        private List<ResolveInfo> appInfoList = null;

        MapAppAdapter(List<ResolveInfo> appInfoList, Context ctx) {
            this.appInfoList = appInfoList;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return appInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return appInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new AppItem is built only when no old view is offered, and
            // every row, new or reused, is rebound to its position's app.
            if (convertView == null) {
                convertView = new AppItem(ctx);
            }
            ((AppItem) convertView).setAppItem(appInfoList.get(position));
            return convertView;
        }

        private class AppItem extends LinearLayout {
            private ImageView appIcon;
            private TextView appName;

            public AppItem(Context context) {
                super(context);
                // Inflates list_app_item into this LinearLayout itself, so appIcon and appName are
                // found among its own children.
                inflate(context, R.layout.list_app_item, this);
                appIcon = (ImageView) findViewById(R.id.appIcon);
                appName = (TextView) findViewById(R.id.appName);
            }

            public void setAppItem(ResolveInfo app) {
                // Icon and label are loaded from the package manager on every bind and are not
                // cached.
                appIcon.setImageDrawable(app.loadIcon(getContext().getPackageManager()));
                appName.setText(app.loadLabel(getContext().getPackageManager()));
            }
        }

    }

}
