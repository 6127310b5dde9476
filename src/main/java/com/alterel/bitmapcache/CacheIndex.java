package com.alterel.bitmapcache;

import android.text.TextUtils;

import com.ixvatra.security.net.db.ImageCacheDirs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Set of protected cache file paths, kept as CRLF-separated lines in f.cfg.
 */
public class CacheIndex {
    private static CacheIndex instance = null;
    Set<String> keys = null;

    public static CacheIndex getInstance()
    {
        // Unsynchronized fast path. keys is loaded before the first caller gets the instance.
        if( instance != null ) return instance;

        synchronized (CacheIndex.class)
        {
            if( instance == null )
            {
                instance = new CacheIndex();
                instance.loadKeys();
            }
        }

        return instance;
    }

    public void addKey( String key )
    {
        if( !TextUtils.isEmpty( key ))
        {
            addAndSave( key );
        }
    }

    public boolean containsKey( String key )
    {
        if( keys == null ) return false;

        return keys.contains( key );
    }

    private void loadKeys()
    {
        try
        {
            File f = new File( getIndexPath() );
            if( !f.exists() ) return;
            int loadLen = (int) f.length();
            // Files under 2 chars cannot hold a key plus CRLF, so they are ignored.
            if( loadLen < 2 ) return;
            char[] cbuff = new char[loadLen];
            FileReader fr = new FileReader( f.getAbsoluteFile() );
            int readLen = fr.read( cbuff );

            // A single read that comes back short drops the whole file rather than parsing part of
            // it.
            if( readLen >= loadLen )
            {
                fr.close();
                LineSplitter.split( new String(cbuff), "\r\n", new CacheIndexLoader( this ) );
            } else {
                fr.close();
            }
        }
        catch( IOException e )
        {
        }
    }

    private void addAndSave( String key )
    {
        if( keys == null )
        {
            keys = new HashSet<String>();
        }

        // The file is rewritten only when the key was new.
        int ps = keys.size();
        keys.add( key );

        // save to file
        if(ps < keys.size()) saveKeys(keys);
    }

    private void saveKeys( Set<String> s )
    {
        if( s == null ) return;

        String text = "";
        Iterator<String> i = s.iterator();
        while (i.hasNext())
        {
            // The whole set is rewritten each time a key is added.
            text += i.next() + "\r\n";
        }

        try 
        {
            FileWriter fw = new FileWriter( getIndexPath() );
            fw.write( text );
            fw.close();
        } 
        catch ( FileNotFoundException e ) 
        {
            e.printStackTrace();
        } 
        catch( IOException e )
        {
            e.printStackTrace();
        }
    }

    private String getIndexPath()
    {
    	String path = ImageCacheDirs.ensureDir("/iconcachecfg/",".x");
        path +=  "f.cfg";
        return path;
    }

    private CacheIndex(){}
}
