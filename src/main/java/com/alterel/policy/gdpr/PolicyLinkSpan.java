/*
 * Clickable span for the links in the policy text. Five fixed link keys get a coloured, italic,
 * underlined look and open the matching LegalLinks page when tapped. Any other key keeps the
 * default link style from super and does nothing when tapped. Both methods switch on url, so a
 * null url throws.
 */
package com.alterel.policy.gdpr;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.alterel.function.main.LegalLinks;
import com.cmcm.lite.R;

public class PolicyLinkSpan extends ClickableSpan {
    private Context context;
    private String url;

    public PolicyLinkSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super first applies the default link colour and underline; the five known keys then
        // replace the colour and add italics.
        super.updateDrawState(ds);
        switch (url) {
            case "policy":
            case "terms":
            case "ad":
            case "app_choice":
            case "third_party":
                ds.setColor(context.getResources().getColor(R.color.gdpr_dialog_click_text));
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.ITALIC));
                ds.setUnderlineText(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (url) {
            case "policy":
                // context must be an Activity. The adapter passes the policy dialog's activity
                // here, and any other context fails this cast.
                LegalLinks.openPrivacy((Activity) context);
                break;
            case "terms":
                LegalLinks.openEula((Activity) context);
                break;
            case "ad":
                LegalLinks.openAdChoice((Activity) context);
                break;
            case "app_choice":
                LegalLinks.openYourAdChoices((Activity) context);
                break;
            case "third_party":
                LegalLinks.openThirdPartyAds((Activity) context);
                break;
            default:
                break;
        }
    }
}
