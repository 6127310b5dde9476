/*
 * Shows a feedback form with a list of checkable reasons and a free-text box, then reports the
 * outcome to a PrivacyCallback. Reasons are held as Reason objects whose checked flag is flipped
 * by ReasonClickListener, and the right button collects them into a Bundle. Back, the left button
 * and a touch outside each report a different callback method followed by onStart. ResizeListener
 * watches the root layout and shrinks or restores the reason list's max height as the keyboard or
 * text box changes.
 */
package com.alterel.function.msgprivacy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alterel.function.msgprivacy.callback.PrivacyCallback;
import com.alterel.function.msgprivacy.widget.MaxHeightRecyclerView;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 反馈理由对话框
 */
public class FeedbackDialog extends Dialog implements View.OnClickListener {

    private TextView titleView;
    private TextView descView;
    MaxHeightRecyclerView reasonsList;
    EditText editText;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Its backing data is the reasons field, read on each bind, so the list shows whatever that
     * list holds at layout time.
     */
    private RecyclerView.Adapter<ReasonHolder> adapter;

    /**
     * Read only inside setReasons, so setShuffle must be called before setReasons to take effect.
     */
    private boolean shuffle = true;
    private List<Reason> reasons = new ArrayList<>();

    private PrivacyCallback callback;
    View rootView;

    /**
     * The layout is set before any findViewById call, so every view field is non-null once
     * construction ends.
     */
    public FeedbackDialog(Context context, PrivacyCallback callback) {
        super(context, R.style.problem_card_dialog);
        setContentView(R.layout.feedback_dialog_layout);

        this.callback = callback;
        rootView = this.findViewById(R.id.root_view);
        titleView = findViewById(com.lottie.R.id.title);
        descView = findViewById(R.id.des);
        reasonsList = findViewById(R.id.reasons_list);
        editText = findViewById(R.id.edit);
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        leftButton.setOnClickListener(FeedbackDialog.this);
        rightButton.setOnClickListener(FeedbackDialog.this);

        // 选项列表
        adapter = new ReasonAdapter();
        // reasonsList is also read by ResizeListener, which changes its max height.
        reasonsList.setLayoutManager(new LinearLayoutManager(getContext()));
        reasonsList.setAdapter(adapter);

        // 弹窗高度适配
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ResizeListener(this));
    }

    public FeedbackDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public FeedbackDialog setDescription(String des) {
        descView.setText(des);
        return this;
    }

    public FeedbackDialog setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
        return this;
    }

    public FeedbackDialog setRightButtonText(String rightText) {
        rightButton.setText(rightText);
        return this;
    }

    public FeedbackDialog setLeftButtonText(String leftText) {
        leftButton.setText(leftText);
        return this;
    }

    /**
     * A null list, a null array or a size mismatch leaves the current reasons untouched; for
     * example, three texts with two ids are ignored.
     */
    public FeedbackDialog setReasons(List<String> reasons, int[] ids) {
        if (reasons == null || ids == null || reasons.size() != ids.length) {
            return this;
        }
        // Earlier reasons and their checked states are dropped; every new reason starts unchecked.
        this.reasons.clear();
        for (int i = 0; i < reasons.size(); i++) {
            this.reasons.add(new Reason(ids[i], reasons.get(i), false));
        }

        if (shuffle) {
            // The shuffle is seeded with the current time, so the order differs between calls
            // while each text keeps its own id.
            Collections.shuffle(this.reasons, new Random(System.currentTimeMillis()));
        }

        return this;
    }

    /**
     * Back reports onError and then onStart.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (callback != null) {
            callback.onError();
            callback.onStart();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The left button reports onFinish and then onStart, and sends no data.
        if (id == R.id.btn_left) {
            // The keyboard is hidden while the window token is still valid, before dismiss.
            hideKeyboard();
            dismiss();
            if (callback != null) {
                callback.onFinish();
                callback.onStart();
            }
        } else if (id == R.id.btn_right) {
            hideKeyboard();
            dismiss();
            if (callback != null) {
                Bundle data = new Bundle();

                ArrayList<Integer> reasonIds = new ArrayList<>();
                // Ids are gathered in display order; with reasons 3 and 7 shown and only 7
                // checked, reason_id is [7].
                for (Reason r : reasons) {
                    if (r.checked) {
                        reasonIds.add(r.id);
                    }
                }

                data.putIntegerArrayList("reason_id", reasonIds);
                // reason_other is the raw text box content and may be empty.
                data.putString("reason_other", editText.getText().toString());

                callback.onData(data);
            }
        }
    }

    /**
     * Only the press that starts a touch outside the window counts, so one tap gives one onCancel
     * and onStart pair.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点外部取消
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutsideTouch(getContext(), event)) {
            hideKeyboard();
            if (callback != null) {
                callback.onCancel();
                callback.onStart();
            }
        }
        // Passing the event on lets Dialog apply its own outside-touch cancel rule.
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the dialog window, so anything beyond the decor view's
     * size plus the touch slop is outside; with slop 16 and width 600, x = 620 is outside and x =
     * 610 is not.
     */
    private boolean isOutsideTouch(Context context, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            try {
                // Exceptions from the input method service are swallowed so hiding the keyboard
                // never stops the dismiss that follows.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            } catch (Exception e) {
            }
        }
    }

    public class ReasonAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ReasonHolder) holder, position);
        }


        public ReasonHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.feedback_dialog_item_layout, parent, false);
            return new ReasonHolder(view);
        }

        /**
         * The checkbox state comes from the model on each bind, and a fresh listener is attached,
         * so a recycled row toggles the Reason now shown in it.
         */
        public void bindHolder(ReasonHolder holder, int position) {
            Reason r = reasons.get(position);
            holder.checkBox.setChecked(r.checked);
            holder.textView.setText(r.text);

            holder.checkBox.setOnClickListener(
                    new ReasonClickListener(
                            this, r));
        }

        @Override
        public int getItemCount() {
            return reasons.size();
        }
    }

    class ReasonHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView textView;

        public ReasonHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.item_cb);
            textView = itemView.findViewById(R.id.item_text);
        }
    }

    /**
     * checked is the only state changed after creation; ReasonClickListener flips it and onClick
     * reads it.
     */
    public class Reason {
        int id;
        String text;
        boolean checked;

        public Reason(int id, String text, boolean checked) {
            this.id = id;
            this.text = text;
            this.checked = checked;
        }
    }
}
