package com.alterel.bitmapcache;

import android.text.TextUtils;

import java.util.HashSet;

/**
 * Adds each non-empty line to the owner's key set, creating the set on first use.
 */
class CacheIndexLoader implements LineSplitter.LineCallback
{
    final CacheIndex owner;

    CacheIndexLoader( CacheIndex idx )
    {
        owner = idx;
    }

    @Override
    public void onLine( String line )
    {
        if( !TextUtils.isEmpty( line ) )
        {
            if( owner.keys == null )
            {
                owner.keys = new HashSet<String>();
            }

            owner.keys.add( line );
        }
    }
}
