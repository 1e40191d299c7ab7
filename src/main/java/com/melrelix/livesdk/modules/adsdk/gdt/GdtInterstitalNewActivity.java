/*
 * Hosts an interstitial ad. It inflates a layout, builds the ad with the channel-based app and
 * interstitial ids from GdtConstants, and starts loading. The listener shows the ad once it
 * arrives. It finishes the activity when no ad comes back, on a click or on close.
 */
package com.melrelix.livesdk.modules.adsdk.gdt;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.melrelix.live.R;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.live.BaseActvity;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.interstitial.InterstitialADListener;

public class GdtInterstitalNewActivity extends BaseActvity{

	private static final Logger NqLog = LoggerFactory.getLogger("Adsdk_demo");
	private InterstitialAD iad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		NqLog.info("GdtInterstitalActivity onCreate!");
		
		View interView = LayoutInflater.from(this).inflate(R.layout.nq_gdt_demo, null);
		
		setContentView(interView);
	    
		 iad =new InterstitialAD(this,GdtConstants.getAppId(),GdtConstants.getInterId());
		 iad.setADListener(new InterstitialADListener() {
		        @Override
		        public void onADReceive() {
		         Log.i("admsg:", "interstitial onADReceive");
		        	 // The ad is shown over this activity as soon as it has loaded.
		        	 iad.show(GdtInterstitalNewActivity.this);
		         
		        }

		        @Override
		        public void onNoAD(int errorCode) {
		         Log.i("admsg:", "interstitial onNoAD");
		         // No ad, a click or a close each finish the activity, so it does not stay open
		         // with only the inflated layout on screen.
		         finish();
		        }

		        @Override
		        public void onADOpened() {
		         Log.i("admsg:", "interstitial onADOpened");
		        }

		        @Override
		        public void onADExposure() {
		         Log.i("admsg:", "interstitial onADExposure");
		        }

		        @Override
		        public void onADClicked() {
		         Log.i("admsg:", "interstitial onADClicked");
		         finish();
		        }

		        @Override
		        public void onADLeftApplication() {
		         Log.i("admsg:", "interstitial onADLeftApplication");
		        }

		        @Override
		        public void onADClosed() {
		         Log.i("admsg:", "interstitial onADClosed");
		         finish();
		        }

		       });
		       
		
		// Loading starts only after the listener is set, so every callback of this load reaches
		// the listener above.
		iad.loadAD();
		
	}
		
		
}
