/*
 * Posted by LayoutUnlockListener; tells the host's callback to restore the item at the host's
 * recorded down group and child positions.
 */
package com.alterel.function.junk.ui.widget;

class LayoutRefreshRunnable implements Runnable {
        final LayoutUnlockListener parent;

        LayoutRefreshRunnable(LayoutUnlockListener parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            parent.listener.callback.onItemRestore(parent.listener.downGroup, parent.listener.downChild);
        }
    }
