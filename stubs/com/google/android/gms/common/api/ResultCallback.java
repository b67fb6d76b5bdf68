/*
 * Plain stand-in for Google Play services' ResultCallback, written from this app's calls only;
 * it is not that library's code.
 */
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
