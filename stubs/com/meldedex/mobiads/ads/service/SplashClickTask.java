// Stand-in for the ad SDK's SplashClickTask (see SplashTask).
package com.meldedex.mobiads.ads.service;

public class SplashClickTask extends SplashTask {
}
