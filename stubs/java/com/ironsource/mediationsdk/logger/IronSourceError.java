// Stand-in for a piece of the IronSource mediation SDK (not served); see com.ironsource.mediationsdk.IronSource.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
