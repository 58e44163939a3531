/*
 * Runs one player.updateProgress, which posts another tick a second later while playback
 * continues.
 */
package com.evsalin.sdk.lib.and;

class ProgressTickTask implements Runnable{
	final StreamingMediaPlayer player;
	
	ProgressTickTask(StreamingMediaPlayer player){
		this.player = player;
	}
	
    public void run() {
        player.updateProgress();
   }
}
