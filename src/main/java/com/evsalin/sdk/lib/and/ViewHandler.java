package com.evsalin.sdk.lib.and;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so queued messages don't keep it alive; messages for a collected view and
 * unknown codes are dropped.
 */
class ViewHandler extends Handler {
	 private final WeakReference<EvsalinView> viewRef;
	  ViewHandler(EvsalinView view){
	    viewRef = new WeakReference<EvsalinView>(view);
	  }
	  @Override
	  public void handleMessage(Message msg)
	  {
	    EvsalinView view = viewRef.get();
	    if (view == null) {
	    	return;
	    }
	    
	    // 0 shows the view, 2 continues the request, 8 continues it and hides the view
	    switch (msg.what) {
	    case 0:	    	
	    	view.setVisibility(View.VISIBLE);
	    	break;
	    case 2:	
	    	view.continueAdRequest();
	    	break;
	    case 8:	
	    	view.continueAdRequest();	 	    	
	    	view.setVisibility(View.GONE);
	    	break;
	    default:
	    	break;

	  }
 }
}
