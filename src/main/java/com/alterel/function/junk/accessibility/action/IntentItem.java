package com.alterel.function.junk.accessibility.action;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;

import com.alterel.function.junk.accessibility.BaseJsonInfo;

import java.io.IOException;

/**
 * The settings screen a process opens before its actions run.
 */
public class IntentItem extends BaseJsonInfo {
    public String action;
    public String packageName;
    public String className;
    public String data;

    @Override
    public boolean readField(String name, JsonReader reader) throws LoadException, IOException {
        if ("action".equals(name)) {
            action = reader.nextString();
        } else if ("package".equals(name)) {
            packageName = reader.nextString();
        } else if ("class".equals(name)) {
            className = reader.nextString();
        } else if ("data".equals(name)) {
            data = reader.nextString();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void validate() throws LoadException {
        if (TextUtils.isEmpty(action) && TextUtils.isEmpty(className)) {
            throw new LoadException("intent without action or class");
        }
    }

    public Intent toIntent() {
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            intent.setClassName(packageName, className);
        } else if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        if (!TextUtils.isEmpty(data)) {
            intent.setData(Uri.parse(data));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        return intent;
    }

    @Override
    public String toString() {
        return action + "/" + className;
    }
}
