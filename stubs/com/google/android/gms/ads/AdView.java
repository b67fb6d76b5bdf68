/*
 * Plain stand-in for the Mobile Ads banner view, written from this app's calls only; it is not
 * that library's code and fetches no ad: it is an empty view of the size the layout gives it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
