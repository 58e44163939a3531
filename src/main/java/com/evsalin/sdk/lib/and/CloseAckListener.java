package com.evsalin.sdk.lib.and;

/**
 * Same teardown as the close listeners, but EvsalinView.activeView is left as it is.
 */
class CloseAckListener implements CommandListener {
	final EvsalinVideoActivity activity;

	CloseAckListener(EvsalinVideoActivity activity) {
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
		}
	}

}
