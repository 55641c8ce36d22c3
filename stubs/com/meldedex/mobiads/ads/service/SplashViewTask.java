// Stand-in for the ad SDK's SplashViewTask (see SplashTask).
package com.meldedex.mobiads.ads.service;

public class SplashViewTask extends SplashTask {
}
