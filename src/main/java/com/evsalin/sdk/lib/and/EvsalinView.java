/*
 * A fetch crosses threads: startfetch or the refresh task sends message 2 to ViewHandler,
 * continueAdRequest runs AdRequestTask on a new thread, and that task posts adLoadedRunnable so
 * vLoadFetchedAd builds the ad's view on the handler's thread. Readiness goes out through
 * notifyListenerAdReady, which for banners also queues the next refresh, and showInterstitial and
 * vCloseView open and end a full-screen ad. Static fields keep the state of the one ad on screen,
 * shared with its dialog and close button. A network that fails is appended to blacklist, and
 * message 8 goes to the handler for another ad.
 */
package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsalin.sdk.lib.and.adapters.CustomAdapterFactory;
import com.evsalin.sdk.lib.and.adapters.CustomAdapterImpl;
import com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback;
import com.evsalin.sdk.lib.and.offers.EvsalinWallet;
import com.evsalin.sdk.lib.exhandler.ExceptionHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The ad slot of the app: fetches an ad of its type from the ad server, builds the ad's view,
 * shows it (in itself for banners, full screen for interstitials) and tracks it. Events go to
 * the EvsalinViewCallback.
 */
public class EvsalinView extends FrameLayout {

	private static String logTag = "EvsalinView";
	/** Seconds between automatic fetches while fetching is enabled. */
	private static int refreshInterval = 30;

	/**
	 * Static, so every view shares the width measured by the most recently constructed one.
	 */
	static int screenWidth = 0;
	static boolean requestFailed = false;
	/**
	 * vCloseView sends "close" to this listener once and then clears it.
	 */
	static CommandListener closeListener = null;
	/**
	 * The view whose full-screen ad is up, set by showInterstitial and cleared by vCloseView.
	 */
	static EvsalinView activeView = null;
	/**
	 * Only one close button exists at a time: showInterstitial makes a new one and vCloseView
	 * drops it.
	 */
	static CloseButton closeButton = null;
	public static int percentVideoWatched = 0;

	Context activityContext;
	EvsalinViewCallback adListener;
	String appId;
	int adType;
	int adDelay = 0;
	EvsalinAd currentAd = null;
	/**
	 * fetchedAd is the ad AdRequestTask just parsed, currentAd the one built and shown, and lastAd
	 * the one before it; vLoadFetchedAd shifts them along.
	 */
	EvsalinAd fetchedAd = null;
	EvsalinAd lastAd = null;
	String network = "";
	boolean sslReset = false;
	/**
	 * A comma-ended list of failed networks, for example "netA,netB," after two failures;
	 * blacklistResult holds the latest failure code, and "NA" before any.
	 */
	String blacklist = "";
	String blacklistResult = "NA";
	String userAgent = "";
	Point screenSize = new Point();
	Display display;
	String age = "";
	String gender = "";
	boolean mraidEnabled = false;
	String mcc = "";
	String mnc = "";
	String imei = "";
	String imsi = "";
	String screenDensity = "";
	String bannerDimension = "";
	HashMap<String, NameValuePair> extraParams = new HashMap<String, NameValuePair>();
	ViewHandler handler;
	ExpandedAdDialog adDialog = null;
	public boolean interstitialShown = false;
	private boolean fetchingAdsEnabled = true;
	/**
	 * The view built for currentAd; it differs from shownView when a new ad loads while an old one
	 * is still in the dialog.
	 */
	View adView = null;
	/** The ad view the dialog shows, which vCloseView destroys. */
	View shownView = null;
	/** The adapter of the current ad when a mediated network delivers it. */
	CustomAdapterImpl adapter = null;
	private EvsalinWallet wallet = null;
	/**
	 * A single task instance, so removeCallbacks can always cancel the pending refresh.
	 */
	private AdRefreshTask refreshTask = new AdRefreshTask(this);

