package com.alterel.vpn.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alterel.vpn.GlideHelper;
import com.alterel.vpn.server.ServerInfo;
import com.cmcm.lite.R;

/**
 * Country icon of a row in the server list.
 */
public class ProfileIconView extends CircleImageView {
    public ProfileIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfile(ServerInfo info) {
        String url = info == null ? null : ProfileIconUrls.getIconUrl(info.hydraConnectionInfo, info.countryCode);
        setContentDescription(info == null ? null : info.displayName);
        GlideHelper.getRequestManager(getContext()).b(url).c().a(R.drawable.vpn_profile_region_icon_default).a(this);
    }
}
