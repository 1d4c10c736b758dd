// Stand-in for a piece of the IronSource mediation SDK (not served); see com.ironsource.mediationsdk.IronSource.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    public String getPlacementName() {
        return placementName;
    }
}
