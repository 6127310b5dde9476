package com.alterel.ncmanager.data.report;

public class PanelEventReport extends NcReport {
    public PanelEventReport() {
        super("cmlite_nc_panel");
    }

    public void report(byte panel, byte event) {
        put("panel", panel);
        put("event", event);
        report();
    }
}
