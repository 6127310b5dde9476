/*
 * View side of the SKU purchase screen: it supplies the layout, sets up views, shows the SKU list
 * and receives purchase results. It also exposes the activity, the application and UI-thread
 * posting to code that holds only this interface.
 */
package com.alterel.ui.sku.module.pack;

import android.app.Activity;
import android.app.Application;

import java.util.List;

public interface SkuView {

    /**
     * 返回布局文件id
     */
    int getLayoutResId();

    /**
     * 初始化view
     */
    void initViews();

    /**
     * 展示list
     *
     * @param list
     */
    void showSkus(List<SkuModel> list);

    /**
     * 购买结果
     */
    void onPurchaseResult(String skuCode, boolean type);

    Activity getActivity();

    Application getApplication();

    void runOnUiThread(Runnable action);
}
