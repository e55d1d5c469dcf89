/*
 * Stand-in for Google Play's in-app billing: the result of a billing call; response 0 is success.
 */
package com.google.billing.v3;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
