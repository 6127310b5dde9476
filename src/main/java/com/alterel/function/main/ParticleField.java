package com.alterel.function.main;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * The junk scan's background: dots in the ring colours that drift up through the view and come
 * back in at the bottom.
 */
class ParticleField {
    private static final int COUNT = 24;

    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] xs;
    private float[] ys;
    private float[] speeds;
    private int[] colors;
    private int width;
    private int height;

    void init(int[] ringColors, int width, int height) {
        this.width = width;
        this.height = height;
        if (width <= 0 || height <= 0) {
            return;
        }
        xs = new float[COUNT];
        ys = new float[COUNT];
        speeds = new float[COUNT];
        colors = new int[COUNT];
        for (int i = 0; i < COUNT; i++) {
            xs[i] = random.nextInt(width);
            ys[i] = random.nextInt(height);
            speeds[i] = 1 + random.nextInt(4);
            colors[i] = ringColors[i % ringColors.length];
        }
    }

    void draw(Canvas canvas) {
        if (xs == null) {
            return;
        }
        for (int i = 0; i < COUNT; i++) {
            ys[i] -= speeds[i];
            if (ys[i] < 0) {
                ys[i] = height;
                xs[i] = random.nextInt(width);
            }
            paint.setColor(colors[i]);
            canvas.drawCircle(xs[i], ys[i], 3f, paint);
        }
    }
}
