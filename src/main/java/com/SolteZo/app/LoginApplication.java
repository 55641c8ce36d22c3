/*
 * Opens the login web page in the H5 container rather than starting a native activity. onCreate
 * saves the launch arguments, and onStart or onRestart pass them to dispatch. dispatch adds the
 * app id and page path, then calls openH5Page, which wraps the arguments in an H5Bundle and starts
 * the page on top of the running micro application through H5Service.
 */
package com.SolteZo.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.SolteZo.config.Page;
import com.SolteZo.ui.activity.H5LoginActivity;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;

/**
 * 登录入口类
 */
public class LoginApplication extends ActivityApplication {
      public LoginApplication() {
          if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
      }
  private Bundle inArgs;
  
  @Override
  protected void onCreate(Bundle bundle) {
    inArgs = bundle;
  }
  
  @Override
  protected void onRestart(Bundle bundle) {
    inArgs = bundle;
    dispatch(inArgs);
  }

  @Override
  protected void onStop() {
  }

  @Override
  protected void onDestroy(Bundle bundle) {
  }

  @Override
  protected void onStart() {
    dispatch(inArgs);
  }
  
  private void dispatch(Bundle bundle) {
    // A null bundle is replaced with an empty one so that both required keys can still be set. Any
    // caller values under "appId" or "url" are overwritten.
    if (bundle == null) {
      bundle = new Bundle();
    }
    bundle.putString("appId", Page.PAGE_MINE.appId);
    bundle.putString("url", "/www/login.html");
    openH5Page(bundle);
  }
  private Intent getStartIntent(Bundle bundle) {
    Intent intent = new Intent(getMicroApplicationContext().getApplicationContext().getBaseContext(), H5LoginActivity.class);
    if (bundle != null) {
        intent.putExtras(bundle);
    }
    return intent;
  }
  
  @Override
  public String getEntryClassName() {
    return null;
  }
  protected H5Service getH5Service(){
    return (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
  }
  public void openH5Page(Bundle params) {
   // The app found here becomes the parent that the H5 page is started on.
   MicroApplication micro = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp();
   H5Bundle bundle = new H5Bundle();
   bundle.setParams(params);
   // If no H5Service is registered, nothing opens and no error is raised.
   if (getH5Service() != null) {
     getH5Service().startPage(micro, bundle);
   }
   }
}
