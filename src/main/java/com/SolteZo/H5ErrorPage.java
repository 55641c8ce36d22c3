/*
 * Fills an HTML error-page template with localized strings from the launcher bundle's resources
 * and loads the result into a web view. showError hands off to nebulaCore, which replaces each
 * marker token in turn. It then loads the page using the failing URL as both the base and the
 * history URL.
 */
package com.SolteZo;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.nebula.webview.APWebView;

public class H5ErrorPage
{
  public static final String SHOW_NETWORK_CHECK_ACTIVITY = "openErrorPage";

  public H5ErrorPage() {
    if (Boolean.FALSE) {
      Log.v("hackbyte ", ClassVerifier.class.toString());
    }
  }
  
  public static Resources getResources() {
    return LauncherApplicationAgent.getInstance().getBundleContext().getResourcesByBundle("com-mobile-ticket-launcher");
  }
  
  public static void nebulaCore(String html, APWebView webView, String errorUrl, int statusCode, String errorMsg)
  {
    // Each getResources call looks up the bundle resources again, so the five strings cost five
    // lookups.
    String pageTitle = getResources().getString(com.SolteZo.launcher.R.string.h5_loading_failed);
    String errorResult = getResources().getString(com.SolteZo.launcher.R.string.h5_unknown_error);
    String buttonText = getResources().getString(com.SolteZo.launcher.R.string.h5_menu_refresh);
    String checkButtonText = getResources().getString(com.SolteZo.launcher.R.string.h5_network_check);
    String backButtonText = getResources().getString(com.SolteZo.launcher.R.string.h5_close);

    String withButton = html.replace("####", buttonText);
    String withCheckButton = withButton.replace("****", checkButtonText);
    // With statusCode 404, "&&&&" becomes the unknown-error text followed by " 404", and "$$$$"
    // below becomes "404".
    String withError = withCheckButton.replaceAll("&&&&", errorResult + " " + statusCode);
    String withTitle = withError.replace("!!!!", pageTitle);
    String withStatus = withTitle.replace("$$$$", "" + statusCode);
    String page = withStatus.replace("^^^^", backButtonText);

    // The URL is HTML-encoded so characters like "<" or "&" cannot break the markup. A null or
    // empty URL simply removes the marker.
    if (!TextUtils.isEmpty(errorUrl))
      page = page.replace("%%%%", TextUtils.htmlEncode(errorUrl));
    else {
      page = page.replace("%%%%", "");
    }
    // "@@@@" becomes the same action name that SHOW_NETWORK_CHECK_ACTIVITY holds.
    String finalPage = page.replace("@@@@", "openErrorPage");
    webView.loadDataWithBaseURL(errorUrl, finalPage, "text/html", "utf-8", errorUrl);
  }

  public static void showError(String html, APWebView webView, String errorUrl, int statusCode, String errorMsg)
  {
    nebulaCore(html, webView, errorUrl, statusCode, errorMsg);
  }
}
