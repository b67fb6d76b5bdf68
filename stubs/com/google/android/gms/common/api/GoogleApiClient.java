/*
 * Plain stand-in for Google Play services' GoogleApiClient, written from this app's calls only;
 * it is not that library's code. It only holds whether the stand-in GameHelper has signed in.
 */
package com.google.android.gms.common.api;

public class GoogleApiClient {

    private volatile boolean mConnected;

    public boolean isConnected() {
        return mConnected;
    }

    public void connect() {
        mConnected = true;
    }

    public void disconnect() {
        mConnected = false;
    }
}
