/*
 * Keeps Evsalin ad views in a static map of slots keyed by app id, and receives every Evsalin view
 * and offers callback. A caller sets the activity, then calls fetchAd to create a view for a slot
 * and start it fetching. It waits until onAdmAdReady marks the slot ready, which isAdReady
 * reports, and then calls showInterstitial. The view callbacks update the slot's ready flag and
 * restart fetching after errors, empty results or completion, then pass the event on to the view
 * listener. The offers callbacks only log and forward to the offers listener, and any event with
 * no listener set is written to the debug log instead.
 */
package com.renmeria.game.ludo;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;
import com.evsalin.sdk.lib.and.EvsalinViewCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinReward;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that owns ad slots keyed by Evsalin app id and forwards every Evsalin view and offers
 * callback to the optional listeners. The slot map is static, so slot state is shared across
 * instances.
 */
public class EvsalinHelper implements EvsalinViewCallback, EvsalinOffersCallback  {
    /**
     * Per-id slot state. ready turns true only in onAdmAdReady. fetchAd and the loaded, error,
     * no-ad and completion callbacks set it back to false, so showInterstitial acts only between
     * readiness and the next of those events.
     */
    public class AdSlot
    {
        public EvsalinView view = null;
        public boolean ready = false;
        public String appId = "";
        public FrameLayout bannerContainer = null;
        public boolean loading = false;
        public int retryCount = 0;
    }



    private int adHeight = 50;  //320x50
    private int adWidth = 320;

    private EvsalinViewCallback viewListener;
    private EvsalinOffersCallback offersListener;

    private static String logTag = "Evsalin";

    public Activity activity;

    /**
     * Static, so every EvsalinHelper shares it. Entries are added by registerSlot and never
     * removed here, and registering an id that is already present replaces the old slot and drops
     * its view.
     */
    private static HashMap<String, AdSlot> slots = new HashMap<String, AdSlot>();

    /**
     * Passed to setAdDelay on each error and no-ad retry, whereas fetchAd and onAdmCompleted pass
     * 0.
     */
    private static int errorRetryDelay = 10;  //If ad fetch fails, wait for x seconds and then retry

    private int imageResId = 0;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private boolean showImage = false;
    /**
     * Used as both the first delay and the period of showBanner's timer after multiplying by 1000,
     * so 15 gives 15000 ms.
     */
    private static int refreshIntervalSeconds = 15;

    private static EvsalinHelper instance = null;
    /**
     * Creates one shared instance on the first call. setActivity and the listeners must then be
     * set on the returned object before any fetching starts.
     */
    public static EvsalinHelper getInstance()
    {
        if (instance == null)
            instance = new EvsalinHelper();

        return instance;
    }

    public void setViewListener(EvsalinViewCallback l)
    {
        viewListener = l;
    }

    public void setOffersListener(EvsalinOffersCallback l)
    {
        offersListener = l;
    }

    /**
     * Must be called before fetchAd, showInterstitial or any error callback that reaches
     * showBanner, since each of those posts its work through this activity's runOnUiThread.
     */
    public void setActivity( Activity a) { activity = a; }
    private Activity getActivity() { return activity; }

    /**
     * Only writes the three values to the debug log under the EVSALIN_HELPER tag; nothing else
     * receives them.
     */
    private void sendMessage( String functionName, String value, String value2)
    {
        Log.println(Log.DEBUG, "EVSALIN_HELPER", "SendMessage:" + functionName + ":" + value + ":" + value2);
    }

    /**
     * Creates a fresh slot that is not ready and has no view. Calling it for an id already in the
     * map discards that slot's state.
     */
    public void registerSlot( String id )
    {
        AdSlot slot = new AdSlot();
        slot.appId = id;
        slots.put(id, slot);
    }

