package com.alterel.function.abnormal.cpu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Makes one icon out of up to four app icons: a 2x2 grid drawn over the background bitmap (or a
 * transparent square of 96 px when there is none), with padding px around each icon.
 */
public class GameBoxIconUtil {
    private static final GameBoxIconUtil INSTANCE = new GameBoxIconUtil();

    public static GameBoxIconUtil getInstance() {
        return INSTANCE;
    }

    public Bitmap makeIcon(Bitmap[] icons, Bitmap background, int padding, boolean recycleIcons) {
        int size = background != null ? Math.max(background.getWidth(), background.getHeight()) : 96;
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, 0, size, size), paint);
        }
        if (icons != null) {
            int cell = size / 2;
            for (int i = 0; i < icons.length && i < 4; i++) {
                if (icons[i] == null) {
                    continue;
                }
                int left = (i % 2) * cell + padding;
                int top = (i / 2) * cell + padding;
                canvas.drawBitmap(icons[i], null, new Rect(left, top, left + cell - 2 * padding, top + cell - 2 * padding), paint);
                if (recycleIcons) {
                    icons[i].recycle();
                }
            }
        }
        return result;
    }
}
