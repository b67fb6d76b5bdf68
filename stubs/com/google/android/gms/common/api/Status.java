/*
 * Plain stand-in for Google Play services' Status, written from this app's calls only; it is
 * not that library's code.
 */
package com.google.android.gms.common.api;

public class Status {

    private final int mStatusCode;

    public Status(int statusCode) {
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
