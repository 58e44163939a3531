/*
 * On a "close" command in any letter case, empties and drops the activity's root layout, cleans
 * the activity up, finishes it and clears the shared active view; other commands are ignored.
 */
package com.evsalin.sdk.lib.and;

class CloseCommandListener implements CommandListener {
	final EvsalinVideoActivity activity;

	CloseCommandListener(EvsalinVideoActivity activity) {
		super();
		this.activity = activity;
	}

	public void onCommand(String command) {
		if (command.equalsIgnoreCase("close")) {
			if (activity.rootLayout != null) {
				activity.rootLayout.removeAllViews();
			}
			activity.rootLayout = null;
			activity.vEvsalinCleanup();
			activity.finish();
			EvsalinView.activeView = null;
		}
	}

}
