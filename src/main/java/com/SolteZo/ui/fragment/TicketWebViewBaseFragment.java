/*
 * An abstract base for tabs that display an H5 web page. Subclasses supply an app id and URL,
 * which getH5AppView or getH5AppViewAsync put into a bundle for the framework's H5 service to
 * create a page. That page is then handed back through setH5Page. If the page arrives before the
 * view exists, onViewCreated moves its content view into the web container. If it arrives later,
 * addH5View adds it directly. onViewCreated also binds the title and notice badge and registers a
 * push receiver with the activity, which the base class unregisters when the view is destroyed.
 */
package com.SolteZo.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.launcher.R;
import com.SolteZo.ui.activity.NoticePageActivity;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.service.H5Service;

/**
 * webView基类
 *
 */
public abstract class TicketWebViewBaseFragment extends TicketBaseFragment {


    /**
     * The web container stays null until onViewCreated binds it, which is what addH5View checks.
     */
    private FrameLayout mContrainer;

    /**
     * This field is protected so subclasses can reach the page, for example to reload it on a
     * login broadcast.
     */
    protected H5Page mH5Page;
    private TextView titleView;
    TextView tvNoticeIcon;


    private final String TAG_TIME = "MainActivity_TIME";
    private final String TAG = "TicketWebViewBaseFragment";

    public TicketWebViewBaseFragment() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public H5Page getH5Page() {
        return mH5Page;
    }

    public void setH5Page(H5Page h5Page) {
        mH5Page = h5Page;
        addH5View(h5Page);
    }

