package com.alterel.function.cpu.cooling.model;

import java.util.List;

/** The temperature sources a scan found: the matching zones, how many, and the fallback one. */
public class ThermalSnapshot {
    public List<ThermalZone> zones;
    public int count;
    public ThermalZone current;
}
