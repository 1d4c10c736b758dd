// Stand-in for a piece of the IronSource mediation SDK (not served); see com.ironsource.mediationsdk.IronSource.
package com.ironsource.mediationsdk.impressionData;

import java.util.Locale;
import java.util.UUID;

/**
 * Keeps the given unit, network, placement and revenues plus a random auction id; instance name
 * repeats the network, country comes from the default locale, and the other getters return fixed
 * values.
 */
public class ImpressionData {
    private final String auctionId = UUID.randomUUID().toString();
    private final String adUnit;
    private final String adNetwork;
    private final String placement;
    private final Double revenue;
    private final Double lifetimeRevenue;

    public ImpressionData(String adUnit, String adNetwork, String placement, double revenue, double lifetimeRevenue) {
        this.adUnit = adUnit;
        this.adNetwork = adNetwork;
        this.placement = placement;
        this.revenue = revenue;
        this.lifetimeRevenue = lifetimeRevenue;
    }

    public String getAuctionId() {
        return auctionId;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    /** One instance per network here, named after it. */
    public String getInstanceName() {
        return adNetwork;
    }

    public String getInstanceId() {
        return "0";
    }

    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getPlacement() {
        return placement;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getPrecision() {
        return "BID";
    }

    public String getAb() {
        return "A";
    }

    public String getSegmentName() {
        return "";
    }

    public Double getLifetimeRevenue() {
        return lifetimeRevenue;
    }

    /** Nothing is encrypted here. */
    public String getEncryptedCPM() {
        return "";
    }
}
