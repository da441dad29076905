package com.welredex.btr;

import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welredex.btr.application.App;

/**
 * Base of the app's screens. loadAd() adds a banner at the end of the screen's root layout, which
 * must be a vertical LinearLayout, so it is called after setContentView.
 */
public class BaseActivity extends AppCompatActivity {

	protected void loadAd() {
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(App.ad_id);
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).addView(adView);
		adView.loadAd(new AdRequest.Builder().build());
	}
}
