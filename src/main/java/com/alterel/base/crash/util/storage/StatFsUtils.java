/*
 * Reads a StatFs's available block count, total block count and block size as long values. Each of
 * the three methods has the same shape. Below API 18 it calls the int getter. Otherwise it looks
 * up the long variant by name through reflection and invokes it, falling back to the int getter
 * when lookup or invocation fails. The result is therefore a widened int on older devices or after
 * a failure.
 */
package com.alterel.base.crash.util.storage;

import android.os.StatFs;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StatFsUtils {

    @SuppressWarnings("deprecation")
    public static long getAvailableBlockCount(StatFs from) {
        // A null argument trips this only when assertions are enabled; otherwise the first getter
        // call throws NullPointerException.
        assert(from != null);

        final int version = android.os.Build.VERSION.SDK_INT;
        // API levels below 18 lack the long getters, so the int one is the only choice.
        if (version < 18) {
            return from.getAvailableBlocks();
        }

        // API 18+ has the long variant; call it reflectively
        Method method = null;
        try {
            method = from.getClass().getMethod("getAvailableBlocksLong");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (method == null) {
            return from.getAvailableBlocks(); // return old one.
        }

        try {
            // invoke boxes the primitive long, so the cast to Long and the unboxing recover the
            // exact value.
            return (Long) method.invoke(from);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Reached only after invoke threw; the exception has been printed and the int getter is
        // used instead.
        return from.getAvailableBlocks();
    }

    @SuppressWarnings("deprecation")
    public static long getBlockCount(StatFs from) {
        assert(from != null);

        final int version = android.os.Build.VERSION.SDK_INT;
        if (version < 18) {
            return from.getBlockCount();
        }

        Method method = null;
        try {
            // Same lookup as for available blocks, but for the total count.
            method = from.getClass().getMethod("getBlockCountLong");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (method == null) {
            return from.getBlockCount(); // return old one.
        }

        try {
            // A total above the int range survives only on this path.
            return (Long) method.invoke(from);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return from.getBlockCount();
    }

    @SuppressWarnings("deprecation")
    public static long getBlockSize(StatFs from) {
        assert(from != null);

        final int version = android.os.Build.VERSION.SDK_INT;
        if (version < 18) {
            return from.getBlockSize();
        }

        Method method = null;
        try {
            // Same reflective lookup for the block size in bytes.
            method = from.getClass().getMethod("getBlockSizeLong");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (method == null) {
            return from.getBlockSize(); // return old one.
        }

        try {
            return (Long) method.invoke(from);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // Fallback after a failed invoke, as in the other two methods.
        return from.getBlockSize();

    }

}
