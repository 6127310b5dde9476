/*
 * Exposes the same provider behaviour under a second class name, adding nothing.
 */
package com.alterel.synipc;

public class SyncIPCPrvidor_lite extends SyncIPCPrvidor {
}
