/*
 * Message type with code 2001 whose equality and hash ignore timestamp, flags, tag and subtitle
 * whitespace.
 */
package com.cmcm.locker.sdk.notificationhelper.impl.model;

public final class KGmailMessage extends KNotificationMessageIgnoringAndroid40ClassBase {
    public KGmailMessage() {
        super(2001);
    }

    @Override
    protected final boolean matches(KAbstractMessage o) {
        boolean sameType = o != null && getType() == o.getType();
        String subtitle = getSubtitle().replaceAll("\\s", "");
        String otherSubtitle = o.getSubtitle().replaceAll("\\s", "");
        boolean b = sameType && subtitle.equals(otherSubtitle)
            && (getText().equals(o.getText())) && getTitle().equals(o.getTitle());
        return b;
    }

    @Override
    public final int hashCode() {
        int nHash = String.valueOf(getType() << (getType() + 8)).hashCode() ^ 0x735df9b1;
        nHash = nHash << 1;
        nHash ^= getTitle().hashCode();
        nHash = nHash >> 1;
        nHash ^= getText().hashCode();
        nHash = nHash << 2;
        nHash = nHash ^ getSubtitle().replaceAll("\\s", "").hashCode();
        nHash = nHash << 1;
        return nHash;
    }
}
