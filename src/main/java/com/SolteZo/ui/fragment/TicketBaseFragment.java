/*
 * A base fragment for ticket screens. It helps subclasses look up views in their own layout, show
 * or hide the host activity's loading indicator on the UI thread, and open an H5 page. An H5 page
 * opens through the host activity when that activity is a TicketBaseActivity, and otherwise
 * through the framework's H5 service on top of the top-running micro-app. The fragment also
 * answers page-tracking queries. When its view is destroyed it unregisters the push receiver that
 * a subclass stored in mPushReceiver.
 */
package com.SolteZo.ui.fragment;

import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.SolteZo.ui.activity.TicketBaseActivity;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.monitor.track.TrackPageConfig;

import java.util.Map;

/**
 * H5 fragment基类
 *
 */
public class TicketBaseFragment extends Fragment implements TrackPageConfig {

    private String TAG = "TicketBaseFragment";

    /**
     * The push receiver that a subclass registers with the activity when its view is created;
     * released with the view.
     */
    BroadcastReceiver mPushReceiver;

    public TicketBaseFragment() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    /**
     * get view by id
     *
     * @param id Id
     * @return View
     */
    protected View findViewById(int id) {
        // getView is null before onCreateView returns and after the view is destroyed, so lookups
        // made then return null.
        if (getView() != null) {
            return getView().findViewById(id);
        }
        return null;
    }

    /**
     * show loading
     */
    protected void showLoading() {
        // The instanceof check is also false when the fragment is detached and getActivity is
        // null, so nothing is requested then.
        if (getActivity() instanceof TicketBaseActivity) {
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise. The activity is looked up again when the task actually runs.
            getActivity().runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

                @Override
                public void run() {
                    ((TicketBaseActivity) getActivity()).showLoading();
                }
            });
        }
    }

    /**
     * hide loading
     */
    protected void hideLoading() {
        if (getActivity() instanceof TicketBaseActivity) {
            // This mirrors showLoading, with the same UI-thread handling.
            getActivity().runOnUiThread(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        Log.v("hackbyte ", ClassVerifier.class.toString());
                    }
                }

                @Override
                public void run() {
                    ((TicketBaseActivity) getActivity()).hideLoading();
                }
            });
        }
    }

    /**
     * 加载H5页面
     *
     * @param params Bundle
     */
    public void openH5Page(final Bundle params) {
        if (getActivity() instanceof TicketBaseActivity) {
            ((TicketBaseActivity) getActivity()).openH5Page(params);
        } else {
            // Outside a TicketBaseActivity, the top running micro-app becomes the parent of the
            // new page. If the H5 service cannot be found, the request is dropped without notice.
            MicroApplication top = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
            H5Bundle bundle = new H5Bundle();
            bundle.setParams(params);
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                    findServiceByInterface(H5Service.class.getName());
            if (h5Service != null) {
                h5Service.startPage(top, bundle);
            }
        }
    }

    @Override
    public String getPageSpmId() {
        try {
            // The spm id is the runtime class's fully qualified name, for example
            // com.SolteZo.ui.fragment.HomeOrderFragment, so each subclass reports itself.
            return this.getClass().getName();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
        // This value is returned only if reading the class name threw.
        return "errorSpmID";
    }

    @Override
    public Map<String, String> getExtParam() {
        return null;
    }

    /**
     * This fragment reports itself as not tracked.
     */
    @Override
    public boolean isTrackPage() {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroyView() {
        // The receiver is unregistered before the view goes away. Clearing the field stops a later
        // onDestroyView from unregistering it a second time, which Context.unregisterReceiver
        // rejects with IllegalArgumentException.
        if (mPushReceiver != null) {
            getActivity().unregisterReceiver(mPushReceiver);
            mPushReceiver = null;
        }
        super.onDestroyView();
    }
}
