package com.evsalin.sdk.lib.and.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinAd;
import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VungleAdEventListener;
import com.vungle.publisher.VungleInitListener;
import com.vungle.publisher.VunglePub;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @Description Vungle Adapter for interstitial ads.
 */
public class CustomAdaptervunglei extends CustomAdapterImpl {
	
	/**
	 * Adapter key 0 is the Vungle app id passed to init.
	 */
	private String APP_ID = "";
	/**
	 * Adapter key 1 is the one placement that is loaded, checked and played; events for any other
	 * placement are ignored.
	 */
	private String PLACEMENT_ID = "";
	/**
	 * Adapter key 2 is a comma-separated placement list handed to init, e.g. "p1,p2" becomes
	 * {"p1","p2"}.
	 */
	private String PLACEMENT_INIT_IDS = "";
	Activity mAct = null;
	private VunglePub vunglePub = VunglePub.getInstance();
	/**
	 * Load timeout in seconds, scheduled as iAdTimeout*1000 ms, e.g. 20 gives 20000 ms.
	 */
	private int iAdTimeout =20;
	private EvsalinView mEvsalinView = null;
	private Context mContext = null;
	/**
	 * Load-outcome latch: the timer, an init failure, onAdAvailabilityUpdate and onUnableToPlayAd
	 * each report only if they clear it from true, so one load reports one result.
	 */
	private final AtomicBoolean isActive = new AtomicBoolean(true);
	private Timer timer = null;
	
	
	public CustomAdaptervunglei(Context context) {
		super(context);
	}
	
	/**
	 * @Description Loads the configured Vungle ad
	 */
	public void loadAd(Handler handler,EvsalinView vDraereAdview,EvsalinAd ad,String vAdapterkey) {
		
		super.loadAd(handler,vDraereAdview,ad,vAdapterkey);
		
		try {
			EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vungle checking class");
			// Probes for the Vungle SDK class; if it is absent the adapter is marked unsupported
			// and fails with code 3 before any keys are read.
			Class.forName("com.vungle.publisher.VunglePub");
		}
		catch(Exception e) {
			e.printStackTrace();
			super.setSupported(false);
			adEventLoadFailed(3);
			return;
		}
		
		
		APP_ID = ad.getAdapterKey(0);
		PLACEMENT_ID = ad.getAdapterKey(1);
		PLACEMENT_INIT_IDS = ad.getAdapterKey(2);
		
		
		
		
		super.setSupported(true);
		
		mEvsalinView = vDraereAdview;
		mContext = super.mContext;
		
		// Any positive network timeout selects 60 s; the timeout value itself is not used.
		if(ad.getTpTimeout()>0)
			iAdTimeout=60;
		
		
		
		// Type 1 goes to loadBanner, which always fails with code 4; type 2 loads the
		// interstitial; any other type fails with code 4.
		if(ad.getAdType()==1)
		{
			loadBanner(super.mContext, ad);
		}
		else if(ad.getAdType()==2)
		{
			loadInterstitialV(super.mContext, ad);
		}
		else
		{
			adEventLoadFailed(4);
		}
		
	}
	
	
	
	private void loadBanner(Context context,EvsalinAd ad)
	{
		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vungle LoadBanner");
		
		adEventLoadFailed(4);
	}
	
