// Stand-in for Google in-app billing's result, so the SDK's pay flow runs without Play Store.
package com.billing.iab.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        // The message is kept as given; the library appends the response text.
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
