package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * MediaPlayer that downloads media from a URL into a cache file and plays it
 * while it is still downloading.
 */
public class StreamingMediaPlayer extends MediaPlayer {
	
	// Views and context for showing the playback progress.
    private ImageView thumbnail;
    private TextView statusText;
    ProgressBar progressBar;
    private Context context;
    
    private boolean autoPlay = false;
    
    // Download and playback state used by the posted update tasks.
    int bytesReadKb =0;
    long totalSize;
    private long durationSec;
    /**
     * Created without a looper argument, so it binds to the constructing thread. Posted tasks
     * touch views, so construct on the UI thread.
     */
    private final Handler handler = new Handler();
    
    // Counter used to generate filenames for buffered 
    // media files when playing a file from a URL.
    private int fileCounter = 0;

    // Temporary file used for saving downloaded audio files.
    File downloadFile;
    
    private boolean paused;

  
    
    public StreamingMediaPlayer(Context context, TextView statusTextView, ImageView thumbnail, 
            Button resumeButton, ProgressBar resumeButtonProgressBar, boolean autoPlay){
        super(); 
        this.context = context;
        this.statusText = statusTextView;
        this.thumbnail = thumbnail;
        this.progressBar  = resumeButtonProgressBar;
        this.autoPlay = autoPlay;
    }
    
    /**
     * Progressively download the media to a temporary location and update the MediaPlayer as new content becomes available.
     */
    public void startBuffering(String mediaUrl, long totalSize, long durationSec){
    	// totalSize is read against bytesReadKb in SecondaryProgressUpdater. durationSec is read
    	// against seconds in updateProgress.
    	this.totalSize = totalSize;
    	this.durationSec = durationSec;
    	
    	// Create a runnable to download the media in indeterminate chunks and send status updates to be handled.
    	new Thread(new BufferingTask(this, mediaUrl)).start();
    }
    
    public void downloadIfEnabled(String vUrl, File file,boolean autoPlay) {
        // Downloads only when autoPlay is set. A failure to start the thread is ignored.
        if (autoPlay) {
            try {
               new Thread(new BufferDownloadTask(this, vUrl,file)).start();
            } catch (Exception e) {}
        }
    }
    
    public void downloadVideo(EvsalinVideoActivity activity,String vUrl, File file) {
        try {
            new Thread(new ActivityVideoDownloader(this, vUrl,file,activity)).start();
        } catch (Exception e) {
        	// Reached only if the thread cannot start. Download errors are reported by
        	// ActivityVideoDownloader.
        	activity.loadVideo(false, "");
        }
    }
    
    public void downloadVideoToView(EvsalinVideoView view,String vUrl, File file) {
        try {
            new Thread(new ViewVideoDownloader(this, vUrl,file,view)).start();
        } catch (Exception e) {
        	// Reached only if the thread cannot start. Download errors are reported by
        	// ViewVideoDownloader.
        	view.setDownloadstatus(false, "");
        }
    }
    
    /**
     * Method which updates the on screen status text label.
     */
    final void setStatus(String message){
        if (statusText != null){
            statusText.setText(message);
        }
    }

    /**
     * When audio playback is paused, by either the user or code internal to the class, make sure no more 
     * content tries to be downloaded or update anything on the screen.
     */
    private boolean shouldContinue(){
    	// Nothing in this class clears paused. After pausePlayback, buffering stays stopped and
    	// every check pauses the player again.
    	if (paused){
    		pause();
            return false;
    	}
    	
    	return true;
    }
    
    /**
     * Reset the MediaPlayer, point it at the given file and prepare it.
     */
    private void loadFile(File mediaFile) throws IOException{
    	this.reset();
    	this.setOnErrorListener(new MediaErrorListener( this));
    	FileInputStream fis = new FileInputStream(mediaFile);
    	try {
            this.setDataSource(fis.getFD());	
    	} finally {
    		fis.close();
    	}
        // prepare() is synchronous and blocks until the file is ready.
        this.prepare();	
    }
    
    /**
     * Posts a preload check to the handler as new content is downloaded.
     */
    private void postPreloadCheck(){
        handler.post(new PreloadCheckTask(this));
    }
    
    /**
     * Method used to stop and restart the MediaPlayer and reload any newly buffered media.
     */
    final void reloadBufferedContent(){
    	try{
    		// Captured before the swap so playback can resume at the same point and state.
    		boolean wasPlaying = this.isPlaying();
        	int pos = this.getCurrentPosition();
        	//Create a reference to the previously used file so it can be removed once 
            //media playback is using the newest loaded media file.
        	File toDelete = new File (context.getCacheDir(),"playingMedia" + (fileCounter - 1) + ".dat");	
        
            //Create the file reference for the playback media file and advance the counter.
        	File playedFile =  new File(context.getCacheDir(),"playingMedia" + (fileCounter++) + ".dat");
        	playedFile.deleteOnExit();
        
            copyFile(downloadFile, playedFile);

        	this.pause();
            loadFile(playedFile);
            this.seekTo(pos);   
            
            //If we were playing, or we're close the end of the current content, start playing again
            //By checking for the audio to be near the end of the buffered content, we'll continue to 
            //transparently refresh the buffer as more content is downloaded.
            int timeLeft = this.getDuration() - this.getCurrentPosition();
            boolean hasBufferedMore = ( timeLeft <= 1000);
            if (wasPlaying || hasBufferedMore) {
            	this.start();
            }
            
            // Handle removing the old media file.
            toDelete.delete();
    	} catch( Exception e ){
            // Any failure is only logged. The player is left in whatever state the failing step
            // reached.
            Log.e(this.getClass().getName(), "Error updating to newly loaded content.", e); 
    	}
    }
    
