package com.alterel.function.setting.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alterel.ui.widget.MyAlertDialog;
import com.cmcm.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback screen's choices: the question types, shown in a dialog to pick one, and the
 * contact types (Whatsapp, Line, Skype, Email), shown in a dialog of their own.
 */
public class FeedBackData {

    public interface OnItemSelectedListener {
        void onItemSelected(FeedBackDataBean item);
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int index);
    }

    final Context context;
    final List<FeedBackDataBean> questions = new ArrayList<FeedBackDataBean>();
    OnItemSelectedListener itemListener;
    OnTypeSelectedListener optionListener;
    /** The contact type picked in the dialog, -1 for none. */
    int selectedIndex = -1;
    private View connectTypeView;

    public FeedBackData(Context context) {
        this.context = context;
        questions.add(new FeedBackDataBean(1, R.string.feedback_tag_question_junk, R.string.feedback_tag_hint_junk));
        questions.add(new FeedBackDataBean(2, R.string.feedback_tag_question_boost, R.string.feedback_tag_hint_boost));
        questions.add(new FeedBackDataBean(3, R.string.feedback_tag_question_battery, R.string.feedback_tag_hint_battery));
        questions.add(new FeedBackDataBean(4, R.string.feedback_tag_question_security, R.string.feedback_tag_hint_security));
        questions.add(new FeedBackDataBean(5, R.string.feedback_tag_question_other, R.string.feedback_tag_hint_other));
    }

    public void setItemListener(OnItemSelectedListener listener) {
        itemListener = listener;
    }

    /** Lists the question types; the checked one is reported when the dialog is confirmed. */
    public void showQuestionDialog() {
        FeedBackDialogAdapter adapter = new FeedBackDialogAdapter(context, questions);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        new MyAlertDialog.Builder(context)
                .setTitle(R.string.feedback_tag_question_title)
                .setView(list)
                .setPositiveButton(R.string.btn_ok, new DialogConfirmListener(this, adapter))
                .show();
    }

    /** Lists the contact types with current checked; the pick is reported on confirm. */
    public void showConnectTypeDialog(int current, OnTypeSelectedListener listener) {
        optionListener = listener;
        selectedIndex = current;
        connectTypeView = LayoutInflater.from(context).inflate(R.layout.feedback_tag_connect_type_dialog, null);
        ConnectTypeClickListener click = new ConnectTypeClickListener(this);
        connectTypeView.findViewById(R.id.type_whatisapp).setOnClickListener(click);
        connectTypeView.findViewById(R.id.type_line).setOnClickListener(click);
        connectTypeView.findViewById(R.id.type_skype).setOnClickListener(click);
        connectTypeView.findViewById(R.id.type_email).setOnClickListener(click);
        refreshCheckStates();
        new MyAlertDialog.Builder(context)
                .setTitle(R.string.feedback_tag_connect_type_title)
                .setView(connectTypeView)
                .setPositiveButton(R.string.btn_ok, new ConnectTypeDialogListener(this))
                .show();
    }

    void refreshCheckStates() {
        if (connectTypeView == null) {
            return;
        }
        int[] ids = {R.id.type_whatisapp, R.id.type_line, R.id.type_skype, R.id.type_email};
        for (int i = 0; i < ids.length; i++) {
            ((RadioButton) connectTypeView.findViewById(ids[i])).setChecked(i == selectedIndex);
        }
    }
}
