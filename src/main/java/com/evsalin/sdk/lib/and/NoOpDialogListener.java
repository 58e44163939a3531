/*
 * Gives a dialog button click no action of its own; an AlertDialog still dismisses itself after
 * the click.
 */
package com.evsalin.sdk.lib.and;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final EvsalinAdStart start;
	
	NoOpDialogListener(EvsalinAdStart start){
		this.start = start;
	}

	public void onClick(DialogInterface dialog, int which) {
		
	}
}
