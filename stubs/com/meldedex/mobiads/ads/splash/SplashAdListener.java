// Stand-in for the ad SDK's SplashAdListener: listener handed to the detail page.
package com.meldedex.mobiads.ads.splash;

public interface SplashAdListener {
}
