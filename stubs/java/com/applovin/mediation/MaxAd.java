// Stand-in for AppLovin MAX's MaxAd: the ad unit and placement of a stand-in ad that earns nothing.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final String placement;

    public MaxAd(String adUnitId, String placement) {
        this.adUnitId = adUnitId;
        this.placement = placement;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return placement;
    }

    public String getDspName() {
        return "stand-in";
    }

    public String getNetworkName() {
        return "stand-in";
    }

    public double getRevenue() {
        return 0;
    }
}
