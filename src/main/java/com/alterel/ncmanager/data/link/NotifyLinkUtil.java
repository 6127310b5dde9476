package com.alterel.ncmanager.data.link;

import android.text.TextUtils;

import com.alterel.entity.FileItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Digest notifications carry their link as JSON in the notification's sub text:
 * {"type":"news"|"link", "category":"breaking"|..., "link":..., "icon":..., "preview":...}.
 */
public class NotifyLinkUtil {

    /** The link item of a sub text, or null when it holds none. */
    public static FileItem parse(String subText) {
        if (TextUtils.isEmpty(subText) || !subText.trim().startsWith("{")) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(subText);
            FileItem item = new FileItem();
            item.setType(json.optString("type"));
            item.setCategory(json.optString("category"));
            item.setPath(json.optString("link"));
            item.setDescription(json.optString("icon"));
            item.setSummary(json.optString("preview"));
            return item;
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean isNews(FileItem item) {
        return item != null && "news".equals(item.getType());
    }

    public static boolean isBreakingNews(FileItem item) {
        return isNews(item) && "breaking".equals(item.getCategory());
    }

    public static boolean isCategoryNews(FileItem item) {
        return isNews(item) && !TextUtils.isEmpty(item.getCategory()) && !isBreakingNews(item);
    }

    public static boolean isLink(FileItem item) {
        return item != null && "link".equals(item.getType()) && !TextUtils.isEmpty(item.getPath());
    }

    public static String getLink(FileItem item) {
        return item == null ? null : item.getPath();
    }

    public static String getIconUrl(FileItem item) {
        return item == null ? null : item.getDescription();
    }

    public static String getPreviewUrl(FileItem item) {
        return item == null ? null : item.getSummary();
    }
}
