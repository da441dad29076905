/*
 * Stand-in for the ad SDK's banner view: no ad SDK is served here and no ad service can be
 * reached, so this plain grey bar only shows which ad unit it was asked to fill. It has just the
 * members that BaseActivity calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    public void setAdSize(AdSize adSize) {
        setHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Only labels the bar with the unit ID; the SDK requests and displays an ad.
     */
    public void loadAd(AdRequest adRequest) {
        setText("Ad: " + adUnitId);
    }
}
