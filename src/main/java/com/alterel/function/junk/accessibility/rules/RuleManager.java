package com.alterel.function.junk.accessibility.rules;

import android.content.Context;
import android.util.JsonReader;

import com.alterel.function.junk.accessibility.BaseJsonInfo;
import com.alterel.function.junk.accessibility.JsonReaders;
import com.alterel.function.junk.accessibility.action.ActionItem;
import com.alterel.function.junk.accessibility.action.IntentItem;
import com.alterel.function.junk.accessibility.platform.PlatformConstants;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The accessibility clean's rules (rules.json): each names the ROM and app it is for, the screen to
 * open and the actions to run there.
 */
public class RuleManager {

    public interface RuleMatcher {
        boolean ruleMatch(int romKey, int systemKey);

        boolean ruleMatchDefault(int infoname);
    }

    private final Context context;
    private RuleMatcher matcher;
    private final ArrayList<PermissionItem> rules = new ArrayList<>();

    public RuleManager(Context context) {
        this.context = context;
    }

    public void setRuleMatcher(RuleMatcher matcher) {
        this.matcher = matcher;
    }

    /** 0 when loaded, 1 without a rule file, 2 for a bad file. */
    public int load() {
        JsonReader reader = JsonReaders.openJsonAsset(context, PlatformConstants.ASSET_DIR + "rules.json");
        if (reader == null) {
            return 1;
        }
        try {
            rules.clear();
            reader.beginArray();
            while (reader.hasNext()) {
                PermissionItem item = new PermissionItem().read(reader);
                rules.add(item);
            }
            reader.endArray();
            return 0;
        } catch (Exception e) {
            rules.clear();
            return 2;
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** The rules for this device: its ROM and app match, or a default rule's ROM does. */
    public ArrayList<PermissionItem> getMatchedPermissions() {
        ArrayList<PermissionItem> matched = new ArrayList<>();
        if (matcher == null) {
            return matched;
        }
        for (PermissionItem item : rules) {
            if (matcher.ruleMatch(item.romKey, item.systemKey)
                    || (item.isDefault && matcher.ruleMatchDefault(item.romKey))) {
                matched.add(item);
            }
        }
        return matched;
    }

    /** One rule; rules run by priority, lowest first. */
    public static class PermissionItem extends BaseJsonInfo implements Comparable<PermissionItem> {
        public int romKey;
        public int systemKey;
        public boolean isDefault;
        public int priority;
        /** Already in the wanted state: the rule counts as done without running. */
        public boolean enabled;
        public IntentItem intentItem;
        public ActionItem[] actionItems;

        @Override
        public boolean readField(String name, JsonReader reader) throws LoadException, IOException {
            if ("rom".equals(name)) {
                romKey = reader.nextInt();
            } else if ("system".equals(name)) {
                systemKey = reader.nextInt();
            } else if ("default".equals(name)) {
                isDefault = reader.nextBoolean();
            } else if ("priority".equals(name)) {
                priority = reader.nextInt();
            } else if ("intent".equals(name)) {
                intentItem = new IntentItem().read(reader);
            } else if ("actions".equals(name)) {
                ArrayList<ActionItem> list = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    list.add(new ActionItem().read(reader));
                }
                reader.endArray();
                actionItems = list.toArray(new ActionItem[list.size()]);
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void validate() throws LoadException {
            if (intentItem == null || actionItems == null || actionItems.length == 0) {
                throw new LoadException("rule without intent or actions");
            }
        }

        @Override
        public int compareTo(PermissionItem another) {
            return priority < another.priority ? -1 : (priority == another.priority ? 0 : 1);
        }
    }
}
