package com.alterel.function.power.acc.support;

import android.os.Build;

import java.util.Random;

public class RandomUtil {
    private static final Random random = new Random();

    /**
     * Returns a value in [min, max). Below API 25 it is computed as the platform's
     * MathUtils.random did (that method is gone from later platforms). On API 25 and up, min >= max
     * returns min.
     */
    public static int randomInt(int min, int max) {
        if (Build.VERSION.SDK_INT >= 25) {
            if (min >= max) {
                return min;
            }
            return (int) ((random.nextFloat() * ((float) (max - min))) + min);
        }
        return (int) (random.nextFloat() * (max - min) + min);
    }
}
