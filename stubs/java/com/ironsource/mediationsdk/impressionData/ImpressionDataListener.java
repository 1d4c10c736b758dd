// Stand-in for a piece of the IronSource mediation SDK (not served); see com.ironsource.mediationsdk.IronSource.
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
