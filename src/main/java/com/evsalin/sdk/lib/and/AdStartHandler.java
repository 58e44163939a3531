package com.evsalin.sdk.lib.and;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
class AdStartHandler extends Handler {
	/**
	 * Weak reference so queued messages do not keep the start activity alive.
	 */
	private final WeakReference<EvsalinAdStart> startRef;
	AdStartHandler(EvsalinAdStart start) {
        startRef = new WeakReference<EvsalinAdStart>(start);
    }
    
    final void finishStart(){
    	startRef.get().finish();
    }
    
    @Override
    public void handleMessage(Message m_s) {
        EvsalinAdStart start = startRef.get();
        // A message handled after the start activity was collected has nothing left to act on.
        if (start == null) {
        	return;
        }
        // what 1 shows status, 2 proceeds, 3 shows a notice, 5 finishes. Cases 1, 3 and 4 call
        // toString on obj, so it must not be null.
        switch (m_s.what){
        	case 1:
		       start.showStatus(m_s.obj.toString());
		       break;
		   case 2:
		       start.proceed();
		       break;    
		   case 3:
		       start.showNotice(m_s.obj.toString());
		       break;
		   case 5:
			   finishStart();
			   break;
		   case 4:
			   // Empty text finishes at once. Other text shows a non-cancelable dialog whose Ok
			   // button finishes the activity.
			   if("".equals(m_s.obj.toString())){
				   finishStart();
			   }else{
				   AlertDialog.Builder b_s = new AlertDialog.Builder(start);
				   b_s.setTitle(EvsalinAdStart.dialogTitle);
				   b_s.setMessage(m_s.obj.toString());
				   b_s.setCancelable(false);
				   b_s.setPositiveButton("Ok", new FinishDialogListener(this));		    
				   b_s.show();
			   }    		  
			   break;
        }
        super.handleMessage(m_s);
    }
}
