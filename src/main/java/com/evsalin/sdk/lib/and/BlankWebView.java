/*
 * A placeholder WebView, built with a null context, whose ad callbacks do nothing and which claims
 * every touch down. Cleanup clears its fields and destroys the view, ignoring any exception.
 */
package com.evsalin.sdk.lib.and;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.MotionEvent;
import android.webkit.WebView;

@SuppressLint("ViewConstructor")
class BlankWebView extends WebView implements AdCallbacks {

	private EvsalinView view;
	private Handler handler;
	private AdAnimationListener listener;
	
	protected BlankWebView() {
		super(null);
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
	public void onAdmDestroy() {}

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
	public boolean dispatchTouchEvent(MotionEvent event) {
        if(event.getAction() == android.view.MotionEvent.ACTION_DOWN){
        	// Returning true marks the down event as handled without passing it to the WebView's
        	// own handling; later events of the gesture still go to the base class.
        	return true;
        }else{
        	return super.dispatchTouchEvent(event);
        }
    }
	
	@Override
	public void vEvsalinCleanup(){
		try {
			listener = null;
			handler = null;
			view = null;
			this.destroy();
		} catch (Exception e) {}
	}
}
