package com.alterel.function.cpu.report;

import com.alterel.kinfoc.base.DeviceInfo;

/** Where the CPU temperature was read from: the source and the interface used. */
public class InterfaceReport extends DeviceInfo {

    public InterfaceReport() {
        super("cleanmasterlite_cpu_temp_source");
    }

    public void setSource(int source) {
        set("source", source);
    }

    public void setInterface(int iface) {
        set("interface", iface);
    }
}
