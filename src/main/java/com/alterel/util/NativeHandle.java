/*
 * Keeps an int handle, fixed at construction, together with native methods whose bodies are
 * implemented outside Java.
 */
package com.alterel.util;

public class NativeHandle {
    protected final int handle;

    public native String a(int i);

    public native int a();

    public native void b();

    public native void a(int i, String str);

    public native void b(int i);

    public NativeHandle(int h) {
        this.handle = h;
    }
}
