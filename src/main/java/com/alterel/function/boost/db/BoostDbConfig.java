package com.alterel.function.boost.db;

import android.content.Context;

import com.alterel.boost.powerengine.depsdefaultimpl.dao.BaseDao;
import com.alterel.boost.powerengine.depsdefaultimpl.dao.CommonDbHelper;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.PowerWhiteListDao;
import com.alterel.boost.powerengine.depsdefaultimpl.whitelist.WhiteListDao;
import com.alterel.function.msgprivacy.PrivacyNotifyDao;
import com.alterel.ui.msgdistrub.db.NotifyDataStubImpl;
import com.alterel.ui.msgdistrub.db.NotifyQuickMappingImpl;
import com.alterel.ui.msgdistrub.db.NotifyRecordDao;
import com.alterel.ui.msgdistrub.db.SSNotifyDAOImpl;

import java.util.ArrayList;
import java.util.List;

/** The common database: the boost and power whitelists and the notification stores. */
public class BoostDbConfig {

    public static CommonDbHelper.DbConfig getCommonDbConfig() {
        return new CommonDbHelper.DbConfig("common.db", 1) {
            @Override
            public List<BaseDao> createTables(Context context) {
                List<BaseDao> tables = new ArrayList<BaseDao>();
                tables.add(new WhiteListDao(context));
                tables.add(new PowerWhiteListDao(context));
                tables.add(new NotifyRecordDao(context));
                tables.add(new SSNotifyDAOImpl(context));
                tables.add(new NotifyQuickMappingImpl(context));
                tables.add(new NotifyDataStubImpl(context));
                tables.add(new PrivacyNotifyDao(context));
                return tables;
            }
        };
    }
}