	/** Posted by AdRequestTask once fetchedAd is parsed. */
	Runnable adLoadedRunnable = new Runnable() {
		public void run() {
			vLoadFetchedAd();
		}
	};

	public EvsalinView(Activity activity, String appId, int adType, EvsalinViewCallback callback) {
		super(activity);
		this.activityContext = activity;
		this.appId = appId;
		this.adType = adType;
		this.adListener = callback;
		this.handler = new ViewHandler(this);
		this.display = activity.getWindowManager().getDefaultDisplay();
		EvsalinUtil.overrideGetSize(display, screenSize);
		// Written into the static on each construction, so a later view overwrites an earlier
		// view's width.
		screenWidth = screenSize.x;
		// Density as text, for example "2.0".
		screenDensity = String.valueOf(getResources().getDisplayMetrics().density);
		// Only type 1 asks for a 320x50 banner, and every other type keeps an empty dimension.
		if (adType == 1) {
			bannerDimension = "320x50";
		}
		EvsalinUtil.setUA(activity);
		ExceptionHandler.register(activity);
		// The advertising id is looked up on its own thread, so the constructor never waits for
		// it.
		new Thread(new AdvertisingIdFetcher(this)).start();
	}

	public static void setDebugEnabled(boolean enabled) {
		EvsalinConstants.PRINT_LOG = enabled;
	}

	/** Seconds to wait before the next request goes out. */
	public void setAdDelay(int seconds) {
		adDelay = seconds;
	}

	public void setFetchingAdsEnabled(boolean enabled) {
		fetchingAdsEnabled = enabled;
		if (!enabled) {
			// Disabling also cancels a queued refresh, while enabling again queues nothing; the
			// next ready banner does.
			handler.removeCallbacks(refreshTask);
		}
	}

	public String getAppID() {
		return appId;
	}

	public int getAdType() {
		return adType;
	}

	EvsalinViewCallback getListener() {
		return adListener;
	}

	/** Starts a request now (after the ad delay), whether or not fetching is enabled. */
	public void startfetch() {
		// The pending refresh is cancelled first, so a manual fetch and the timer don't both fire.
		handler.removeCallbacks(refreshTask);
		handler.sendEmptyMessage(2);
	}

	final void continueAdRequest() {
		new Thread(new AdRequestTask(this)).start();
	}

	/** The automatic refresh: a new request while fetching is enabled. */
	final void refreshAd() {
		// Checked when the task runs, not only when it is queued, so a disable in between still
		// stops it.
		if (fetchingAdsEnabled) {
			continueAdRequest();
		}
	}

