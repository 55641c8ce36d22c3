/*
 * Launches AdHomeActivity as this micro application's screen and forwards its launch arguments.
 * onCreate only saves the arguments. onStart and onRestart hand them to dispatch, which builds an
 * explicit intent with getStartIntent and starts it through the micro application context, so
 * onCreate has to run before onStart for the first launch to carry extras.
 */
package com.SolteZo.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.SolteZo.ui.activity.AdHomeActivity;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * 广告小程序入口类
 */
public class AdWebViewApplication extends ActivityApplication {
      public AdWebViewApplication() {
          if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
      }
  /**
   * Holds the most recent launch arguments. While it is null, the intent is started with no
   * extras.
   */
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
    Intent intent = getStartIntent(bundle);
    this.getMicroApplicationContext().startActivity(this, intent);
  }
  
  private Intent getStartIntent(Bundle bundle) {
    Intent intent = new Intent(getMicroApplicationContext().getApplicationContext().getBaseContext(), AdHomeActivity.class);
    if (bundle != null) {
        intent.putExtras(bundle);
    }
    return intent;
  }
  
  @Override
  public String getEntryClassName() {
    return null;
  }
}
