/*
 * Empty marker interface that DelegateHolder accepts and stores statically.
 */
package com.alterel.vpn.bridge;

public interface Delegate {
}
