package com.evsalin.sdk.lib.and;

/**
 * Posted to the player's handler once per downloaded chunk, so playback is refreshed while it
 * nears the end of the buffered data.
 */
class PreloadCheckTask implements Runnable{
	final StreamingMediaPlayer player;
	
	PreloadCheckTask(StreamingMediaPlayer player){
		this.player = player;
	}
	
    @Override
    public void run() {
        //If we have 1 sec or less left of playback, initialize a reload for the newly buffered data!
        int timeLeft = player.getDuration() - player.getCurrentPosition();
        if (timeLeft <= 1000){
        	player.reloadBufferedContent();
        }
        
    }
}
