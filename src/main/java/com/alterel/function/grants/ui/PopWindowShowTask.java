/*
 * Runs on the manager's handler to show a window of the given class. It reuses the first
 * registered window of that class unless force is set or none exists. Otherwise it builds one
 * through the class's no-argument constructor, wires it to the manager, adds its view invisibly
 * and registers it. In both cases showing or resuming is posted as a further task rather than run
 * inline.
 */
package com.alterel.function.grants.ui;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alterel.ui.msgdistrub.c.ToastWindowHelper;

class PopWindowShowTask implements Runnable {

    PopWindowShowTask(PopWindowManager manager, Class window, boolean force,
            Bundle args, PopWindowManager.PopWindowCallback callback) {
        
        this.manager = manager;
        this.force = force;
        this.args = args;
        this.popClass = window;
        this.callback = callback;
    }
    
    final PopWindowManager manager;
    final Class popClass;
    final boolean force;
    final Bundle args;
    final PopWindowManager.PopWindowCallback callback;

    @Override
    public void run() {
        PopWindow window = manager.findWindow(popClass);
        
        if (force || null == window) {
            // 创建窗口
            PopWindow created = null;
            try {
                // Needs an accessible no-argument constructor; if instantiation fails, the error
                // is logged and created stays null.
                created = (PopWindow) popClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            if (created != null) {
                // 配置窗口
                created.setManager(this.manager);
                // 参数
                created.setArguments(args);
                created.setCallback(callback);
                created.onCreateView();
                created.checkState();

                final View contentView = created.getRootView();
                // 隐藏
                contentView.setVisibility(View.INVISIBLE);

                WindowManager.LayoutParams params = created.getLayoutParams();

                // The view was just made invisible, so isShown is false and the view is added to
                // the window manager here.
                if (contentView != null && !contentView.isShown()) {
                	ToastWindowHelper.addViewToWindow(this.manager.windowManager, contentView, params);
                }

                contentView.setFocusable(true);
                contentView.setFocusableInTouchMode(true);
                this.manager.popWindows.add(created);
            }

            // The callback receives created even when it is null after a failed construction, and
            // the manager keeps it as its latest callback.
            if (callback != null) {
                this.manager.callback = callback;
                callback.onWindowCreated(created);
            }
            this.manager.handler.post(new PopWindowCreatedTask(this, created));

        } else {
            window.setArguments(args);
            window.setCallback(callback);
            this.manager.handler.post(new PopWindowResumedTask(this, window));
        }
    }

}
