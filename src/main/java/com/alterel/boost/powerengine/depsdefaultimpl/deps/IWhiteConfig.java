/*
 * Exposes an Android context, a name and a type that is either boost or power.
 */
package com.alterel.boost.powerengine.depsdefaultimpl.deps;

import android.content.Context;

public interface IWhiteConfig {
    
    Context getContext();
    
    TYPE getType();
  
    String getName(); 
    
    public static enum TYPE {
        boost,
        power,
    }
}
