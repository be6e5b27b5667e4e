/*
 * Stand-in for the ads SDK (not served; ads are a service this project does not rebuild): the
 * adapter class that names whose network extras an AdRequest carries.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