	private void loadInterstitialV(Context context,EvsalinAd ad)
	{
		try
		{
			EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vunglei LoadInter");
			// The context must be an Activity; a failed cast lands in the outer catch, which
			// reports load failure 3.
			mAct = (Activity)context;
			ArrayList<String> placementList = new ArrayList<String>();
			
			// A null or empty list passes a zero-length array to init; split drops trailing empty
			// entries but keeps inner ones, so "a,,b" yields three.
			if(PLACEMENT_INIT_IDS!=null && PLACEMENT_INIT_IDS.length()>0)
			{
				String []placements = PLACEMENT_INIT_IDS.split(",");
				for(int iP=0;iP<placements.length;iP++)
				{
					placementList.add(placements[iP]);
				}
			}
			
			String[] status = new String[placementList.size()];
			for(int iP=0;iP<placementList.size();iP++)
			{
				status[iP]=placementList.get(iP);
			}
			
			vunglePub.init(mAct,APP_ID,status,new VungleInitListener() {
			    @Override
			    public void onSuccess() {
					AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
					globalAdConfig.setSoundEnabled(true);
					globalAdConfig.setOrientation(Orientation.autoRotate);
					// The event listener is added before loadAd so availability events for this
					// placement reach vungleListener.
					vunglePub.addEventListeners(vungleListener);
					
					EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vungle init Success :: "+vunglePub.isInitialized());
					if(null != vunglePub && vunglePub.isInitialized()) {
						vunglePub.loadAd(PLACEMENT_ID);
			        } else {
			        	 adEventLoadFailed(4);
			        }
					
			        // SDK is initialized - can load and play ads now
			    }

			    @Override
			    public void onFailure(Throwable throwable) {
			        // SDK initialization failed
			    	stopTimer();
			    	if(isActive.compareAndSet(true, false))
			    		adEventLoadFailed(3);
			    }
			});
			
			
			try
			{
				timer = new Timer();
		    	// The task runs on the Timer's background thread, so its ready or failed events
		    	// are not on the UI thread; stopTimer runs first so the repeat period never fires
		    	// a second time.
		    	timer.schedule(new TimerTask() {@Override public void run() {
		    		stopTimer();
		    		if(isActive.compareAndSet(true, false))
		    		{
		    			// Fallback when no availability event came in time: playable means ready,
		    			// otherwise failure code 2.
		    			if(null != vunglePub && vunglePub.isAdPlayable(PLACEMENT_ID))
		    			{
		    				EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vungle TimerTask Adready");
		    				adEventReady(null);
		    			}
		    			else
		    			{
		    				EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vungle TimerTask Ad Failed");
							adEventLoadFailed(2);
		    			}
		    			
		    		}
		    	}}, iAdTimeout*1000,iAdTimeout*1000);
			
			}
			catch(Exception tE)
			{
				tE.printStackTrace();
				adEventLoadFailed(3);
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			adEventLoadFailed(3);
		}
		
	}
	
	
	void adFetchingFailed()
	{
		try
		{
			// With a context, failure code 1 is posted to its UI thread; without one it is
			// reported on the calling thread.
			if(mContext!=null)
			{
				Activity exAct = (Activity)mContext;
				if(exAct!=null) {
					exAct.runOnUiThread(new Runnable() {
						public void run() {
							adEventLoadFailed(1);
						}
					});
				}
			}
			else
				adEventLoadFailed(1);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			adEventLoadFailed(1);
		}
	}
	
	
	//Vungle ad event listener
	private final VungleAdEventListener vungleListener = new VungleAdEventListener() {
        @Override
        public void onAdEnd(final String placementReferenceId, final boolean wasSuccessfulView, final boolean wasCallToActionClicked) {
            // Called when a video ends viewing so you can reward the user
        	 //Called when the user leaves the ad and control is returned to your application.
        	
        	if(placementReferenceId!=null && placementReferenceId.equals(PLACEMENT_ID))
        	{
        		EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vunglei Event Completed:::"+wasSuccessfulView+":::"+wasCallToActionClicked);
				// Completion is reported whether or not the view was successful, so the shown ad
				// closes; the watched percentage is set to 100 only for a successful view.
				stopTimer();
				isActive.set(false);
				if(wasSuccessfulView)
					EvsalinView.percentVideoWatched = 100;
				adEventCompleted();
        	}
        	
        }

        @Override
        public void onAdStart(final String placementReferenceId) {
        	//This method gets invoked before an ad experience starts.
        	EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vunglei Event ad started");
        }

        @Override
        public void onUnableToPlayAd(final String placementReferenceId, final String reason) {
        	//This method gets invoked when the ad fails to start in the current ad experience.
        
        	EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vunglei Event Failed");
        	
        	if(placementReferenceId!=null && placementReferenceId.equals(PLACEMENT_ID))
        	{
	        	if(isActive.compareAndSet(true, false))
				{
					stopTimer();
					adEventLoadFailed(1);
				}
        	}
        }

        @Override
        public void onAdAvailabilityUpdate(final String placementReferenceId, final boolean isAdAvailable) {
            // Called when an ad becomes playable (isAdAvailable=true) or is not playable
        	EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vunglei Event Ready :: "+placementReferenceId+" :: "+isAdAvailable+" :: "+isActive);
        	
        	// Only the first availability update for this placement counts; an unavailable ad goes
        	// through adFetchingFailed as code 1.
        	if(placementReferenceId!=null && placementReferenceId.equals(PLACEMENT_ID))
        	{
	        	if(isActive.compareAndSet(true, false))
				{
					stopTimer();
					if(isAdAvailable)
						adEventReady(null);
					else
					{
						EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vunglei Event Ad unavailable");
						adFetchingFailed();
					}
				}
        	}
        }
    };
    
	
    //For inter timer 
	public void stopTimer()
	{
		try
		{
			// A null timer means nothing was scheduled.
			if(timer==null)
				return;
		}
		catch(Exception te)
		{
			te.printStackTrace();
			return;
		}
		
		try
		{
			EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vungle Stop Timer");
			// A cancelled Timer cannot be reused; loadInterstitialV creates a new one for each
			// load.
			timer.cancel();
			timer.purge();
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	
	public boolean showinterstitial() {
		
		try
		{
			// Reset before playing; onAdEnd raises it to 100.
			EvsalinView.percentVideoWatched =0;
			// Clearing the latch keeps a pending timer or availability event from reporting a load
			// result after show.
			isActive.set(false);
			if (getAd().getAdType() == 2) 
			{
				try {
					EvsalinUtil.logMessage(null,Log.DEBUG, "Acme Vunglei Show Inter :: "+vunglePub.isAdPlayable(PLACEMENT_ID));
					if (null != vunglePub && vunglePub.isAdPlayable(PLACEMENT_ID)) 
					{
						AdConfig overriddenAdConfig = new AdConfig();
						// Incentivized user id has the form
						// "vungle_x_<uniqId>_x_<appId>_x_<package>".
						overriddenAdConfig.setIncentivizedUserId("vungle_x_"+mEvsalinView.getUniqId()+"_x_"+mEvsalinView.getWalletInstance().getAppId()+"_x_"+EvsalinUtil.getApplicationPackage(mContext));
						
						overriddenAdConfig.setSoundEnabled(true);
						overriddenAdConfig.setIncentivizedCancelDialogTitle("close The video ?");
						overriddenAdConfig.setIncentivizedCancelDialogBodyText("you will loose the money");
						vunglePub.playAd(PLACEMENT_ID, overriddenAdConfig);
						// The impression is reported as soon as playAd returns, not on onAdStart.
						adEventImpression();
						return true;
					} 
					else // not available
					{
						adEventLoadFailed(1);
				        return false;
					}
						
				} catch (Exception e) {
					// event failed
					adEventLoadFailed(3);
					return false;
				}

			} 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		// Ad types other than 2 return false without any failure event.
		return false;
	}
	
	public void onAdmPause() {
		super.onAdmPause();
		if(vunglePub!=null)
			vunglePub.onPause();
	}

	public void onAdmResume() {
		super.onAdmResume();
		
		if(vunglePub!=null)
			vunglePub.onResume();
	}
	
	public void vEvsalinCleanup() {
		
		try
		{
			if(vunglePub!=null)
			{
				if(vungleListener!=null)
					vunglePub.removeEventListeners(vungleListener);
				// After cleanup, onAdmPause and onAdmResume skip the SDK through their null
				// checks.
				vunglePub = null;
			}
		}
		catch(Exception e)
		{
			
		}
		
		super.vEvsalinCleanup();
	}
}
