/*
 * Draws its bitmaps in a grid two cells wide, each bitmap scaled whole into a square cell. The
 * grid geometry is derived from the view's width on every onDraw.
 */
package com.alterel.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class IconView extends View {
	private ArrayList<String> names;
	private ArrayList<Bitmap> bitmaps;
	private float cellSize = 0, margin = 0, viewWidth = 0;

	private Paint paint = new Paint();

	public IconView(Context context) {
		this(context, null);
	}

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(20);
		names = new ArrayList<String>();
		bitmaps = new ArrayList<Bitmap>();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		for (int i = 0; i < bitmaps.size(); i++) {
			canvas.drawBitmap(bitmaps.get(i), getBitmapRect(bitmaps.get(i)), getCellRect(i), null);
		}
	}

	private Rect getBitmapRect(Bitmap bitmap) {
		return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	private RectF getCellRect(int index) {
		// Index 4 and above continue in further rows below.
		int vNum = index / ((int) Math.sqrt(4));
		int hNum = index % ((int) Math.sqrt(4));
		// Margin is a fifteenth of the width, and two cells share what the three margins leave:
		// width 300 gives margin 20 and cells of 120, and index 3 lands at 160–280 on both axes.
		margin = viewWidth / 15f;
		cellSize = (viewWidth - (int) Math.sqrt(4) * margin - margin) / ((float) Math.sqrt(4));
		return new RectF(margin + hNum * (cellSize + margin), margin + vNum * (cellSize + margin), margin + hNum * (cellSize + margin) + cellSize, margin
		    + vNum * (cellSize + margin) + cellSize);
	}
}
