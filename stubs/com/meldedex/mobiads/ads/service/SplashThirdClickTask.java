// Stand-in for the ad SDK's SplashThirdClickTask (see SplashTask).
package com.meldedex.mobiads.ads.service;

public class SplashThirdClickTask extends SplashTask {
}
