/*
 * Component factory whose resource and action store lookups always return null, whatever the
 * context, so engine code receiving it must cope with both stores being absent.
 */
package com.alterel.function.junk.adapter;

import android.content.Context;

import com.alterel.junk.host.ActionStore;
import com.alterel.junk.host.ComponentFactory;
import com.alterel.junk.host.ResourceStore;

/**
 * Description : 空的模块工厂.
 */
final class NullComponentFactory implements ComponentFactory {


    @Override public ResourceStore getResourceStore(Context context) {
        return null;
    }

    @Override public ActionStore getActionStore(Context context) {
        return null;
    }
}
