/*
 * Callback for an action on a list item, passing its view, data, action code and extra arguments.
 */
package com.alterel.ncmanager.ui.base.listener;

import android.view.View;

public interface ItemActionListener<T> {
    void onItemAction(View view, T data, int action, Object... object);
}
