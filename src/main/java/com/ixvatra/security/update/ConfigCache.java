/*
 * Lazily loads and caches the parsed "cfg" asset so that lookups by section and key do not reread
 * it each time. A single instance is created on the first getInstance call. getValue is
 * synchronized on that instance and asks loadConfig for a reader. loadConfig returns the softly
 * held reader while the garbage collector has kept it. Otherwise it reopens the asset through the
 * application context, parses it as UTF-8 and stores the new reader. A null context, a null asset
 * manager or a failed parse makes getValue return null.
 */
package com.ixvatra.security.update;

import android.content.Context;
import android.content.res.AssetManager;

import com.ixvatra.security.core.MoSecurityApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;

/**
 * 
 * 配置文件缓存类
 */
public class ConfigCache {
    
    /**
     * The soft reference lets the parsed config be reclaimed under memory pressure. loadConfig
     * then rebuilds it on the next call.
     */
    private SoftReference<ConfigReader> cachedConfig = null;
    private static ConfigCache instance = null;
    
    public static synchronized ConfigCache getInstance(){
        if(instance == null){
            instance = new ConfigCache();
        }
        return instance;
    }
    
    private ConfigCache(){}
    
    
    
    public synchronized String getValue(String section,String key){
        ConfigReader ret = loadConfig();
        if(ret == null)
            return null;
        return ret.getValue(section, key);
    }
    
    private ConfigReader loadConfig(){
        if (cachedConfig != null) {
            ConfigReader ret = cachedConfig.get();
            if (ret != null) {
                return ret;
            }
        }
        Context ctx = MoSecurityApplication.getInstance().getApplicationContext();
        
        if(ctx == null)
            return null;
        AssetManager manager = ctx.getAssets();
        if(manager == null)
            return null;
        ConfigReader reader = new ConfigReader();
        InputStream is = null;
	    InputStreamReader isr = null;
		try {
		    is = manager.open("cfg");
		    isr = new InputStreamReader(is, "utf-8");
		    if (!reader.parse(isr)) {
                return null;
            }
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
		// Replacing the reference only after parsing means the next call reuses this reader for as
		// long as it survives.
		cachedConfig = new SoftReference<ConfigReader>(reader);
        return reader;
    }
}
