package com.evsalin.sdk.lib.and;

class BufferCompleteTask implements Runnable{
	final StreamingMediaPlayer player;
	
	BufferCompleteTask(StreamingMediaPlayer player){
		this.player = player;
	}

    @Override
    public void run() {
      
        //Reload the media when buffering completes.  If the MediaPlayer is
        //already at the end of the previous buffer, it will restart
        //on the newly loaded content.
        player.reloadBufferedContent();
        // The buffering file is deleted only after the reload above has copied it into a playback
        // file.
        player.downloadFile.delete();
        player.setStatus("Audio full loaded: "  + player.bytesReadKb + " Kb read");
    }
}
