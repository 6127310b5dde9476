/*
 * Takes a window out of the manager's list, hides it, removes its view from the window manager at
 * once, destroys it, then finishes any open TransparentMaskActivity.
 */
package com.alterel.function.grants.ui;

import com.ixvatra.security.core.MoSecurityApplication;

class PopWindowRemoveTask implements Runnable {

    PopWindowRemoveTask(PopWindowManager manager, PopWindow window) {
        this.manager = manager;
        this.window = window;
    }

    final PopWindowManager manager;
    final PopWindow window;
    
    @Override
    public void run() {
        if (window == null) {
            return;
        }

        if (window.isDestroyed()) {
            return;
        }

        manager.popWindows.remove(window);

        // Failures are swallowed after the list removal, so the manager forgets the window even if
        // its view could not be removed.
        try {
            window.hide();

            // 移除窗口
            manager.windowManager.removeViewImmediate(window.getRootView());
            window.destroy();
            
            MoSecurityApplication.getInstance().finishActivitiesOfClass(TransparentMaskActivity.class);
        } catch (Throwable e) {
            // ignore
        } 
    }
}
