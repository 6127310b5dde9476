/*
 * Base for objects filled from one JSON object. read walks the fields and lets subclasses claim
 * each one by name through readField, skips any value left unclaimed, and then calls validate
 * before returning this object.
 */
package com.alterel.function.junk.accessibility;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;

import java.io.IOException;

public abstract class BaseJsonInfo {

    public static class LoadException extends Exception{
        public LoadException(String s){
            super(s);
        }
    }

    /**
     * Return true only after consuming the field's value. Return false without reading it, so that
     * read can skip it; anything else puts the reader out of step.
     */
    public abstract boolean readField(String name, JsonReader reader) throws LoadException, IOException;

    public void validate() throws LoadException{};

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final <E extends BaseJsonInfo>E read(JsonReader reader) throws LoadException, IOException{
        reader.beginObject();
        while(reader.hasNext()){
            String name = reader.nextName();
            boolean result = readField(name, reader);
            if(!result) {
                reader.skipValue();
            }
        }
        reader.endObject();
        validate();
        // An unchecked cast, so the caller's expected type must match the subclass.
        return (E)this;
    }
}
