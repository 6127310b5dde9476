/*
 * Title bar item for ProcessWhiteListActivity, built as an inner TitleItem of that activity
 * through the qualified super call; its onClick does nothing.
 */
package com.alterel.function.boost;

import com.alterel.basecomponent.BaseActivity;

/**
 * 标题栏item对象
 */
class ProcessWhiteListTitleItem extends BaseActivity.TitleItem {
    final ProcessWhiteListActivity activity;

    @Override
    public void onClick() {

    }

    ProcessWhiteListTitleItem(ProcessWhiteListActivity whiteListActivity, int resId, int index, int bgColor, String title, int onClickType) {
        whiteListActivity.super(resId, index, bgColor, title, onClickType);
        activity = whiteListActivity;
    }
}
