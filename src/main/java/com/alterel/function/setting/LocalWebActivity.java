package com.alterel.function.setting;

import android.app.Activity;
import android.content.Intent;

import com.alterel.function.main.CommonWebActivity;
import com.alterel.function.main.LegalLinks;
import com.cmcm.lite.R;

/**
 * The legal pages shown before the user agrees: type 1 the privacy policy, 2 the terms of use.
 */
public class LocalWebActivity extends CommonWebActivity {
    public static final int TYPE_PRIVACY = 1;
    public static final int TYPE_EULA = 2;

    public static void start(Activity activity, int type, boolean anim) {
        Intent intent = new Intent(activity, LocalWebActivity.class);
        if (type == TYPE_EULA) {
            intent.putExtra("title", activity.getString(R.string.local_web_eula));
            intent.putExtra("url", LegalLinks.EULA);
        } else {
            intent.putExtra("title", activity.getString(R.string.local_web_privacy));
            intent.putExtra("url", LegalLinks.PRIVACY);
        }
        activity.startActivity(intent);
        if (anim) {
            activity.overridePendingTransition(R.anim.move_in, R.anim.move_out);
        }
    }
}
