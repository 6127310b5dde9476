/*
 * Report named cleanmasterlite_main_action. reportClick stores clicktype and then calls report()
 * itself, so it ends a chain and returns nothing.
 */
package com.alterel.function.main.report;

import com.alterel.kinfoc.base.DeviceInfo;

public class MainActionReport extends DeviceInfo {

    public MainActionReport() {
        super("cleanmasterlite_main_action");
    }

    public MainActionReport setPageType(byte pageType) {
        this.set("pagetype", pageType);
        return this;
    }

    public void reportClick(byte clicktype) {
        this.set("clicktype", clicktype);
        this.report();
    }

}
