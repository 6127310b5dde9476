/*
 * Behaves exactly as AccessOverlayTipsDialog; ShowPermissionTipsTask shows the tips window under
 * this class.
 */
package com.alterel.function.msgprivacy.permission;

public class NotificationAccessTipsDialog extends AccessOverlayTipsDialog
{
}