    /**
     * Only onViewCreated sets this flag. Once the page has been placed there, addH5View stops
     * adding it.
     */
    private boolean addedView = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticket_webview_fragment, container, false);
    }

    /**
     * 绑定H5 View
     *
     * @param h5Page H5Page
     */
    public void addH5View(H5Page h5Page) {
        LoggerFactory.getTraceLogger().info(TAG, " addedView :" + addedView + ",mContrainer = " + mContrainer);
        // When the container does not exist yet, nothing is added here and onViewCreated attaches
        // mH5Page later.
        if (!addedView) {
            if (mContrainer != null) {
                // Unlike onViewCreated, this adds the content view without first detaching it from
                // an earlier parent.
                mContrainer.addView(h5Page.getContentView());
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContrainer = (FrameLayout) view.findViewById(R.id.web_container);
        titleView = (TextView) view.findViewById(R.id.ticket_web_title);
        if (mH5Page != null) {
            View mWebView = mH5Page.getContentView();
            // The content view may still belong to a previous view hierarchy of this fragment.
            // ViewGroup.addView throws IllegalStateException for a child that already has a
            // parent, so it is detached first.
            if (mWebView.getParent() != null) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mContrainer.addView(mWebView);
            addedView = true;
            LoggerFactory.getTraceLogger().info(TAG, "onViewCreated mContrainer.addView(mWebView); ");
        } else {
            LoggerFactory.getTraceLogger().info(TAG, "onViewCreated mH5Page == null");
        }
        RelativeLayout noticeLayout = (RelativeLayout) view.findViewById(R.id.notice_layout);
        // findViewById goes through getView, which is already set when onViewCreated runs, so the
        // badge can be found here.
        tvNoticeIcon = (TextView) findViewById(R.id.item_text_count);

        noticeLayout.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NoticePageActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //注册推送消息广播
        IntentFilter intentFilter = new IntentFilter();
        // A "push" broadcast shows the badge and persists the visible flag. An "isReadPush"
        // broadcast sets visibility from its "isRead" extra without storing it, and a missing
        // extra counts as unread and shows the badge.
        intentFilter.addAction("com.12306.broadcast.push");
        intentFilter.addAction("com.12306.isReadPush");

        // The receiver is stored in the inherited mPushReceiver so that
        // TicketBaseFragment.onDestroyView can unregister it. Each view creation registers a new
        // one.
        getActivity().registerReceiver(mPushReceiver = new BroadcastReceiver() {
            {
                if (Boolean.FALSE) {
                    Log.v("hackbyte ", ClassVerifier.class.toString());
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                String actionStr = intent.getAction();
                if ("com.12306.broadcast.push".equals(actionStr)) {
                    tvNoticeIcon.setVisibility(View.VISIBLE);
                    StorageUtil.saveIsVisible(getActivity(), true);
                } else if ("com.12306.isReadPush".equals(actionStr)) {
                    boolean isRead = intent.getBooleanExtra("isRead", false);
                    if (!isRead) {
                        tvNoticeIcon.setVisibility(View.VISIBLE);
                    } else {
                        tvNoticeIcon.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }, intentFilter);

        // The initial badge state comes from the stored flag, which the push branch above sets to
        // true.
        boolean isVisible = StorageUtil.getIsVisible(getActivity());
        if (isVisible) {
            tvNoticeIcon.setVisibility(View.VISIBLE);
        } else {
            tvNoticeIcon.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 发送h5页面被点击事件
     */
    public void onChecked() {
        // Nothing is sent while no page has been handed over.
        if (mH5Page != null) {
            mH5Page.sendEvent("h5PageChecked_Ticket", null);
        }
    }

    /**
     * titleView is bound in onViewCreated, so subclasses call this only after super.onViewCreated.
     */
    void setTitle(String title) {
        titleView.setText(title);
    }

    abstract String getAppId();

    abstract String getUrl();

    /**
     * This returns null when the app id is empty or the H5 service cannot be found. The finally
     * block logs the elapsed time on every path, including the early return.
     */
    public H5Page getH5AppView(Activity activity) {
        H5Page h5Page = null;
        long startTime = System.currentTimeMillis();
        try {
            if (TextUtils.isEmpty(getAppId())) {
                return h5Page;
            }
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                    findServiceByInterface(H5Service.class.getName());
            H5Bundle bundle = new H5Bundle();
            Bundle params = new Bundle();
            // The page is created from the subclass's id and URL, which fall back to each
            // subclass's Page defaults when empty.
            params.putString("appId", getAppId());
            params.putString("url", getUrl());
            bundle.setParams(params);
            if (h5Service != null) {
                h5Page = h5Service.createPage(activity, bundle);
            }
        } finally {
            long endTime = System.currentTimeMillis();
            LoggerFactory.getTraceLogger().info(TAG_TIME, "h5Service.createPage : " + (endTime - startTime));
        }
        return h5Page;
    }

    public void getH5AppViewAsync(Activity activity, H5PageReadyListener h5PageReadyListener) {
        long startTime = System.currentTimeMillis();
        try {
            if (TextUtils.isEmpty(getAppId())) {
            }
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                    findServiceByInterface(H5Service.class.getName());
            H5Bundle bundle = new H5Bundle();
            Bundle params = new Bundle();
            params.putString("appId", getAppId());
            params.putString("url", getUrl());
            bundle.setParams(params);
            // A missing listener is rejected only when the service exists. When the service is
            // absent, the listener is never called.
            if (h5Service != null) {
                if (h5PageReadyListener == null) {
                    throw new RuntimeException("h5PageReadyListener can not be null");
                }
                h5Service.createPageAsync(activity, bundle, h5PageReadyListener);
            }
        } finally {
            long endTime = System.currentTimeMillis();
            // For the async path this time covers only issuing the request, not building the page.
            LoggerFactory.getTraceLogger().info(TAG_TIME, "h5Service.createPage : " + (endTime - startTime));
        }
    }

    public void reload() {
        try {
            // If no page has been set, the resulting exception is caught and logged.
            mH5Page.getWebView().reload();
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error(TAG, t);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible sends "h5PageResume" to the page. Hiding sends nothing.
        if (false == hidden) {
            try {
                if (mH5Page != null) {
                    mH5Page.sendEvent("h5PageResume", null);
                }
            } catch (Throwable t) {
                LoggerFactory.getTraceLogger().error(TAG, t);
            }
        }
    }
}
