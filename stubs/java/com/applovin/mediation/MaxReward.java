// Stand-in for AppLovin MAX's MaxReward: an empty reward.
package com.applovin.mediation;

public class MaxReward {
    public int getAmount() {
        return 0;
    }

    public String getLabel() {
        return "";
    }
}
