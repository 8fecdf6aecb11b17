/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service exists, so no ad ever loads. */
package com.google.ads.mediation.admob;

/** The adapter whose extras bundle carries "npa". */
public class AdMobAdapter {
}
