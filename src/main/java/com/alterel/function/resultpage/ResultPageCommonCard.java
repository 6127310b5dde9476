/*
 * Reusable card view for the result page. Construction inflates one layout, caches its child views
 * and sets default margins. bindCard then fills the title, content, icon and bottom text, and
 * types 6 and 8 get a separate style. Clicks on the root layout are forwarded with the card's
 * type, and the package-private cardType and clicked fields let other classes in the package
 * report which cards were tapped.
 */
package com.alterel.function.resultpage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alterel.util.DensityUtils;
import com.cmcm.lite.R;

/**
 * 结果页各种卡片通用样式
 */
public class ResultPageCommonCard extends LinearLayout {
    private Context context;
    private LinearLayout rootLayout;
    private TextView titleView;
    private TextView contentView;
    private LinearLayout bottomIconLayout;
    private TextView bottomTextView;
    private ImageView iconView;
    private RelativeLayout titleContainer;
    private RelativeLayout bottomLayout;
    private TextView markView;
    /**
     * Set by bindCard and read when forwarding clicks and when reporting.
     */
    int cardType;
    /**
     * Set to true by CardClickForwarder before the listener runs; nothing here resets it.
     */
    boolean clicked = false;

    public ResultPageCommonCard(Context context) {
        super(context);
        initViews(context);
    }

    public ResultPageCommonCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.result_page_common_card_layout, this);
        rootLayout = (LinearLayout) findViewById(R.id.recommend_root_layout);
        titleView = (TextView) findViewById(R.id.reconmend_title);
        contentView = (TextView) findViewById(R.id.recommend_content);
        // On API 10 and lower the content is fixed at two lines. Newer versions allow up to three
        // lines and cut longer text with an ellipsis at the end.
        if (Build.VERSION.SDK_INT <= 10) {
            contentView.setLines(2);
        } else {
            contentView.setMaxLines(3);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
        }
        bottomIconLayout = (LinearLayout) findViewById(R.id.recommend_content_bottom_icon_layout);
        // Hidden by default; only the type 6 style shows it, and that style fills it with stars.
        bottomIconLayout.setVisibility(GONE);
        bottomTextView = (TextView) findViewById(R.id.bottom_text);
        iconView = (ImageView) findViewById(R.id.reconmend_icon);
        titleContainer = (RelativeLayout) findViewById(R.id.recommend_title_container);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        markView = (TextView) findViewById(R.id.recommend_mark);
        // The defaults treat the card as standalone: top margin 0 and bottom margin 10dp.
        setIsFirst(true);
        setIsLast(true);
    }

    public void setIsFirst(boolean is) {
        LayoutParams p = (LayoutParams) titleContainer.getLayoutParams();
        // true removes the title container's top margin; false gives it 10dp of space above.
        if (is)
            p.topMargin = DensityUtils.dpToPx(0.0f);
        else {
            p.topMargin = DensityUtils.dpToPx(10.0f);
        }
        titleContainer.setLayoutParams(p);
    }

    public void setIsLast(boolean is) {
        LayoutParams p = (LayoutParams) bottomLayout.getLayoutParams();
        // The reverse of setIsFirst: true adds a 10dp bottom margin, false removes it.
        if (is) {
            p.bottomMargin = DensityUtils.dpToPx(10.0f);
        }
        else {
            p.bottomMargin = DensityUtils.dpToPx(0.0f);
        }
        bottomLayout.setLayoutParams(p);
    }

    public void setIsRecommend(boolean is) {
        if (markView == null) {
            return;
        }
        // Only the true case changes visibility here.
        if (is) {
            markView.setVisibility(VISIBLE);
        }
    }

    /**
     * Text and icon are set for every type; the separate style is applied only for types 6 and 8.
     */
    public void bindCard(int type, CharSequence title, CharSequence content,
                         Drawable icon, CharSequence bottomText) {
        this.cardType = type;
        titleView.setText(title);
        contentView.setText(content);
        bottomTextView.setText(bottomText);
        iconView.setImageDrawable(icon);
        // 评分卡片(6)和问卷卡片(8)使用单独样式
        if (type == 6 || type == 8) {
            applyStyle();
        }
    }

    public interface CardClickListener {
        void onClick(int type);
    }

    /**
     * A null listener is ignored. A non-null one is attached to the root layout rather than to
     * this view, so the whole card area is the click target.
     */
    public void setOnCardOnClickListener(CardClickListener l) {
        if (l != null) {
            rootLayout.setOnClickListener(new CardClickForwarder(this, l));
        }
    }

    public int getCardType() {
        return cardType;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * Reached only from bindCard with type 6 or 8, so ld is always one of the two layered
     * backgrounds. Narrows the content column to 258.5dp and switches the text colors.
     */
    private void applyStyle() {
        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.recommend_content_layout);
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.width = DensityUtils.dpToPx(258.5f);
        contentLayout.setLayoutParams(layoutParams);

        LayerDrawable ld = null;
        if (cardType == 6) {
            ld = (LayerDrawable) getResources()
                    .getDrawable(R.drawable.result_page_rate_card_corner);
            bottomIconLayout.setVisibility(VISIBLE);
            int starCount = 5;
            // Adds five stars; each star after the first gets a 7dp left margin, which gives four
            // 7dp gaps between them.
            for (int i = 0; i < starCount; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setImageResource(R.drawable.rating_star_icon);
                int width = (int) getResources().getDimension(R.dimen.resultpage_rate_card_star_width);
                int height = (int) getResources().getDimension(R.dimen.resultpage_rate_card_star_height);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, height);
                if (i != 0) {
                    p.leftMargin = DensityUtils.dpToPx(7.0f);
                }
                imageView.setLayoutParams(p);
                bottomIconLayout.addView(imageView);
            }
        } else if (cardType == 8) {
            ld = (LayerDrawable) getResources()
                    .getDrawable(R.drawable.result_page_questionnaire_card_corner);
        }

        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            rootLayout.setBackgroundDrawable(ld);
        } else {
            rootLayout.setBackground(ld);
        }

        titleView.setTextColor(getResources().getColor(R.color.textColorPrimary));
        contentView.setTextColor(getResources().getColor(R.color.result_page_rate_card_desc));
        bottomTextView.setTextColor(getResources().getColor(R.color.result_page_rate_card_btn));
    }
}
