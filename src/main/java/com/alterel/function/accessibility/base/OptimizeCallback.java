package com.alterel.function.accessibility.base;

import java.util.List;

/**
 * 优化过程的callback
 */
public interface  OptimizeCallback {
    /**
     * 是否被授权了，true 有权限；false 无权限
     */
    void onAuthorize(boolean isEnable);

    /**
     * 开始优化，带过来此次优化的进程名
     */
    void onBeginOptimize(List<String> packages, int startIndex);

    /**
     * 当前优化中的进程名称
     */
    void onCurrProcess(String pkgName);

    /**
     * 优化进度
     */
    void onOptimizeProcess(String pkgName, int succCount, int totalCount, boolean isForceEnd);

    /**
     * 优化结束
     */
    void onOptimizeEnd(boolean successed);
}
