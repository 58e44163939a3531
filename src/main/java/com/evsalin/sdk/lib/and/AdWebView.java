/*
 * Shows one ad in a WebView, either from the ad's own markup or as a page holding one centered
 * image from its banner URL. When the page finishes, AdWebViewClient attaches this view to its
 * EvsalinView, signals the handler and reports the ad ready. The first touch down sends one click
 * track; after that, image ads treat each touch down as a click, while markup ads pass touches to
 * the page. Of the ad lifecycle callbacks, only onAdmDestroy acts, by clearing references and
 * destroying the view.
 */
package com.evsalin.sdk.lib.and;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evsalin.sdk.lib.and.utils.AndroidVersion;

@SuppressLint("ViewConstructor")
@SuppressWarnings("deprecation")
class AdWebView extends WebView implements AdCallbacks {

	EvsalinView view;
	Handler handler;
	EvsalinAd ad;
	/**
	 * Set to false by AdWebViewClient on the first page finish, so attaching and notifying run
	 * once even if the page finishes again.
	 */
	boolean pending = true;
	private AdAnimationListener listener;
	private static String TAG = "EvsalinImageView";
	private boolean clickTracked = false;
	Object bridge = new WebViewHolder(this);

	@SuppressLint("SetJavaScriptEnabled")
	public AdWebView(Context context, EvsalinAd ad, Handler handler, AdAnimationListener listener, EvsalinView view) {
		super(context);
		this.listener = listener;
		this.ad = ad;
		this.view = view;
		this.handler = handler;
		this.setVerticalScrollBarEnabled(true);
		this.setHorizontalScrollBarEnabled(true);
		
		setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// View ad type 1 sizes the view to the ad's width and height; any other type fills the
		// parent and is centered.
		if(this.view.getAdType()==1){
			this.setLayoutParams(new FrameLayout.LayoutParams(ad.getWidth(), ad.getHeight()));
		}else{
			this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));	
		}
			
		final WebSettings settings = this.getSettings();
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(false);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(true);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setOnTouchListener(new WebViewTouchListener(this));
		this.setPadding(0, 0, 0, 0);
		
        if (AndroidVersion.current().isAtLeast(AndroidVersion.HONEYCOMB)) {
        	setBackgroundColor(Color.BLACK);
        }     
        setWebViewClient(new AdWebViewClient(this));

        String style = "<style>body {margin:0;padding:" + 1 + ";position: absolute;"
        		+ "top: 50%;left: 50%;max-width: 100%;max-height: 100%;"
        		+ "object-fit:contain;"
        		+ "-webkit-transform: translate(-50%, -50%);"
        		+ "-o-transform: translate(-50%, -50%);"
        		+ "transform: translate(-50%, -50%);display:block;}</style>";
        
        // For ad types other than 1 the rule targets img. The page below also rewrites body to
        // img, so either rule styles the image, which a -50% translate centers from the middle.
        if(ad.getAdType() != 1)
        	style = "<style>img {margin:0;padding:0;position: absolute;top: 50%;left: 50%;max-height: 100%;"
        			+ "max-width:100%;"
        			+ "object-fit:contain;"  //screen ratio is maintained
        			+ "-webkit-transform: translate(-50%, -50%);"
        			+ "-o-transform: translate(-50%, -50%);"
        			+ "transform: translate(-50%, -50%);display:block;}   </style>";
  
        if(ad.isLoaddableViaMarkup()){
        	loadDataWithBaseURL (null, ad.getMarkup(), "text/html", "UTF-8", null);
        } else {	
        	loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0, width=device-width, height=device-height \" />"+style.replaceAll("body", "img")+"</head><body><img src=\"" + this.ad.getBannerUrl()  + "\" style='max-width: 100%; width:auto; height: auto;'  /></body></html>" , "text/html", "UTF-8", null);
        }
   }

	/**
	 * Only for ad type 2, shrinks the page to fit the view height and never enlarges it. Example:
	 * content of 400 CSS px at density 2 is 800 px; a 600 px view gives zoom 75, so the body zoom
	 * becomes 0.75, while a 1000 px view gives 125 and nothing changes. A content height of zero
	 * gives an infinite ratio that casts to the largest int, so no zoom is set.
	 */
	public void applyZoom(){
		if(ad.getAdType()==2){
			// Content height is in CSS pixels; the screen density turns it into the view's pixels.
			int conheight = (int) (this.getContentHeight() * getResources().getDisplayMetrics().density);
			int viewHeight = this.getHeight();
			int zoom = (int) ( ((float)viewHeight / (float)conheight) * 100 );
			if(zoom<100){
			    this.loadUrl("javascript:document.body.style.zoom = "+ zoom/100f+";");
			}
		}
	}
	
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
        	if (!clickTracked) {
                view.sendClickTrack(ad);
                clickTracked = true;
            }

	        // Markup ads get the touch so their own links work; image ads consume the touch down
	        // and let the ad handle the click.
	        if (ad.isLoaddableViaMarkup()) {
	            return super.dispatchTouchEvent(event);
	        }
	
	        ad.handleClick();
	        return true;
        }
        else {
        	return super.dispatchTouchEvent(event);
        }
    }

	@Override
	public void destroy() {
		this.setWebViewClient(null);
		super.destroy();
	}
	
	@Override
	public void onAdmStart() {}

	@Override
	public void onAdmCreate() {}

	@Override
	public void onAdmStop() {}

	@Override
	public void onAdmPause() {}

	@Override
	public void onAdmResume() {}

	@Override
	public void onAdmDestroy() {
		vEvsalinCleanup();
	}

	@Override
	public boolean showinterstitial() {
	    return false;
	}

	@Override
	public void onAdmBackPressed() {}
	
	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if(null!=listener){
			listener.onAnimationFinished();
		}
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			applyZoom();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			applyZoom();
		}
	}
	
	@Override
	public void vEvsalinCleanup(){
		// Dropping these references lets the ad, the owning view, the listener and the handler be
		// collected while this view is still held; any exception from destroy is ignored.
		try {
			ad = null;
			view = null;
			listener = null;
			handler = null;
			this.destroy();
		} catch (Exception e) {}
	}

}
