package com.alterel.function.appmaster.base.engineer;

import com.alterel.function.junk.adapter.JunkEngineWrapper;

/**
 * Base for engineers sharing the JunkEngineWrapper instance.
 */
public abstract class BaseEngineer {
    public String name;
    protected JunkEngineWrapper manager = JunkEngineWrapper.getInstance();

    /**
     * Callbacks of a task: onStart and onEnd with the task id, onCancel when it is cancelled.
     */
    public interface EngineerListener {
        void onCancel();

        void onStart(String id);

        /**
         * 结束时回调
         */
        void onEnd(String id, int errno);
    }


}
