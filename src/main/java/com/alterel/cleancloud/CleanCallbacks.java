package com.alterel.cleancloud;

/**
 * Holder for callback interfaces shared by the cloud scan APIs.
 */
public class CleanCallbacks {
	
	/**
     * 取消异步操作的通知接收者。
     */
    public interface CancelChecker {

    	/**
         * 返回是否应取消操作。
         * @return 如果应取消操作，则为 true；否则为 false。
         */
        boolean shouldCancel( );

    }
	
}
