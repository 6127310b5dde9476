/*
 * Adds two native methods that return further NativeHandle objects.
 */
package com.alterel.util;

public class NativeIntCursor extends NativeHandle {
    public native NativeHandle c();

    public native NativeHandle d();

    public NativeIntCursor(int h) {
        super(h);
    }
}
