/*
 * Plain stand-in for the Play Games sample helper's GameHelper, written from this app's calls
 * only; it is not that helper's code and reaches no server. Signing in succeeds when the device
 * reports a connected network and fails otherwise; the result reaches the listener through the
 * main looper, never inside the caller.
 */
package com.google.example.games.basegameutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final Context mContext;
    private final GameHelperListener mListener;
    private final GoogleApiClient mGoogleApiClient = new GoogleApiClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnectOnStart = true;
    private boolean mConnecting = false;

    public GameHelper(Context context, GameHelperListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        mConnectOnStart = connectOnStart;
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    public void onStart() {
        if (mConnectOnStart) {
            connect();
        }
    }

    public void onStop() {
        mConnecting = false;
        mGoogleApiClient.disconnect();
    }

    public void beginUserInitiatedSignIn() {
        connect();
    }

    /** One attempt at a time: a call while connecting or connected does nothing. */
    private void connect() {
        if (mConnecting || mGoogleApiClient.isConnected()) {
            return;
        }
        mConnecting = true;
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        final boolean online = info != null && info.isConnected();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mConnecting) {
                    return; // stopped before the answer came
                }
                mConnecting = false;
                if (online) {
                    mGoogleApiClient.connect();
                    mListener.onSignInSucceeded();
                } else {
                    mListener.onSignInFailed();
                }
            }
        });
    }
}
