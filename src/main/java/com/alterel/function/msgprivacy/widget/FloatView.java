package com.alterel.function.msgprivacy.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alterel.function.msgprivacy.helper.HeadsUp;
import com.alterel.function.msgprivacy.helper.HeadsUpManager;

/**
 * The heads-up window of message privacy: the message's icon, title and text, or the heads-up's
 * own content view. A tap runs its click action; holding it keeps it on screen.
 */
public class FloatView extends LinearLayout {
    public static final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    public final int windowX = 0;
    public final LinearLayout contentLayout;
    private HeadsUp headsUp;
    private long pressedAt;

    public FloatView(Context context, boolean full, ViewGroup.LayoutParams layoutParams) {
        super(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(HORIZONTAL);
        addView(contentLayout, layoutParams != null ? layoutParams
                : new LayoutParams(full ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
    }

    public void setNotification(final HeadsUp headsUp) {
        this.headsUp = headsUp;
        contentLayout.removeAllViews();
        View custom = headsUp.getContentView();
        if (custom != null) {
            contentLayout.addView(custom);
        } else {
            ImageView icon = new ImageView(getContext());
            if (headsUp.getLargeIcon() != null) icon.setImageBitmap(headsUp.getLargeIcon());
            contentLayout.addView(icon);
            LinearLayout texts = new LinearLayout(getContext());
            texts.setOrientation(VERTICAL);
            TextView title = new TextView(getContext());
            title.setText(headsUp.getTitle());
            TextView text = new TextView(getContext());
            text.setText(headsUp.getText());
            texts.addView(title);
            texts.addView(text);
            contentLayout.addView(texts);
        }
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headsUp.getClickListener() != null) headsUp.getClickListener().onClick();
                HeadsUpManager.getInstance(getContext()).dismissFloat(headsUp, HeadsUp.CancelType.CLICK);
            }
        });
    }

    /** How long the user has held the heads-up so far; 0 when it is not held. */
    public long getHoldTime() {
        return pressedAt == 0 ? 0 : SystemClock.uptimeMillis() - pressedAt;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedAt = SystemClock.uptimeMillis();
            if (headsUp != null && headsUp.getTouchListener() != null) headsUp.getTouchListener().onTouchStart();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressedAt = 0;
            if (headsUp != null && headsUp.getTouchListener() != null) {
                if (action == MotionEvent.ACTION_UP) headsUp.getTouchListener().onTouchEnd();
                else headsUp.getTouchListener().onTouchCancel();
            }
        }
        return false;
    }

    /** Slides the heads-up away, telling its cancel listener. */
    public void cancel(HeadsUp.CancelType type) {
        HeadsUpManager.getInstance(getContext()).animateDismiss(headsUp, type);
    }
}
