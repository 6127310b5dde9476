package com.alterel.function.setting.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A screenshot slot of the feedback form: tapping an empty slot asks to add an image, tapping a
 * filled one asks to remove it.
 */
public class FeedbackAddView extends ImageView implements View.OnClickListener {

    public interface OnFeedbackOperListener {
        void onAdd(FeedbackAddView view);

        void onDelete(FeedbackAddView view);
    }

    private OnFeedbackOperListener listener;
    private boolean hasImage;

    public FeedbackAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        showEmpty();
        setOnClickListener(this);
    }

    public void setOnFeedbackOperListener(OnFeedbackOperListener listener) {
        this.listener = listener;
    }

    public void showImage(Bitmap bitmap) {
        hasImage = true;
        setImageBitmap(bitmap);
    }

    public void showEmpty() {
        hasImage = false;
        setImageResource(com.cmcm.lite.R.drawable.feedback_add_image);
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        if (hasImage) {
            listener.onDelete(this);
        } else {
            listener.onAdd(this);
        }
    }
}