	static String getNetworkClass(Context context) {
		try {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// No active network, or Wi-Fi and other non-mobile types, give "".
			if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
				return "";
			}
			// EDGE gives "2g" and LTE gives "4g"; subtypes not listed, such as UMTS or HSPA, fall
			// through to "3g".
			switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return "2g";
			case TelephonyManager.NETWORK_TYPE_LTE:
				return "4g";
			default:
				return "3g";
			}
		} catch (Exception e) {
			// Failures such as a missing network-state permission give "".
			return "";
		}
	}

	/**
	 * Runs on the handler's thread with the ad AdRequestTask parsed: builds its view, which
	 * reports the ad ready once it has loaded.
	 */
	final void vLoadFetchedAd() {
		lastAd = currentAd;
		currentAd = fetchedAd;
		// An old view still shown in the dialog is left for vCloseView to destroy, while any other
		// old view that takes AdCallbacks is destroyed now.
		if (adView != shownView && adView instanceof AdCallbacks) {
			((AdCallbacks) adView).onAdmDestroy();
		}
		adView = null;
		// The previous mediated adapter is destroyed before a new ad replaces it.
		if (adapter != null) {
			adapter.onAdmDestroy();
			adapter = null;
		}
		clearContainer(this);
		String render = currentAd.getRenderType();
		// Web ads are built but neither added nor reported here; the class comment says the view
		// reports them ready once loaded.
		if (render.equals("html") || render.equals("image")) {
			adView = new AdWebView(activityContext, currentAd, handler, null, this);
		} else if (render.equals("text")) {
			adView = new TextAdView(activityContext, currentAd.getText(), 14, Color.WHITE, handler, null, this);
			vAddView(adView);
			// Type 2 skips the impression here, because showInterstitial sends it when the ad is
			// actually shown.
			if (adType != 2) {
				sendImpressionTrack(currentAd);
			}
			// The report is posted rather than called, so it arrives on a later handler turn.
			handler.post(new AdReadyNotifier(this));
		} else if (render.equals("video")) {
			File videoFile = VideoCache.getInstance(activityContext.getApplicationContext())
					.getVideoFile(currentAd.getBannerUrl());
			// Readiness waits for the download only when cacheBeforePlay is set and the file is
			// missing; a cached file or a null one counts as ready at once.
			if (currentAd.cacheBeforePlay && videoFile != null && !videoFile.exists()) {
				new Thread(new VideoDownloadTask(this, videoFile, currentAd.getBannerUrl())).start();
			} else {
				handler.post(new AdReadyNotifier(this));
			}
		} else if (currentAd.getAdnetwork().length() > 0) {
			// Not ours to render: the network the ad names delivers it through its adapter.
			adapter = CustomAdapterFactory.create(currentAd.getAdnetwork(), activityContext);
			if (adapter == null) {
				// An unknown network name yields no adapter, and failing it with code 3 blacklists
				// it and asks for another ad.
				vThirdPartyAdFailed(currentAd.getAdnetwork(), 3);
			} else {
				adapter.loadAd(handler, this, currentAd, currentAd.getAdnetwork());
			}
		} else if (adListener != null) {
			adListener.onAdmNoAd(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A removed view cancels its pending refresh, so it stops fetching on the timer.
		handler.removeCallbacks(refreshTask);
	}

	/** Adds a view of the ad to this view, taking it from where it was. */
	public void vAddView(View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		addView(view);
	}

	void clearContainer(ViewGroup container) {
		container.removeAllViews();
	}

	public void notifyListenerAdReady() {
		// Only banners refresh on their own, refreshInterval seconds after each ready ad: 30 *
		// 1000L = 30000 ms.
		if (adType == 1 && fetchingAdsEnabled) {
			handler.postDelayed(refreshTask, refreshInterval * 1000L);
		}
		if (adListener != null) {
			adListener.onAdmAdReady(this);
		}
	}

	/**
	 * Shows the ready ad full screen: video in EvsalinVideoActivity, the others in an
	 * ExpandedAdDialog with a close button.
	 */
	public void showInterstitial() {
		if (currentAd == null) {
			return;
		}
		// The statics are set before showing, so the close button and the dialog can reach this
		// view.
		interstitialShown = true;
		activeView = this;
		closeButton = new CloseButton(activityContext);
		closeButton.setOnClickListener(new CloseClickListener(this));
		// A mediated ad is shown through its own adapter.
		if (adapter != null) {
			adapter.showinterstitial();
		} else if (currentAd.getRenderType().equals("video")) {
			// Without a declared EvsalinVideoActivity, the video plays in a view inside the
			// dialog.
			if (EvsalinUtil.checkForVideoActDeclaration(activityContext)) {
				EvsalinVideoActivity.setAds(this, currentAd);
				activityContext.startActivity(new Intent(activityContext, EvsalinVideoActivity.class));
			} else {
				adView = new EvsalinVideoView(activityContext, this, currentAd);
				showInDialog();
			}
		} else {
			showInDialog();
			sendImpressionTrack(currentAd);
		}
		// The listener gets onAdmAdLoaded with true on every path, the adapter path included.
		if (adListener != null) {
			adListener.onAdmAdLoaded(this, true);
		}
	}

	private void showInDialog() {
		// Recording the dialog's view keeps a later vLoadFetchedAd from destroying it while it is
		// still on screen.
		shownView = adView;
		adDialog = new ExpandedAdDialog(this, activityContext);
		adDialog.attachAdView(adView);
		adDialog.show();
	}

	void vAddCloseButton(ViewGroup container) {
		if (closeButton != null) {
			closeButton.attachTo(container, null);
		}
	}

	/** Puts the close button beside a view hosted outside the ad dialog. */
	public void vAddCloseButtonExtern(View view) {
		// A view with no ViewGroup parent gives a null container.
		ViewGroup container = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
		new CloseButtonAdder(this).onAdContainer(container, AdContainerEvent.HOSTED);
	}

	/**
	 * Ends the shown ad: the dialog or video activity goes, and the listener hears of completion.
	 */
	public void vCloseView() {
		// The dialog is dismissed only while it shows, and the field is cleared either way.
		if (adDialog != null && adDialog.isShowing()) {
			adDialog.dismiss();
		}
		adDialog = null;
		if (closeListener != null) {
			closeListener.onCommand("close");
			closeListener = null;
		}
		// The shown view's own cleanup runs here; EvsalinVideoView, for example, releases its
		// player.
		if (shownView instanceof AdCallbacks) {
			((AdCallbacks) shownView).onAdmDestroy();
		}
		// adView is cleared only while it is still the shown view, so a newer ad's view loaded in
		// the meantime stays.
		if (adView == shownView) {
			adView = null;
		}
		shownView = null;
		// The statics are cleared, so the next full-screen ad starts from nothing.
		closeButton = null;
		activeView = null;
		if (adListener != null) {
			adListener.onAdmCompleted(this);
		}
	}

	/**
	 * A network (or our own video download) could not deliver the ad: it is blacklisted and the
	 * request goes out again for another ad. Codes 1-4 name the reason.
	 */
	public void vThirdPartyAdFailed(String network, int code) {
		EvsalinUtil.logMessage(logTag, Log.DEBUG, "Ad failed: " + network + " code " + code);
		// Failures of net1 and then net2 leave "net1,net2,", and a network that fails again is
		// appended again.
		blacklist = blacklist + network + ",";
		blacklistResult = String.valueOf(code);
		if (currentAd != null) {
			currentAd.adFailed = true;
		}
		// Message 8 asks the handler for another ad.
		handler.sendEmptyMessage(8);
	}

	/** The wallet of this app's user; its events go to the listener when it takes them. */
	public EvsalinWallet getWalletInstance() {
		// Built on the first call and reused afterwards, and the listener is attached only at that
		// moment.
		if (wallet == null) {
			wallet = new EvsalinWallet(activityContext, this, appId);
			if (adListener instanceof EvsalinOffersCallback) {
				wallet.setCallBackListener((EvsalinOffersCallback) adListener);
			}
		}
		return wallet;
	}

	/** The id the ad server gave the current ad (the uniqadid of its retries), "0" before one. */
	public String getUniqId() {
		return currentAd != null ? currentAd.getRequestId() : "0";
	}

	public void sendImpressionTrack(EvsalinAd ad) {
		// Each tracking call runs on a new thread, so a caller on the UI thread never waits for
		// the network.
		new Thread(new ImpressionTracker(this, ad)).start();
	}

	public void sendClickTrack(EvsalinAd ad) {
		new Thread(new ClickTracker(this, ad)).start();
		// The listener hears of the click at once, without waiting for the tracker.
		if (adListener != null) {
			adListener.onAdmAdClicked(this);
		}
	}

	void vSendTracking(String url, String event) {
		new Thread(new TrackingRequest(this, url, event)).start();
	}

	void vSendTracking(List<String> urls, String event) {
		// Each URL gets its own thread, and an empty list sends nothing.
		for (String url : urls) {
			vSendTracking(url, event);
		}
	}
}
