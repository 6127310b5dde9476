/*
 * Declares a package-private class with no members.
 */
package com.alterel.util;

class EmptyHolder {
}
