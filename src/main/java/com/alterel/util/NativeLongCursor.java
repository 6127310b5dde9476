/*
 * Adds two native methods that return further NativeLongHandle objects.
 */
package com.alterel.util;

public class NativeLongCursor extends NativeLongHandle {
    public native NativeLongHandle c();

    public native NativeLongHandle d();

    public NativeLongCursor(long h) {
        super(h);
    }
}
