/*
 * Base activity for the ticket screens. It sets the status bar color before the framework's own
 * onCreate runs, and it shows and hides a single loading dialog fragment guarded by a flag. It
 * also gives subclasses a lookup of the H5 service and a way to start an H5 page in the top
 * running app.
 */
package com.SolteZo.ui.activity;

import android.os.Bundle;
import android.util.Log;

import com.SolteZo.common.utils.SystemUtil;
import com.SolteZo.ui.fragment.LoadingFragment;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Log;

public abstract class TicketBaseActivity extends BaseFragmentActivity {
    private static final String TAG = "TicketBaseActivity";
    /**
     * One fragment instance per activity, reused by every showLoading and hideLoading call.
     */
    LoadingFragment loadingFragment = new LoadingFragment();

    boolean isShowLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A failure here is logged and does not stop creation. The call runs before
        // super.onCreate.
        try {
            // 设置手机状态栏的颜色
            SystemUtil.setWindowStatusBarColor(this, 0x4f000000);
        } catch (Exception e) {
            H5Log.e(getClass().getName(), e);
        }

        super.onCreate(savedInstanceState);
    }

    public void showLoading(){
        // The flag keeps the same fragment instance from being shown twice, which the fragment
        // manager would reject.
        if (isShowLoading) {
            Log.d(TAG, "showLoading: 已经显示了");
        } else {
            loadingFragment.show(getSupportFragmentManager(), "loading");
        }
        isShowLoading = true;
    }
    public void hideLoading(){
        // dismissAllowingStateLoss lets hiding work even after state is saved. Failures are logged
        // and the flag is cleared anyway, so a later showLoading tries again.
        try {
            loadingFragment.dismissAllowingStateLoss();
        }catch (Throwable t){
            Log.e(TAG, "hideLoading 异常了：" + t.toString());
            LoggerFactory.getTraceLogger().error(TAG, t);
        }
        isShowLoading = false;
    }

    /**
     * Looks the service up on every call, and the result may be null.
     */
    protected H5Service getH5Service() {
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        return h5Service;
    }

    /**
     * 使用H5打开一个页面
     * @param extraData
     */
    public void openH5Page(Bundle extraData) {
        // Nothing is started when the H5 service lookup returns null.
        MicroApplication curApp = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(extraData);
        if (null != getH5Service()) {
            getH5Service().startPage(curApp, bundle);
        }
    }
}
