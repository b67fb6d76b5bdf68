/*
 * Plain stand-in for the Play Games services status codes, written from this app's calls only;
 * it is not that library's code.
 */
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
}
