package com.alterel.boost.powerengine.depsdefaultimpl.whitelist;

import com.alterel.boost.powerengine.depsdefaultimpl.deps.IWhiteConfig;
import com.alterel.boost.powerengine.process.ProcessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's choices about apps, kept in the boost or power whitelist table that the config names:
 * whitelisted apps, and apps the user checked or unchecked in a scan list.
 */
public class ProcessPowerHelper {

    private static WhiteListDao dao(IWhiteConfig config) {
        WhiteListDao dao = config.getType() == IWhiteConfig.TYPE.power
                ? new PowerWhiteListDao(config.getContext()) : new WhiteListDao(config.getContext());
        dao.setDbName(config.getName());
        return dao;
    }

    private static String title(ProcessModel model) {
        return model.getLabel() != null ? model.getLabel() : model.getPackageName();
    }

    public static int getWhiteListCount(IWhiteConfig config) {
        return dao(config).count();
    }

    /** The whitelisted apps, as models holding the package name and the title saved with it. */
    public static List<ProcessModel> getWhiteList(IWhiteConfig config) {
        List<ProcessModel> list = new ArrayList<ProcessModel>();
        for (WhiteListEntry entry : dao(config).getEnabledEntries()) {
            ProcessModel model = new ProcessModel();
            model.setPackageName(entry.getProcessName());
            model.setLabel(entry.getTitle());
            model.selected = true;
            list.add(model);
        }
        return list;
    }

    public static boolean addToWhiteList(ProcessModel model, IWhiteConfig config) {
        WhiteListDao dao = dao(config);
        int mark = dao.getMark(model.getPackageName());
        return dao.setChecked(model.getPackageName(), title(model), WhiteListEntry.Flags.markAllowed(mark) | 4);
    }

    public static boolean removeFromWhiteList(ProcessModel model, IWhiteConfig config) {
        return dao(config).remove(model.getPackageName());
    }

    /** Saves the user's check of the app; the new mark is the app's importance. */
    public static int calcImportance(ProcessModel model, boolean checked, IWhiteConfig config) {
        WhiteListDao dao = dao(config);
        int mark = WhiteListEntry.Flags.withUserFlag(dao.getMark(model.getPackageName()), checked);
        dao.setChecked(model.getPackageName(), title(model), mark);
        return mark;
    }

    /** Saves the user's check of the app; 0 when saved, 1 when not. */
    public static int changeCheckState(ProcessModel model, boolean checked, IWhiteConfig config) {
        WhiteListDao dao = dao(config);
        int mark = WhiteListEntry.Flags.withUserFlag(dao.getMark(model.getPackageName()), checked);
        return dao.setChecked(model.getPackageName(), title(model), mark) ? 0 : 1;
    }
}
