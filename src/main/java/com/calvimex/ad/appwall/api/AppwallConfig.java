package com.calvimex.ad.appwall.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a host app dresses the wall: resource ids of the title bar's background, back icon, text
 * and text colour, of the tab strip's background, tab text colours and underline, the button
 * colour, and the orientation (2 landscape). An id of 0 keeps the wall's own look.
 */
public class AppwallConfig implements Parcelable {
    private int titleBackground;
    private int backIcon;
    private int titleText;
    private int titleTextColor;
    private int indicatorBackground;
    private int tabSelectedColor;
    private int tabUnselectedColor;
    private int underlineColor;
    private int buttonColor;
    private int orientation;

    AppwallConfig(Parcel in) {
        titleBackground = in.readInt();
        backIcon = in.readInt();
        titleText = in.readInt();
        titleTextColor = in.readInt();
        indicatorBackground = in.readInt();
        tabSelectedColor = in.readInt();
        tabUnselectedColor = in.readInt();
        underlineColor = in.readInt();
        buttonColor = in.readInt();
        orientation = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(titleBackground);
        out.writeInt(backIcon);
        out.writeInt(titleText);
        out.writeInt(titleTextColor);
        out.writeInt(indicatorBackground);
        out.writeInt(tabSelectedColor);
        out.writeInt(tabUnselectedColor);
        out.writeInt(underlineColor);
        out.writeInt(buttonColor);
        out.writeInt(orientation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppwallConfig> CREATOR = new Creator<AppwallConfig>() {
        @Override
        public AppwallConfig createFromParcel(Parcel in) {
            return new AppwallConfig(in);
        }

        @Override
        public AppwallConfig[] newArray(int size) {
            return new AppwallConfig[size];
        }
    };

    public int getTitleBackground() {
        return titleBackground;
    }

    public int getBackIcon() {
        return backIcon;
    }

    public int getTitleText() {
        return titleText;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getIndicatorBackground() {
        return indicatorBackground;
    }

    public int getTabSelectedColor() {
        return tabSelectedColor;
    }

    public int getTabUnselectedColor() {
        return tabUnselectedColor;
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public int getButtonColorResId() {
        return buttonColor;
    }

    public int getCtaBackgroundColor() {
        return buttonColor;
    }

    public int getOrientation() {
        return orientation;
    }
}