    /**
     * Posts a download progress update to the handler as
     * new content is downloaded.
     */
    private void postBufferProgress(){
        handler.post(new SecondaryProgressUpdater(this));
    }
    
    /**
     * Posts the completion task to the handler
     * when media loading is complete.
     */
    private void postBufferComplete(){
        handler.post(new BufferCompleteTask(this));
    }
    
    /**
     * Copies the buffered content to a new playback file and starts playback.
     */
    public void startPlayback(){
    	
        try { 	
            
        	// Increment the temporary filename counter used to generate filenames for buffered files.
            File mediaFile =  new File(context.getCacheDir(),"playingMedia" + (fileCounter++) + ".dat");
            // Copy the currently buffered content to another file for playback.
            // Because we can't save into the file that is currently being played, a
            // second temporary file is required each time we resume playback.
            copyFile(downloadFile, mediaFile);
            // Logged at error level whenever playback starts.
            Log.e(this.getClass().getName(), "Buffered File path: " + mediaFile.getAbsolutePath());
            Log.e(this.getClass().getName(), "Buffered File length: " + mediaFile.length()+"");
            // Load the current playback file into the mediaPlayer and resume playback.
            loadFile(mediaFile);
            
            this.start();
            updateProgress();
            // Enabled when playback starts and disabled again by pausePlayback.
            thumbnail.setEnabled(true);
        } catch (IOException e) {    
            Log.e(this.getClass().getName(), "Error initializing the MediaPlayer.", e);
            // Only IOException is caught here. Other exceptions reach the caller.
            return;
        }
    }   
    
    /**
     * Method used to save the newly downloaded data to a more permanent file 
     * than the initial, temporary file we were using for buffering.
     */
    public void copyFile(File oldLocation, File newLocation) throws IOException {	 
        // newLocation is overwritten, not appended to. A missing source throws IOException instead
        // of producing an empty copy.
        if ( oldLocation.exists( )){
            BufferedInputStream  reader = new BufferedInputStream( new FileInputStream(oldLocation) );
            BufferedOutputStream  writer = new BufferedOutputStream( new FileOutputStream(newLocation, false));
            
            try {
                byte[]  buff = new byte[8192];
                int numChars;
                while ( (numChars = reader.read(  buff, 0, buff.length ) ) != -1) {
                	writer.write( buff, 0, numChars );
                }
            } catch( IOException ex ) {
                // Read or write failures are rethrown with both paths; the original exception is
                // not attached as the cause.
                throw new IOException("IOException when transferring " + oldLocation.getPath() + " to " + newLocation.getPath());
            } finally {
                if ( reader != null ){
                    try {
                        writer.close();
                        reader.close();
                    } catch ( IOException ex ){
                        Log.e(this.getClass().getName(),"Error closing files when transferring " + oldLocation.getPath() + " to " + newLocation.getPath() ); 
                    }
                }
            }
        } else {
            throw new IOException("Old location does not exist when transferring " + oldLocation.getPath() + " to " + newLocation.getPath() );
        }
    }
    
    /**
     * Downloads the media from the URL into the buffering file,
     * posting progress updates as data arrives.
     */
    public void bufferFromUrl(String mediaUrl) throws IOException{
        // Blocks on network I/O until the stream ends or playback is paused. Call it off the UI
        // thread.
        URLConnection connection = new URL(mediaUrl).openConnection(); 
        connection.connect(); 
        InputStream stream = connection.getInputStream(); 

        if (stream == null){
            Log.e(this.getClass().getName(), "Unable to create InputStream for mediaUrl:" + mediaUrl);
        }
      
        // Always the same cache file. Any earlier download is deleted, so each call starts from
        // zero.
        downloadFile =  new File(context.getCacheDir(),"downloadingMedia.dat");
        
        if(downloadFile.exists()){
        	downloadFile.delete();
        } 

        FileOutputStream out = new FileOutputStream(downloadFile);        
        byte buf[] = new byte[16384];
        int totalBytesRead = 0;          
        try {
        do{
        	int numread = stream.read(buf);
            // A read of 0 or -1 ends the download.
            if (numread <= 0)
                break;

        	out.write(buf, 0, numread);
        	totalBytesRead += numread;
        	// Kb here means thousands of bytes, by integer division: 16384 bytes read gives 16.
        	bytesReadKb = totalBytesRead/1000;
            
            // Each chunk posts one preload check and one progress update to the handler.
            postPreloadCheck();
           
            postBufferProgress();
        } while (shouldContinue());
        } finally {
        	out.close();
        	stream.close();
        }
        
        // Completion is posted only when not paused, so a paused download never triggers the final
        // reload.
        if (shouldContinue()){
            postBufferComplete();
        }
    }
    
    /**
     * Update the progress bar from the current playback position and schedule the next update.
     */
    public void updateProgress(){
    	// Position in seconds over durationSec, as a percent: 30 s of 120 gives 25.
    	float positionSec = getCurrentPosition()/1000f;
        float playedShare = positionSec / durationSec;
        progressBar.setProgress((int) (playedShare * 100));   	
    	
        // Ticks are rescheduled only while playing, so pausing or finishing ends the loop.
        if (isPlaying()){
            handler.postDelayed(new ProgressTickTask(this), 1000);
        }
    }
    
    /**
     * Pauses playback and stops further buffering.
     */
    public void pausePlayback(){
        thumbnail.setEnabled(false);
        // Set before shouldContinue so that call pauses the player. The buffering loop also stops
        // at its next check.
        paused = true;
        shouldContinue();
    }
}
