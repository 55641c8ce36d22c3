/*
 * Starts MpaaSTestActivity and forwards the arguments this micro application was launched with.
 * onCreate stores them in mBundle. onStart and onRestart each call dispatch, which builds the
 * explicit intent in getMainIntent and starts it through the micro application context. A restart
 * first swaps in its new bundle, so the activity always receives the newest arguments.
 */
package com.SolteZo.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.SolteZo.ui.activity.MpaaSTestActivity;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.app.ActivityApplication;

public class MpaaSTestApplication extends ActivityApplication {
      public MpaaSTestApplication() {
          if (Boolean.FALSE) Log.v("hackbyte ", ClassVerifier.class.toString());
      }
  /**
   * Stays null until onCreate or onRestart supplies arguments.
   */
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
        new Intent(getMicroApplicationContext().getApplicationContext().getBaseContext(), MpaaSTestActivity.class);
    // Without arguments, the intent carries no extras.
    if (bundle != null) {
      intent.putExtras(bundle);
    }
    return intent;
  }

}
