package com.alterel.function.junk.accessibility.action;

import android.text.TextUtils;
import android.util.JsonReader;

import com.alterel.function.junk.accessibility.BaseJsonInfo;

import java.io.IOException;
import java.util.ArrayList;

/**
 * One step on a settings screen: find a view by id or by one of its texts, then act on it.
 */
public class ActionItem extends BaseJsonInfo {
    public static final int OP_CLICK = 0;
    public static final int OP_SCROLL = 1;
    public static final int OP_BACK = 2;

    public String viewId;
    public String[] texts = new String[0];
    public int operation = OP_CLICK;

    @Override
    public boolean readField(String name, JsonReader reader) throws LoadException, IOException {
        if ("id".equals(name)) {
            viewId = reader.nextString();
        } else if ("operation".equals(name)) {
            String op = reader.nextString();
            operation = "back".equals(op) ? OP_BACK : "scroll".equals(op) ? OP_SCROLL : OP_CLICK;
        } else if ("text".equals(name)) {
            ArrayList<String> list = new ArrayList<>();
            reader.beginArray();
            while (reader.hasNext()) {
                list.add(reader.nextString());
            }
            reader.endArray();
            texts = list.toArray(new String[list.size()]);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void validate() throws LoadException {
        if (operation != OP_BACK && TextUtils.isEmpty(viewId) && texts.length == 0) {
            throw new LoadException("action without id or text");
        }
    }

    @Override
    public String toString() {
        return operation + ":" + (viewId != null ? viewId : TextUtils.join("|", texts));
    }
}
