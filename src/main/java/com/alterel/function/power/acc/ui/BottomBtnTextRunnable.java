/*
 * Sets the bottom button label to bold text with the number of checked items appended, and colors
 * that number when mFromWhere is not 2 and mHasCheckedData is set.
 */
package com.alterel.function.power.acc.ui;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.alterel.util.HtmlUtil;
import com.cmcm.lite.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class BottomBtnTextRunnable implements Runnable
{
    final AppStandbyMainActivity activity;

    BottomBtnTextRunnable(AppStandbyMainActivity appstandbymainactivity)
    {
        this.activity = appstandbymainactivity;
    }

    public void run()
    {
        int i = activity.mAdapter.getCheckedData().size();
        // With nothing checked, the label is the plain resource string, made bold through the HTML
        // helper, and carries no count.
        if(i <= 0)
        {
            activity.mBottomBtn.setText(HtmlUtil.fromHtml(HtmlUtil.wrapBold((CharSequence) activity.getString(R.string.boost_tag_acc_main_bottom_btn))));
            return;
        }
        String s = activity.getString(R.string.boost_tag_acc_main_bottom_btn) + " " + i;
        android.text.SpannableStringBuilder spannablestringbuilder = new SpannableStringBuilder(s);
        if(activity.mFromWhere != 2 && activity.mHasCheckedData)
        {
            // highlight the checked count
            Pattern pattern = Pattern.compile("\\d+");
            // Every digit run in the label is colored, including any digits in the resource string
            // itself; for 3 checked items the label ends in " 3", and that run is colored.
            for(Matcher matcher = pattern.matcher(s); matcher.find();)
            {
                spannablestringbuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#ffe400")), matcher.start(), matcher.end(), 33);
            }

        }
        // Style 1 is Typeface.BOLD and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the whole label is
        // bold.
        spannablestringbuilder.setSpan(new StyleSpan(1), 0, spannablestringbuilder.length(), 33);
        activity.mBottomBtn.setText(spannablestringbuilder);
    }
}
