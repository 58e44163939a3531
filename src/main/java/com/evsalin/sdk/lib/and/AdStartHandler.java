/*
 * Dispatches messages to the start activity, which is held by a weak reference: what 1 shows a
 * status text, 2 proceeds, 3 shows a notice and 5 finishes. Code 4 finishes at once for an empty
 * text; otherwise it shows a non-cancelable dialog whose Ok button finishes through
 * FinishDialogListener. Any other code goes only to the base handler.
 */
package com.evsalin.sdk.lib.and;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
class AdStartHandler extends Handler {
	private final WeakReference<EvsalinAdStart> startRef;
	AdStartHandler(EvsalinAdStart start) {
        startRef = new WeakReference<EvsalinAdStart>(start);
    }
    
    final void finishStart(){
    	startRef.get().finish();
    }
    
    @Override
    public void handleMessage(Message msg) {
        EvsalinAdStart start = startRef.get();
        // A message handled after the start activity was collected has nothing left to act on.
        if (start == null) {
        	return;
        }
        switch (msg.what){
        	case 1:
		       start.showStatus(msg.obj.toString());
		       break;
		   case 2:
		       start.proceed();
		       break;    
		   case 3:
		       start.showNotice(msg.obj.toString());
		       break;
		   case 5:
			   finishStart();
			   break;
		   case 4:
			   // msg.obj must be non-null for codes 1, 3 and 4, because its toString is called.
			   if("".equals(msg.obj.toString())){
				   finishStart();
			   }else{
				   AlertDialog.Builder dialog = new AlertDialog.Builder(start);
				   dialog.setTitle(EvsalinAdStart.dialogTitle);
				   dialog.setMessage(msg.obj.toString());
				   dialog.setCancelable(false);
				   dialog.setPositiveButton("Ok", new FinishDialogListener(this));		    
				   dialog.show();
			   }    		  
			   break;
        }
        super.handleMessage(msg);
    }
}
