/*
 * Drives the AdMob SDK for type 1 (banner) and type 2 (interstitial) ads. loadAd first confirms
 * the SDK classes load, then dispatches on the ad type. The ad's first adapter key is unescaped
 * and used as the ad unit id. showinterstitial later displays a ready interstitial, normally on
 * the UI thread. Class-check and load exceptions are logged and reported as code 3; an unknown ad
 * type is reported as code 4.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;

/**
 * Adapter for AdMob banners and interstitials.
 */
public class CustomAdapteradmob extends  CustomAdapterImpl  {

	public CustomAdapteradmob(Context context) {
		super(context);
	
	}
	
		
		
	/**
	 * Kept as fields so showinterstitial and vEvsalinCleanup reach the objects made by the last
	 * load; each load replaces them.
	 */
	com.google.android.gms.ads.h interstitial ;
	e_2 banner ;
		
		private void loadBanner(Context context,EvsalinAd ad) {
			try{
		        EvsalinUtil.logMessage(null, Log.DEBUG,"Evsalin Admob Load Banner");

				
				 // Casts mContext rather than the context argument; a non-Activity context throws
				 // ClassCastException, which the catch reports as code 3.
				 banner = new e_2 (((Activity)mContext));
				
				
				// The size comes from the ad's unscaled width and height.
				d_2 adSize = new d_2(
						ad.getunScaledWidth(),ad.getunScaledHeight());
				banner.setAdSize(adSize);

				String adapterKey = ad.getAdapterKey(0);
				
				// keys may arrive with JSON-escaped slashes
				if(adapterKey.contains("\\/")){
					// Example: a key stored as x\/y becomes x/y; keys without that sequence pass
					// through unchanged.
					adapterKey = adapterKey.replace("\\/", "/");
				}
				

				banner.setAdUnitId(adapterKey);
				
						
				banner.setAdListener(new AdmobBannerListener(this));
			
					com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2()
							.a();
					
					banner.a(adRequest);
				
			}catch(Exception ex){
		        EvsalinUtil.logMessage(null, Log.DEBUG,ex);
				adEventLoadFailed(3);
			}
		}
		
		private void loadInterstitial(Context context,EvsalinAd ad) {
			try{
		        EvsalinUtil.logMessage(null, Log.DEBUG,"Evsalin Admob Load Interstitial");
				 // Unlike the banner, the interstitial is built from the context argument, which
				 // loadAd supplies as mContext.
				 interstitial = new com.google.android.gms.ads.h(context);
				 
				 
				 String adapterKey = ad.getAdapterKey(0);
					if(adapterKey.contains("\\/")){
						adapterKey = adapterKey.replace("\\/", "/");
					}
				 
				 
				 interstitial.a(adapterKey);
				 interstitial.a(new AdmobInterstitialListener(this,context));
				 
				 
				 // request only when neither loading nor already loaded
				 if (!interstitial.b() && !interstitial.a()  ){
						
					 com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2()
						.a();
				
					 interstitial.a(adRequest);
				}
			}catch(Exception ex){
		        EvsalinUtil.logMessage(null, Log.DEBUG,ex);
				adEventLoadFailed(3);
			}
		}
		
		@Override
		public void loadAd(Handler aHandler, EvsalinView theView, EvsalinAd theAd,String theAdapterKey) {
			super.loadAd(aHandler, theView, theAd, theAdapterKey);
			try{
			    EvsalinUtil.logMessage(null, Log.DEBUG,"Evsalin Admob checking classes  ");
				// A missing class throws ClassNotFoundException, caught below: supported is set
				// false, code 3 is reported and no load is attempted.
				Class.forName("com.google.android.gms.ads.e_2");
				Class.forName("com.google.android.gms.ads.AdListener");
				Class.forName("com.google.android.gms.ads.c_2");
				Class.forName("com.google.android.gms.ads.d_2");
				Class.forName("com.google.android.gms.ads.h");
			}catch (Exception e) {	
				super.setSupported(false);
				adEventLoadFailed(3);
				return;
			}	
			
			
			super.setSupported(true);
			
			// Types other than 1 and 2 still count as supported, but they get failure code 4.
			if (theAd.getAdType()==1){
				loadBanner(mContext,theAd);
			}
			else if (theAd.getAdType()==2){
			
				loadInterstitial(mContext,theAd);
			}
			else {
				adEventLoadFailed(4);
			}
		
		}
			

		
		
		@Override
		public void onAdmBackPressed() {

		}

		@Override
		public void onAdmStart() {

		}

		@Override
		public void onAdmStop() {


		}

		@Override
		public  boolean showinterstitial(){
			// Returns true once a show has been attempted for a type-2 ad whose interstitial
			// passes the a() check, even if the show throws; otherwise returns false.
			if (getAd().getAdType()==2){

				if (interstitial!=null && interstitial.a()){
					 EvsalinUtil.logMessage(null, Log.DEBUG,"Evsalin Admob Ad Show Interstitial");
					
					try {
						// With a context, the show is posted to the UI thread through the
						// runnable, which requires mContext to be an Activity; otherwise c() runs
						// directly on the calling thread.
						if (mContext!=null)
							((Activity)mContext).runOnUiThread(
									new AdmobInterstitialShowRunnable(this));
						else
							interstitial.c();
					} catch (Exception e) {
						EvsalinUtil.logMessage(null, Log.DEBUG,e);
					}
					return true;
				}
			}
			return false;
		}
		
	
		@Override
		public  void vEvsalinCleanup(){

			// For the interstitial, cleanup only logs; c() is called only on the banner.
			if (interstitial!=null){
				EvsalinUtil.logMessage(null, Log.DEBUG,"Evsalin Admob Cleanup");
			}
			
			if (banner!=null)
			{
				banner.c();
			}
		}
}
