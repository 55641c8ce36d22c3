// Stand-in for the ad SDK's SplashThirdViewTask (see SplashTask).
package com.meldedex.mobiads.ads.service;

public class SplashThirdViewTask extends SplashTask {
}
