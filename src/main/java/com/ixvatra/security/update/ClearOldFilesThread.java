/*
 * Runs on a background thread to delete files from the update data directory when their entry
 * status equals 3. It takes the file list from the configReader of the ShippedVersionConfig passed
 * in. When that reader is null, it parses the bundled version.ini asset as UTF-8 instead. Every
 * name the reader returns, apart from "data" and "config", becomes an UpdateConfig.FileEntry. A
 * matching entry is removed with both File.delete and UpdateConfig.deleteFile on dataDir plus its
 * path. Any exception ends the pass quietly.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

class ClearOldFilesThread extends Thread {
    ClearOldFilesThread(ShippedVersionConfig cls ,Context ctx){
        this.holder = cls;
        context = ctx;
    }
    
    @Override
    public void run() {
        try {
        	ApplicationInfo appInfo;
			try {
				appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
				return;
			}
            
            if(appInfo == null)
                return;
            
            ConfigReader reader;
            // A reader already held by the holder is reused, so the asset is opened only when none
            // was supplied. A failed parse ends the run before anything is deleted.
            if(holder.configReader == null){
            	AssetManager manager = context.getAssets();
            	reader = new ConfigReader();
        		InputStream is = null;
        		InputStreamReader isr = null;
        		
        		try {
        		    is = manager.open("version.ini");
        		    isr = new InputStreamReader(is,"utf-8");
        		    if(!reader.parse(isr))
        		        return;
        		} catch (UnsupportedEncodingException e) {
        			e.printStackTrace();
        		} catch (IOException e) {
        			e.printStackTrace();
        		} finally {
            		if (isr != null) {
            			try {
            				isr.close();
            			} catch (IOException e) {
            				e.printStackTrace();
            			}
            		}

            		if (is != null) {
            			try {
            				is.close();
            			} catch (IOException e) {
            				e.printStackTrace();
            			}
            		}
            	} 
            }else{
            	reader = holder.configReader;
            }
			
            // The names are iterated in the order the reader's getNames returns them, and each
            // entry is initialised from the same reader by its name.
            String dataDir = UpdateConfig.getInstance().getDataDir();
            for (String fileName : reader.getNames()) {
                if (fileName.equals("data")||fileName.equals("config"))
                    continue;
                UpdateConfig.FileEntry fe = new UpdateConfig.FileEntry();
                fe.init(reader, fileName);
                
                // only entries with status 3 are removed
                if(3 != fe.status)
                    continue;
                
                // The path is built by plain concatenation, so dataDir has to end with a separator
                // or fe.path has to start with one. The local delete and UpdateConfig.deleteFile
                // receive the same string.
                File file = new File(dataDir + fe.path);
                file.delete();

                UpdateConfig.deleteFile(dataDir+fe.path);                
            }
        } catch (Exception e) {}
            
    }

    /**
     * Set once in the constructor and read only by run. The holder decides whether the asset is
     * parsed at all.
     */
    final ShippedVersionConfig holder;
    final Context context;
}
