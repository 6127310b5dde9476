/*
 * Translucent pass-through activity: on creation it starts MessagePrivacyAggregateActivity and
 * finishes at once, leaving no screen of its own behind.
 */
package com.alterel.function.msgprivacy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cmcm.lite.bugfix.activity.TranslucentOrFloatingActivity;

public class MessagePrivacyNotifyJumpActivity extends TranslucentOrFloatingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MessagePrivacyAggregateActivity.class);
        startActivity(intent);
        finish();
    }

}
