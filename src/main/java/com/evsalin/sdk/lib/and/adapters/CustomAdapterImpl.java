/*
 * Holds the state every network adapter shares and turns SDK events into calls on the hosting
 * EvsalinView. loadAd must run first: it stores the view, ad, adapter key and handler that the
 * adEvent methods read. Before that the view is null, so most event methods do nothing, and
 * adEventReady, which reads ad and view unchecked, must not be called. Lifecycle hooks are empty
 * defaults for subclasses to override; destroy routes to vEvsalinCleanup.
 */
package com.evsalin.sdk.lib.and.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.evsalin.sdk.lib.and.AdCallbacks;
import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;

/**
 * Base class for third-party ad network adapters.
 */
public abstract class CustomAdapterImpl implements AdCallbacks {

	public Context mContext;
	private Handler	handler;
	private EvsalinAd ad;
	private EvsalinView view=null;
	/**
	 * Starts empty and is passed to vThirdPartyAdFailed, so failures reported before loadAd carry
	 * an empty key.
	 */
	private String adapterKey="";
	private boolean supported=false;



	public CustomAdapterImpl(Context context) {
		mContext=context;
		
	
	}

	
	
	
	public void adEventClicked() {
		if (view!=null){
			view.sendClickTrack(ad);
		}
	}

	public void adEventCompleted() {
		if (view!=null){
			view.vCloseView();
		}
	}

	public void adEventImpression() {
		if (view!=null){
			view.sendImpressionTrack(ad);
		}
	}

	/**
	 * The no-argument form reports code 4, the same code the adapters pass when an ad type is not
	 * handled.
	 */
	public void adEventLoadFailed() {
		if (view!=null){
			view.vThirdPartyAdFailed(adapterKey,4);
		}
	}

	public void adEventLoadFailed(int error) {
		if (view!=null){
			
			view.vThirdPartyAdFailed(adapterKey,error);
		}
	}

	public void adEventReady(View theView) {
		
		// For type 1, a null view is reported as load failure code 4; otherwise the view is added
		// to the host and message 0 is sent. Any other type goes straight to the listener
		// notification.
		if (ad.getAdType()==2){
			
			if (view.interstitialShown) {
			}
		}
		else if (ad.getAdType()==1){
			
			if (theView==null){
				adEventLoadFailed(4);
			}
			else {
				view.vAddView(theView);
				
				// handler is whatever loadAd received and may be null, in which case no message is
				// sent.
				if (handler!=null)
					handler.sendEmptyMessage(0);
			}
		}
		view.notifyListenerAdReady();
	}

	/**
	 * Reward results go to the view's wallet and are dropped without notice when there is no view
	 * or no wallet.
	 */
	public void adEventRewardFailed(EvsalinReward reward) {
		if (view!=null && view.getWalletInstance()!=null)
			view.getWalletInstance().notifyListenerRewardFailed(reward);
	}

	public void adEventRewardSuccess(EvsalinReward reward) {
		if (view!=null && view.getWalletInstance()!=null)
			view.getWalletInstance().notifyListenerRewardSuccess(reward);
	}
	
	/**
	 * This stays false until a subclass calls setSupported. Every adapter here sets it in loadAd
	 * after its SDK class check.
	 */
	public boolean isSupported(){
		return supported;
	}

	/**
	 * Subclasses call this through super before anything else, so the event methods find the view,
	 * ad and key already set.
	 */
	public void loadAd(Handler aHandler, EvsalinView theView, EvsalinAd theAd,String theAdapterKey) {
		view=theView;
		ad=theAd;
		adapterKey=theAdapterKey;
		EvsalinUtil.logMessage(null, Log.DEBUG, "init:EvsalinAdapters "+adapterKey);
		handler=aHandler;
	}

	@Override
	public void onAdmBackPressed() {

	}

	@Override
	public void onAdmCreate() {

	}

	@Override
	public void onAdmDestroy() {
		// Destroy is the only lifecycle callback with a default action. It delegates to
		// vEvsalinCleanup, so subclasses override cleanup in one place.
		vEvsalinCleanup();
	}

	@Override
	public void onAdmPause() {

	}

	@Override
	public void onAdmResume() {

	}

	@Override
	public void onAdmStart() {

	}

	@Override
	public void onAdmStop() {


	}

	/**
	 * By default nothing is shown and false is returned; the interstitial adapters override this.
	 */
	@Override
	public boolean showinterstitial() {


		return false;
	}

	
	public EvsalinAd getAd(){
		
		return ad;
	}
	
	public void setSupported(boolean supported) {
		this.supported = supported;
	}
	
	

	@Override
	public  void vEvsalinCleanup(){

	}


}
