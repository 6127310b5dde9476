/*
 * Declares an empty package-private class with no members.
 */
package com.alterel.cleancloud.core.throttle;

class ThrottleSlot {
}
