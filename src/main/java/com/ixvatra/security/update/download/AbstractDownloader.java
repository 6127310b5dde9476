package com.ixvatra.security.update.download;

public abstract class AbstractDownloader {
	
	protected String url = null;
	protected String savePath = null;
	protected volatile boolean cancelled = false; // are we cancelled?
	protected int downloadedBytes = 0; //downloaded bytes
	protected String errorMessage;
	
	public void setCancelled(boolean isCancelled) {
		cancelled = isCancelled;
	}
	
	public boolean isCancelled(){
		return cancelled;
	}
	
	public String getSavePath() {
		return savePath;
    }
	
	// download from URL and save in SavePath
	public abstract boolean download(String downloadUrl, String savePath,
			DownloadListener listener, Object object);
	
	public  interface DownloadListener{
		/** call back for progress
		 * @param stage 1 start, 2 progress, 3 finished
		 * @param error_code result code of the stage
		 * @param downloaded_bytes bytes downloaded so far
		 * @param data extra data of the stage
		 */
		public void onProgress(int stage, int error_code, int downloaded_bytes, Object data);
	}
	
	protected DownloadListener listener;
}
