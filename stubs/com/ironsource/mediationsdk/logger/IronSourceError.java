/* Stand-in for the ironSource SDK (com.ironsource.sdk:mediationsdk), not served by the registry: only the members com/yandex/** calls. */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
