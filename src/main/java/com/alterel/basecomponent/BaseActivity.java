package com.alterel.basecomponent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Root of the app's screens: applies the theme a screen asks for before its content is set, and
 * tells the screen when the Home key sends it to the background.
 */
public class BaseActivity extends FragmentActivity {
    private BroadcastReceiver mHomeKeyReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onBaseCreated(savedInstanceState);
    }

    /** For screens that ask for their own theme: it is applied before the framework's onCreate. */
    protected void onCreate(Bundle savedInstanceState, int themeResId) {
        if (themeResId != 0) {
            setTheme(themeResId);
        }
        super.onCreate(savedInstanceState);
        onBaseCreated(savedInstanceState);
    }

    protected void onCreateWithTheme(Bundle savedInstanceState, int themeResId) {
        onCreate(savedInstanceState, themeResId);
    }

    /** What every screen does once created, whichever onCreate form it used. */
    void onBaseCreated(Bundle savedInstanceState) {
        construct(savedInstanceState);
        mHomeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    onHomePressed();
                }
            }
        };
        registerReceiver(mHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /** Runs right after the framework's onCreate, before the screen builds its views. */
    public void construct(Bundle savedInstanceState) {
    }

    public void onHomePressed() {
        dealHomeKey();
    }

    public void dealHomeKey() {
    }

    @Override
    protected void onDestroy() {
        if (mHomeKeyReceiver != null) {
            unregisterReceiver(mHomeKeyReceiver);
            mHomeKeyReceiver = null;
        }
        super.onDestroy();
    }

    /** A button of the title bar: icon, position, background, text and what a click does. */
    public abstract class TitleItem {
        public final int resId;
        public final int index;
        public final int bgColor;
        public final String title;
        public final int onClickType;

        public TitleItem(int resId, int index, int bgColor, String title, int onClickType) {
            this.resId = resId;
            this.index = index;
            this.bgColor = bgColor;
            this.title = title;
            this.onClickType = onClickType;
        }

        public abstract void onClick();
    }
}