    /***
     * Fetch an interstitial ad without showing it. Display is handled by showInterstitial
     * @param name Evsalin app id of the slot
     */
    public void fetchAd(String name)
    {
        // An unknown id gets a slot on the fly, so callers need not register first.
        if ( slots.get( name ) == null)
            registerSlot(name);

        final AdSlot slot = slots.get(name);

        // Ad initialization has to run on the UI thread
        Activity a = getActivity();
        // The view is built inside the posted runnable, so isAdReady stays false after fetchAd
        // returns until the SDK later calls onAdmAdReady.
        a.runOnUiThread(new Runnable() {
            public void run() {
                slot.view = null;
                // Type 2 is passed here. The callbacks below retry type 2 and 3 views after
                // failures, and onAdmCompleted refetches only type 2 views, which covers the views
                // made here.
                slot.view = new EvsalinView(getActivity(), slot.appId, 2, EvsalinHelper.this);
                slot.ready = false;
                slot.view.setAdDelay( 0 ); // no delay before fetching
                slot.view.startfetch();
            }
        });
    }

    /***
     * Show a previously fetched interstitial
     * @param name
     */
    public void showInterstitial(String name)
    {
       // An exception thrown while posting, such as from an activity that was never set, is
       // printed and swallowed. An exception thrown inside the runnable is not caught here.
       try
       {
            // Registering here only yields a slot with no view that is not ready, so the show step
            // then does nothing.
            if ( slots.get( name ) == null)
                registerSlot(name);

            final AdSlot slot = slots.get(name);

           Activity a = getActivity();
           a.runOnUiThread(new Runnable()
           {
               public void run()
               {
                   // A slot that has no view or is not ready yet is skipped silently; the request
                   // is not queued.
                   if (slot.view != null)
                   {
                       if (slot.ready)
                       {
                           Log.println(Log.DEBUG, "EVSALIN_UNITY", "showInterstitalAd Called");
                           slot.view.showInterstitial();
                       }
                   }
               }
           });

       }
       catch(Exception e)
       {
           e.printStackTrace();
       }
    }

