// Stand-in for the ad SDK's GetSplashInfoTask (see SplashTask).
package com.meldedex.mobiads.ads.service;

public class GetSplashInfoTask extends SplashTask {
}
