/*
 * Caches one SQLiteOpenHelper of a given class per database path, creating each one reflectively
 * through its (Context, String) constructor. initialize must run before the first getHelper for a
 * new path, or that call throws IllegalStateException.
 */
package com.alterel.cleancloud.core.base;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class SQLiteOpenHelperHolder<T extends SQLiteOpenHelper> {

    private Context context;
    private HashMap<String, T> helpers = new HashMap<String, T>();
    private Constructor<T> constructor = null;

    public SQLiteOpenHelperHolder(Class<T> helperClass) {
        try {
            constructor = helperClass.getConstructor(new Class[] {Context.class, String.class});
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first call stores a context, and it keeps the application context. Later calls
     * change nothing and still return true.
     */
    public boolean initialize(Context context) {
        boolean bResult = false;
        synchronized(this) {
            if(this.context == null) {
                this.context = context.getApplicationContext();
            }
            bResult = true;
        }
        return bResult;
    }

    @SuppressWarnings("unchecked")
    public T getHelper(String databasePath) {
        if(databasePath == null) return null;
        
        T helper = null;
        
        // Lookup and creation share the lock, so concurrent calls for one path get the same
        // helper.
        synchronized(this) {
            helper = helpers.get(databasePath);
            if(helper == null) {
                if(context == null) {
                    throw new IllegalStateException("SQLiteOpenHelperHolder.initialize() needs to be called" + "before SQLiteOpenHelperHolder.getSQLiteOpenHelper()");
                }

                // A failed construction is printed, leaves nothing cached and returns null, so the
                // next call tries again.
                try {
                    Object[] args = {context, databasePath};
                    helper = constructor.newInstance(args);
                    helpers.put(databasePath, helper);
                } catch(IllegalArgumentException e) {
                    e.printStackTrace();
                } catch(InstantiationException e) {
                    e.printStackTrace();
                } catch(IllegalAccessException e) {
                    e.printStackTrace();
                } catch(InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        return helper;
    }
}