    /***
     * Optionally shows a custom image in the slot, then schedules a refetch
     * @param slot
     */
    private void showBanner( final AdSlot slot )
    {
        try
        {
            final Activity a = getActivity();

            a.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        // Nothing is shown or scheduled when the slot has no view.
                        if (slot != null && slot.view != null )
                        {
                            // When showImage is false the custom image is skipped, but the refetch
                            // timer is still scheduled.
                            if (showImage)
                            {
                                ImageView imageView = new ImageView(getActivity());
                                imageView.setImageResource(imageResId);
                                try
                                {
                                    screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
                                    screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
                                    // The height keeps a 468:60 ratio to the full screen width
                                    // using integer division. For example, a 1080-pixel-wide
                                    // screen gives 1080*60/468 = 138 pixels.
                                    int imageHeight = screenWidth * 60 /468;
                                    imageView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, imageHeight));

                                }
                                catch (Exception e)
                                {
                                    // keep the image's default layout
                                }
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Existing children are removed first, so the view holds only this
                                // image.
                                slot.view.removeAllViews();

                                slot.view.addView(imageView);

                                slot.view.setVisibility(View.VISIBLE);

                            }

                            // A new Timer is made on each call. Its task runs on the Timer's own
                            // thread, so the refetch is posted back to the UI thread.
                            final Timer timer = new Timer();
                            timer.schedule(new TimerTask()
                            {
                                @Override
                                public void run()
                                {
                                    getActivity().runOnUiThread(new Runnable()
                                    {
                                        public void run()
                                        {
                                            try
                                            {
                                                if (slot != null && slot.view != null)
                                                {
                                                    slot.view.removeAllViews();
                                                    slot.view.startfetch();
                                                }

                                                // Cancelling inside the first run means the periodic
                                                // schedule fires only once: a single refetch
                                                // refreshIntervalSeconds after showBanner, after
                                                // which the timer thread ends.
                                                timer.cancel();
                                                timer.purge();

                                            }
                                            catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }

                            }, refreshIntervalSeconds * 1000, refreshIntervalSeconds * 1000);

                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Returns true only when a slot exists for the name and onAdmAdReady has marked it ready. An
     * unknown name gives false and does not register a slot.
     */
    public boolean isAdReady(String name)
    {
        if ( slots != null )
        {
            AdSlot slot = slots.get(name);
            if (slot != null && slot.ready)
                return slot.ready;
        }

        return false;
    }

    @Override
    public void onAdmAdLoaded(EvsalinView contextView, boolean flag)
    {
        // Callbacks find their slot by the view's app id, which is the key registerSlot stores. A
        // view whose id is not in the map skips the slot update but is still forwarded.
        AdSlot slot = slots.get( contextView.getAppID() );

        if ( slot != null && slot.view != null && (contextView.getAdType() == 2 || contextView.getAdType() == 3) )
        {
            // Loading alone does not make a slot showable; ready is cleared here and set only by
            // onAdmAdReady.
            slot.ready = false;
            sendMessage("EvsalinAndroidHelper", "onAdmAdLoaded for ID:" + slot.appId, "");
        }

        if ( viewListener != null )
            viewListener.onAdmAdLoaded( contextView, flag );
        else
            sendMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
    }

    @Override
    public void onAdmAdReady( EvsalinView contextView )
    {
        AdSlot slot = slots.get( contextView.getAppID() );

        if ( slot != null && slot.view != null && (contextView.getAdType() == 2 || contextView.getAdType() == 3) )
        {
            sendMessage("EvsalinAndroidHelper", "onAdmAdReady for ID:" + slot.appId, "");
            // Fetching is switched off on the view once its ad is ready. Later retries and the
            // completion callback call startfetch again.
            slot.view.setFetchingAdsEnabled(false);
            slot.ready = true;
        }

        if ( viewListener != null )
            viewListener.onAdmAdReady(contextView);
        else
            sendMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");

    }

    @Override
    public void onAdmErrorNoNetwork(EvsalinView contextView)
    {
        AdSlot slot = slots.get( contextView.getAppID() );

        // Type 1 views are handed to showBanner rather than refetched directly; showBanner
        // refetches once after refreshIntervalSeconds.
        if ( slot != null && slot.view != null  && contextView.getAdType() == 1)
        {
            showBanner( slot );

        }
        else if ( slot != null && slot.view != null && (contextView.getAdType() == 2 || contextView.getAdType() == 3) )
        {
            // Type 2 and 3 views are marked not ready and refetched after errorRetryDelay, so a
            // failure never leaves their slot marked ready.
            slot.ready = false;
            slot.view.setFetchingAdsEnabled( false );
            slot.view.setAdDelay( errorRetryDelay );
            slot.view.startfetch();
        }

        sendMessage("EvsalinAndroidHelper", "onAdmErrorNoNetworkInterstitial for ID:" + contextView.getAppID(), "");

        if ( viewListener != null )
            viewListener.onAdmErrorNoNetwork(contextView);
        else
            sendMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
    }

    @Override
    public void onAdmException(EvsalinView contextView, Exception exIn)
    {
        AdSlot slot = slots.get( contextView.getAppID() );

        // Routes by type in the same way as onAdmErrorNoNetwork, but the slot log line is written
        // only for type 2 and 3 views.
        if ( slot != null && slot.view != null && contextView.getAdType() == 1)
        {
                showBanner( slot );

        }
        else if ( slot != null && slot.view != null && (contextView.getAdType() == 2 || contextView.getAdType() == 3) )
        {
            slot.ready = false;
            slot.view.setFetchingAdsEnabled( false );
            slot.view.setAdDelay( errorRetryDelay );
            slot.view.startfetch();

            sendMessage("EvsalinAndroidHelper", "onAdmException for ID:" + slot.appId, "");
        }

        if ( viewListener != null )
            viewListener.onAdmException(contextView, exIn);
        else
            sendMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
    }

    @Override
    public void onAdmIllegalHttpStatusCode( EvsalinView contextView, int statusCode, String message)
    {
        AdSlot slot = slots.get( contextView.getAppID() );

        // Routes by type in the same way as the other error callbacks, and the log line below is
        // written for every view.
        if ( slot != null && slot.view != null &&  contextView.getAdType() == 1)
        {
            showBanner( slot );

        }
        else if ( slot != null && slot.view != null && (contextView.getAdType() == 2 || contextView.getAdType() == 3) )
        {
            slot.ready = false;
            slot.view.setAdDelay(errorRetryDelay);
            slot.view.startfetch();
        }

        sendMessage("EvsalinAndroidHelper", "onAdmIllegalhttpstatusInterstitial for ID:" + contextView.getAppID(), "");

        if ( viewListener != null )
            viewListener.onAdmIllegalHttpStatusCode(contextView, statusCode, message );
        else
            sendMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
    }

    /**
     * Clicks change no slot state; they are only forwarded.
     */
    @Override
    public void onAdmAdClicked(EvsalinView contextView )
    {
        if ( viewListener != null )
            viewListener.onAdmAdClicked(contextView);
        else
            sendMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
    }

    @Override
    public void onAdmCompleted( EvsalinView contextView )
    {
        AdSlot slot = slots.get( contextView.getAppID() );

        // Only type 2 views refetch at once after completion. Type 3 and other views keep their
        // slot state unchanged.
        if ( slot != null && slot.view != null && contextView.getAdType() == 2)
        {
            slot.ready = false;
            slot.view.setAdDelay(0);  //This should refresh immediately
            slot.view.startfetch();

            sendMessage("EvsalinAndroidHelper", "onAdmCompleted for ID:" + slot.appId, "");
        }

        if ( viewListener != null )
            viewListener.onAdmCompleted(contextView);
        else
            sendMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
    }

    @Override
    public void onAdmNoAd(EvsalinView contextView)
    {
        AdSlot slot = slots.get( contextView.getAppID() );

        // Unlike the error callbacks, this retries every type, type 1 included, after
        // errorRetryDelay instead of calling showBanner.
        if ( slot != null && slot.view != null )
        {
            slot.ready = false;
            slot.view.setAdDelay(errorRetryDelay);
            slot.view.startfetch();
            sendMessage("EvsalinAndroidHelper", "onAdmNoAdInterstitial for ID:" + slot.appId, "");
        }

        if ( viewListener != null )
            viewListener.onAdmNoAd(contextView);
        else
            sendMessage("EvsalinAndroidHelper", "The listener for EvsalinViewCallback is not set:", "");
    }

    /**
     * The four offers callbacks touch no slot. Each one logs the message through the SDK logger
     * under logTag, then forwards it or logs that the listener is missing.
     */
    @Override
    public void onAdmWalletException(EvsalinView contextView, Exception exception, String message)
    {
        EvsalinUtil.logMessage(logTag, Log.DEBUG, "Callback onAdmWalletException invoked ::: " + message);
        if ( offersListener != null )
            offersListener.onAdmWalletException(contextView, exception, message );
        else
            sendMessage("EvsalinAndroidHelper", "The listener for EvsalinOffersCallback is not set:", "");
    }

    @Override
    public void onAdmWalletFailed(EvsalinView contextView, String message)
    {
        EvsalinUtil.logMessage(logTag, Log.DEBUG, "Callback onAdmWalletFailed invoked ::: " + message);

        if ( offersListener != null )
            offersListener.onAdmWalletFailed(contextView, message );
        else
            sendMessage("EvsalinAndroidHelper", "The listener for EvsalinOffersCallback is not set:", "");
    }

    @Override
    public void onAdmWalletGetStatus( EvsalinView contextView, EvsalinReward reward, String message )
    {
        EvsalinUtil.logMessage(logTag, Log.DEBUG, "Callback onAdmWalletGetStatus invoked ::: " + message);
        if ( offersListener != null )
            offersListener.onAdmWalletGetStatus(contextView, reward, message ) ;
        else
            sendMessage("EvsalinAndroidHelper", "The listener for EvsalinOffersCallback is not set:", "");
    }

    @Override
    public void onAdmWalletTransactionSuccess(EvsalinView contextView, EvsalinReward reward, String message)
    {
        EvsalinUtil.logMessage(logTag, Log.DEBUG, "Callback onAdmWalletTransactionSuccess invoked ::: " + message);
        if ( offersListener != null )
            offersListener.onAdmWalletTransactionSuccess(contextView, reward, message ) ;
        else
            sendMessage("EvsalinAndroidHelper", "The listener for EvsalinOffersCallback is not set:", "");
    }


}
