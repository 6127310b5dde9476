package com.alterel.boost.powerengine.depsdefaultimpl.audio;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.alterel.boost.powerengine.deps.AudioProtector;

/**
 * Keeps the app that plays music: while music is active, the package of the media button receiver
 * is protected.
 */
public class AudioProtectChecker implements AudioProtector {
    private final Context context;

    public AudioProtectChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean isProtected(String packageName) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null || !am.isMusicActive() || TextUtils.isEmpty(packageName)) {
            return false;
        }
        String receiver = Settings.System.getString(context.getContentResolver(), "media_button_receiver");
        ComponentName component = TextUtils.isEmpty(receiver) ? null : ComponentName.unflattenFromString(receiver);
        return component != null && packageName.equals(component.getPackageName());
    }
}
