/*
 * Empty abstract base class extended by OverlayPermissionChecker; it declares no members.
 */
package com.alterel.function.msgprivacy.permission;

public abstract class PermissionBase {
	
}
