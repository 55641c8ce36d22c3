// Stand-in for the H5 container's own activity: shows one page built from the intent's extras.
package com.alipay.mobile.nebulacore.ui;

import android.app.Activity;
import android.os.Bundle;

import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5ProviderManager;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5Animator;
import com.alipay.mobile.nebula.util.H5Utils;

public class H5Activity extends Activity {
    private H5Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        H5Bundle bundle = new H5Bundle();
        Bundle extras = getIntent().getExtras();
        bundle.setParams(extras == null ? new Bundle() : extras);
        H5Service service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        page = service.createPage(this, bundle);
        page.getTitleBar().openTranslucentStatusBarSupport(0xff000000);
        setContentView(page.getContentView());
        if (animate()) {
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }

    public H5Page getPage() {
        return page;
    }

    private boolean animate() {
        H5Animator a = (H5Animator) H5ProviderManager.get().getProvider(H5Animator.class.getName());
        return a != null && a.enableUse();
    }

    @Override
    public void onBackPressed() {
        page.back();
    }

    @Override
    public void finish() {
        super.finish();
        if (animate()) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }

    @Override
    protected void onDestroy() {
        page.exitPage();
        page.getWebView().destroy();
        super.onDestroy();
    }
}
