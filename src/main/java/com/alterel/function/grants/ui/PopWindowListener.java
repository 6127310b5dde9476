/*
 * Callbacks for observers of a PopWindow being shown, dismissed or closed.
 */
package com.alterel.function.grants.ui;

public interface PopWindowListener {

    void onPopShow(PopWindow windowWindow);

    void onPopDismiss(PopWindow windowWindow);

    void onPopClose(PopWindow windowWindow);

}
