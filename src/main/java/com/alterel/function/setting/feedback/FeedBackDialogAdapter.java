package com.alterel.function.setting.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cmcm.lite.R;

import java.util.List;

/**
 * Rows of the question-type dialog; one row is checked at a time.
 */
public class FeedBackDialogAdapter extends BaseAdapter {
    private final Context context;
    private final List<FeedBackDataBean> items;
    private int checkedPosition = -1;

    public FeedBackDialogAdapter(Context context, List<FeedBackDataBean> items) {
        this.context = context;
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isChecked) {
                checkedPosition = i;
            }
        }
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).isChecked = (i == position);
        }
    }

    public FeedBackDataBean getCheckedItem() {
        return checkedPosition >= 0 && checkedPosition < items.size() ? items.get(checkedPosition) : null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.feedback_tag_question_item, parent, false);
        ((TextView) row.findViewById(R.id.question_text)).setText(items.get(position).itemContentId);
        RadioButton check = (RadioButton) row.findViewById(R.id.question_check);
        check.setChecked(position == checkedPosition);
        check.setOnClickListener(new ChoiceItemClickListener(this, position));
        row.setOnClickListener(new QuestionItemClickListener(this, position));
        return row;
    }
}
