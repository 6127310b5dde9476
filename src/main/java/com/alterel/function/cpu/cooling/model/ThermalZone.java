package com.alterel.function.cpu.cooling.model;

/**
 * One temperature source: the file it is read from (name), its type line, the unit its value is in
 * (limit: 1 degrees, 2 thousandths), the rule that matched it (index) and the last temperature.
 */
public class ThermalZone {
    public String name;
    public String type;
    public int limit;
    public int index;
    public float temperature;

    public void copyFrom(ThermalZone other) {
        if (other == null) {
            return;
        }
        name = other.name;
        type = other.type;
        limit = other.limit;
        index = other.index;
        temperature = other.temperature;
    }
}
