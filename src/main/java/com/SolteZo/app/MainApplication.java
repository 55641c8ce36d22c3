/*
 * Starts MainActivity as this micro application's main screen and passes on the launch arguments.
 * onCreate keeps the arguments in mBundle, and both onStart and onRestart call dispatch. dispatch
 * gets an explicit intent from getMainIntent and starts it through the micro application context.
 * onRestart replaces mBundle first, so a relaunch uses its new arguments.
 */
package com.SolteZo.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.SolteZo.ui.activity.MainActivity;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * 主入口
 */
public class MainApplication extends ActivityApplication {
      public MainApplication() {
          if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
      }
  private Bundle mBundle = null;

  @Override
  public String getEntryClassName() {
    return null;
  }

  @Override
  protected void onCreate(Bundle bundle) {
    mBundle = bundle;
  }

  @Override
  protected void onStart() {
    this.dispatch(mBundle);
  }

  @Override
  protected void onRestart(Bundle bundle) {
    mBundle = bundle;
    this.dispatch(mBundle);
  }

  @Override
  protected void onStop() {
  }

  @Override
  protected void onDestroy(Bundle bundle) {

  }

  private void dispatch(Bundle bundle) {
    Intent intent = getMainIntent(bundle);
    this.getMicroApplicationContext().startActivity(this, intent);
  }

  private Intent getMainIntent(Bundle bundle) {
    Intent intent =
        new Intent(getMicroApplicationContext().getApplicationContext().getBaseContext(), MainActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 启动时清除该activity上的其他未被Destroy的activity
    // Extras are copied only when arguments exist, so a null bundle gives a bare intent.
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    return intent;
  }

}
