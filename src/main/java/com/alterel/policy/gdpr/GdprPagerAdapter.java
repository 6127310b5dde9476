/*
 * Supplies the two pages of the policy dialog's pager. Each page inflates the same layout and
 * fills in its image, title and body text by position. The body goes through linkifyText, which
 * parses it as HTML and swaps every URLSpan for a PolicyLinkSpan, so a tap on a named link opens
 * the matching legal page. Page views are added to the container when created and removed when
 * destroyed, and each view is itself the key object the pager tracks.
 */
package com.alterel.policy.gdpr;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alterel.base.crash.CrashReporter;
import com.cmcm.lite.R;

/**
 * pager adapter
 */
public class GdprPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;

    public GdprPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Fixed at 2, which matches the two dots and the modulo in PolicyAutoAdvance.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent, so the root's layout params from XML are dropped; the container
        // supplies its own when the view is added.
        View view = inflater.inflate(R.layout.pager_gdpr_dialog_layout, null);
        ImageView image = (ImageView) view.findViewById(R.id.pager_image);
        TextView title = (TextView) view.findViewById(R.id.pager_title);
        TextView content = (TextView) view.findViewById(R.id.pager_content);
        switch (position) {
            case 0:
                image.setImageResource(R.drawable.cm_gdpr_pic_safe);
                title.setText(R.string.gdpr_policy_title);
                linkifyText(content, context.getString(R.string.gdpr_policy_content), context);
                break;
            case 1:
                image.setImageResource(R.drawable.cm_gdpr_pic_informed);
                title.setText(R.string.gdpr_custom_title);
                linkifyText(content, context.getString(R.string.gdpr_custom_content_r2), context);
                break;
        }
        ((NestedScrollView) view.findViewById(R.id.pager_scrollview)).setOverScrollMode(NestedScrollView.OVER_SCROLL_NEVER);
        // The pager expects instantiateItem to add the view itself; a returned view that is not
        // added never appears.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void linkifyText(TextView view, String text, Context context) {
        // A null view or empty text leaves the TextView untouched, so it keeps any earlier text.
        if (view == null || TextUtils.isEmpty(text)) {
            return;
        }
        view.setText(toSpanned(text));
        // LinkMovementMethod is what sends taps to the clickable spans set below.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        // 获取textview的内容
        final CharSequence textCharSequence = view.getText();
        final int charCount = textCharSequence.length();
        // The cast relies on the movement method set above, which makes the TextView keep its text
        // as a Spannable.
        final Spannable sp = (Spannable) view.getText();
        // These are the URLSpans that Html.fromHtml made from anchor tags; each URL is the raw
        // href text, such as policy or terms.
        final URLSpan[] spans = sp.getSpans(0, charCount, URLSpan.class);
        // Spans are replaced in a copy, and their positions are read from sp; the offsets match
        // because the copy holds the same characters.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(textCharSequence);
        for (URLSpan subSpan : spans) {
            strBuilder.removeSpan(subSpan);
            // Each link keeps its range but gets a PolicyLinkSpan, which maps the href key to a
            // legal page instead of opening it as a web address.
            strBuilder.setSpan(new PolicyLinkSpan(context, subSpan.getURL()),
                    sp.getSpanStart(subSpan), sp.getSpanEnd(subSpan),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(strBuilder);
    }

    public Spanned toSpanned(String source) {
        // Null or empty input gives an empty spannable and never reaches fromHtml.
        if (TextUtils.isEmpty(source)) {
            return new SpannableString("");
        }
        try {
            Spanned spanned = Html.fromHtml(source);
            if (spanned != null) {
                return spanned;
            }
            // A null result is reported with the current stack trace but not thrown, and the
            // method falls through to the raw text.
            final Throwable throwable = new Throwable();
            CrashReporter.getInstance().reportException(new Exception("Html.fromHtml(source) == null->" + Log.getStackTraceString(throwable)), false);
        } catch (NoClassDefFoundError | NoSuchMethodError ignored) {
        }
        // Reached on a null result, or when the Html class or method is missing at runtime. The
        // raw source, tags and all, is then shown without links.
        return new SpannableString(source);
    }
}
