/*
 * Callback for an event on a list item, passing its view, data, position and extra arguments.
 */
package com.alterel.ncmanager.ui.base.listener;

import android.view.View;

public interface ItemEventListener<T> {
    void onItemEvent(View view, T data, int pos, Object... object);
}
