/*
 * A service load agent whose preLoad and postLoad do nothing and whose afterBootLoad defers to the
 * parent. The constructor's ClassVerifier reference is in a branch that is never taken.
 */
package com.SolteZo;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.service.common.loader.CommonServiceLoadAgent;

public class ClientServicesLoader extends CommonServiceLoadAgent
{
  public ClientServicesLoader()
  {
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }  }
  
  @Override
  public void preLoad() {}
  
  @Override
  public void postLoad()
  {
  }
  
  @Override
  public void afterBootLoad()
  {
    super.afterBootLoad();
  }
}
