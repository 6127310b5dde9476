/*
 * Picks a plain or MD5-checking HTTP downloader, depending on whether an MD5 string was given, and
 * forwards download and cancel calls to it. It sits between that downloader and the caller's
 * listener: it relays start and progress, deletes the saved file when the final stage reports an
 * error, and unzips the file on success. A failed unzip turns the final code into 1004. The
 * caller's listener sees stage 3 only after this post-processing is done.
 */
package com.ixvatra.security.update.download;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.ixvatra.security.update.UpdateFileUtils;

public class DownloadManager extends AbstractDownloader implements AbstractDownloader.DownloadListener {

    public DownloadManager(String md5) {
        this.md5 = md5;

        // An empty MD5 is normalised to null so that the plain downloader is chosen and no digest
        // check is made.
        if (md5 == null || md5.length() == 0) {
            this.md5 = null;
            downloader = new HttpDownloader();
        } else {
            downloader = new Md5Downloader();
        }
    }

	@Override
	public void setCancelled(boolean isCancelled) {
    	// Cancellation is kept on the inner downloader because its ChunkWriter polls that object's
    	// own flag between chunks.
    	if (downloader != null) {
			downloader.setCancelled(isCancelled);
		}
	}
	
	@Override
	public boolean isCancelled(){
		if (downloader != null) {
			return downloader.isCancelled();
		}
		
		return false;
	}

    @Override
    public boolean download(String downloadUrl, String savePath, DownloadListener listener, Object object) {
        url = downloadUrl;
        this.savePath = savePath;
        this.listener = listener;
        // The caller's object argument is not forwarded; the MD5 takes its place as the parameter
        // Md5Downloader reads.
        return downloader.download(url,savePath,this,md5);
    }

    @Override
    public void onProgress(int stage, int error_code, int downloaded_bytes, Object data) {
        if (stage == 1) {
            listener.onProgress(stage, error_code, downloaded_bytes, data);
        } else if (stage == 2) {
            downloadedBytes = downloaded_bytes;
            listener.onProgress(stage, error_code, downloaded_bytes, data);
        } else if (stage == 3) {
            // 1000 is the success code; any other final code deletes the partly or wholly written
            // file before the listener is told.
            if (error_code != 1000) {
                deleteSavePath();
                listener.onProgress(stage, error_code, downloaded_bytes, data);

            } else {
                downloadedBytes = downloaded_bytes;
                String downloadSavePath = downloader.getSavePath();
                String dest = downloadSavePath + ".unzip";
                // The archive is extracted into a sibling directory named savePath plus ".unzip".
                if (!unzip(downloadSavePath, dest)) {
                	// unzip failed
                	error_code = 1004;
                }

                listener.onProgress(stage, error_code, downloaded_bytes, data);
            }
        }
    }

    public boolean unzip(String srcPath, String destPath) {
    	File srcFile = new File(srcPath);
    	File destFile = new File(destPath);
    	
    	// The return value of mkdir is not checked; a failure shows up later as an IOException
    	// while writing entries.
    	destFile.mkdir();
    	boolean result = true;
		try {
			ZipFile zipFile = new ZipFile(srcFile, ZipFile.OPEN_READ);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			String destCanonicalPath = destFile.getCanonicalPath();
			// The trailing separator stops a sibling such as "/a/b.unzipX" from passing as inside
			// "/a/b.unzip".
			String destCanonicalPrefix = destCanonicalPath.endsWith(File.separator)
					? destCanonicalPath : destCanonicalPath + File.separator;
			boolean hasType = false;
			while(entries.hasMoreElements()) {
				ZipEntry zipEntry = entries.nextElement();
				String zipEntryName = zipEntry.getName();
				if(!hasType && zipEntryName.contains(File.separator)) {
				    hasType = true;
				}

				File realFile = new File(destFile, zipEntryName);
				String realCanonicalPath = realFile.getCanonicalPath();
				// An entry whose canonical path falls outside the destination, such as "../x",
				// aborts the whole extraction with false.
				if (!realCanonicalPath.equals(destCanonicalPath)
						&& !realCanonicalPath.startsWith(destCanonicalPrefix)) {
					throw new IOException("Zip entry outside destination: " + zipEntryName);
				}
				realFile.getParentFile().mkdirs();

				// Directory entries produce only their parent folders; file entries are copied
				// through 2 KB buffers.
				if (!zipEntry.isDirectory()) {
	                BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(zipEntry));
	                int count;
	                byte data[] = new byte[2048];
	                FileOutputStream fos = new FileOutputStream(realFile);

	                BufferedOutputStream dest = new BufferedOutputStream(fos, 2048);
	                while ((count = bis.read(data, 0, 2048)) != -1) {
	                    dest.write(data, 0, count);
	                }
	                dest.flush();
	                dest.close();
	                bis.close();
				}
			}
			zipFile.close();
			// This runs only after every entry is extracted; the extracted directory and the
			// archive path are handed to UpdateFileUtils.renameFile.
			UpdateFileUtils.renameFile(destPath, srcPath);
		} catch (IOException e) {
			e.printStackTrace();
			result = false;
		}		
	    return result;
    }

    private void deleteSavePath() {
        String fileName = savePath;
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    protected AbstractDownloader downloader = null;
    private String md5 = null;
}
