/*
 * Posted when the expanding branch of CollapseAnimListener finishes; reports the item at the
 * stored position and section index as deleted, and skips the call when the host has no callback.
 */
package com.alterel.function.junk.ui.widget;

class NotifyCollapseRunnable implements Runnable {
        final CollapseAnimListener parent;

        NotifyCollapseRunnable(CollapseAnimListener parent) {
            this.parent = parent;
        }

        @Override
        public void run() {
            if (parent.listener.callback != null) {
                parent.listener.callback.onItemDeleted(parent.position, parent.sectionIndex);
            }
        }
    }
