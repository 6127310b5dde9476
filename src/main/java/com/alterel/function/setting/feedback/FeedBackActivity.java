package com.alterel.function.setting.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alterel.basecomponent.GATrackedBaseFragmentActivity;
import com.alterel.ui.widget.CommonTitleLayout;
import com.cmcm.lite.R;

/**
 * The feedback screen: the feedback form in a pager under the title; "from_page" tells the report
 * which screen opened it.
 */
public class FeedBackActivity extends GATrackedBaseFragmentActivity implements CommonTitleLayout.OnTitleClickListener {

    private FeedbackFragment fragment;

    public static void start(Context context, int fromPage) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra("from_page", fromPage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_tag_activity);
        fragment = FeedbackFragment.newInstance(getIntent().getIntExtra("from_page", 0));

        CommonTitleLayout title = (CommonTitleLayout) findViewById(R.id.feedback_title);
        title.setTitle(fragment.title);
        title.setRightPartVisible(false);
        title.setOnTitleClickListener(this);

        ViewPager pager = (ViewPager) findViewById(R.id.feedback_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragment;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    public void hideKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onClickTitleBack() {
        hideKeyboard();
        finish();
    }

    @Override
    public void onClickTitleMenu() {
    }
}
