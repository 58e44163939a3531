/*
 * The constructor parses one answer object into fields, and the getters then only return them;
 * handleClick is the one method that acts. String keys are read through EvsalinUtil.getJSONValue,
 * while size and timeout keys fall back to defaults. The "tracking" object becomes trackingEvents,
 * which EvsalinVideoView.trackEvent reads. The context and view are kept only for handleClick.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad as the ad server answered it. Render types: "html" (markup), "image", "text", "video";
 * "na" when the answer holds no ad of ours.
 */
public class EvsalinAd {
	private Context context;
	private EvsalinView view;
	private int adType;
	private String requestId;
	private String adnetwork;
	private String renderType;
	private String markup;
	private String bannerUrl;
	private String clickUrl;
	private String landingUrl;
	private String impressionUrl;
	private String text;
	private int width;
	private int height;
	private boolean videoSkippable;
	private boolean videoAutoclose;
	private int tpTimeout;
	private JSONArray adapterKeys;
	/**
	 * Set by EvsalinView.vThirdPartyAdFailed when a network could not deliver this ad.
	 */
	boolean adFailed = false;
	boolean cacheWhileStreaming;
	/**
	 * When set, EvsalinView.vLoadFetchedAd downloads a missing video before it reports the ad
	 * ready.
	 */
	boolean cacheBeforePlay;
	/** Event name to the list of URLs to call when it happens. */
	HashMap<String, ArrayList<String>> trackingEvents = new HashMap<String, ArrayList<String>>();

	public EvsalinAd(Context context, JSONObject json, int adType, EvsalinViewCallback callback, EvsalinView view)
			throws JSONException {
		this.context = context;
		this.view = view;
		// An "adtype" in the answer wins over the type the view asked for.
		this.adType = json.has("adtype") ? json.getInt("adtype") : adType;
		requestId = EvsalinUtil.getJSONValue(json, "requestid");
		adnetwork = EvsalinUtil.getJSONValue(json, "adnetwork");
		// A missing "render" gives "na", which vLoadFetchedAd treats as a mediated network's ad,
		// or as no ad when no network is named.
		renderType = json.optString("render", "na");
		markup = EvsalinUtil.getJSONValue(json, "markup");
		bannerUrl = EvsalinUtil.getJSONValue(json, "bannerurl");
		clickUrl = EvsalinUtil.getJSONValue(json, "clickurl");
		landingUrl = EvsalinUtil.getJSONValue(json, "landingurl");
		impressionUrl = EvsalinUtil.getJSONValue(json, "impressionurl");
		text = EvsalinUtil.getJSONValue(json, "text");
		// Sizes default to 320 by 50 dp, the same banner size EvsalinView sets for type 1.
		width = json.optInt("width", 320);
		height = json.optInt("height", 50);
		videoSkippable = EvsalinUtil.getJSONBoolean(json, "skippable");
		videoAutoclose = EvsalinUtil.getJSONBoolean(json, "autoclose");
		cacheWhileStreaming = EvsalinUtil.getJSONBoolean(json, "cachewhilestreaming");
		cacheBeforePlay = EvsalinUtil.getJSONBoolean(json, "cachebeforeplay");
		// 0 when the answer has no "tptimeout".
		tpTimeout = json.optInt("tptimeout", 0);
		adapterKeys = EvsalinUtil.getJSONArray(json, "adapterkeys");
		JSONObject tracking = EvsalinUtil.getJSONObject(json, "tracking");
		if (tracking != null) {
			// Each key of "tracking" must map to an array; getJSONArray and getString throw
			// JSONException otherwise, and the constructor passes it on to the caller.
			Iterator<String> events = tracking.keys();
			while (events.hasNext()) {
				String event = events.next();
				JSONArray urls = tracking.getJSONArray(event);
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < urls.length(); i++) {
					list.add(urls.getString(i));
				}
				trackingEvents.put(event, list);
			}
		}
	}

	public String getRequestId() {
		return requestId;
	}

	public String getAdnetwork() {
		return adnetwork;
	}

	public String getRenderType() {
		return renderType;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public String getMarkup() {
		return markup;
	}

	String getText() {
		return text;
	}

	/** Markup ads are loaded as given; the others show their banner. */
	public boolean isLoaddableViaMarkup() {
		return markup.length() > 0;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getImpressionUrl() {
		return impressionUrl;
	}

	public int getAdType() {
		return adType;
	}

	/** The size in pixels; the server names it in dp. */
	public int getWidth() {
		// Stored in dp: a stored 320 is returned as is by getunScaledWidth and passed through
		// dpToPx here.
		return EvsalinUtil.dpToPx(width);
	}

	public int getHeight() {
		return EvsalinUtil.dpToPx(height);
	}

	public int getunScaledWidth() {
		return width;
	}

	public int getunScaledHeight() {
		return height;
	}

	public boolean isVideo_skippable() {
		return videoSkippable;
	}

	public boolean isVideo_autoclose() {
		return videoAutoclose;
	}

	/** The key a mediated network's adapter needs at the index, or "". */
	public String getAdapterKey(int index) {
		// optString returns the "" fallback for an index past the end, for example index 2 of a
		// two-key array.
		return adapterKeys.optString(index, "");
	}

	public int getTpTimeout() {
		return tpTimeout;
	}

	/**
	 * Opens the landing page: in EvsalinActivity when the app declares it, else in a browser.
	 */
	public void handleClick() {
		// With no landing URL a click opens nothing.
		if (landingUrl.length() == 0) {
			return;
		}
		Intent intent;
		// currentAd is set before the activity starts, so EvsalinActivity can tell this view of
		// completion when it closes.
		if (EvsalinUtil.checkForBrowserDeclaration(context)) {
			EvsalinActivity.currentAd = view;
			intent = new Intent(context, EvsalinActivity.class);
			intent.putExtra("url", landingUrl);
		} else {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl));
		}
		// NEW_TASK is needed because context may not be an Activity, and starting an activity from
		// a non-activity context without this flag throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
