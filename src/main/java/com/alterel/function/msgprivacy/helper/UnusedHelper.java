/*
 * Declares an empty package-private class with no members.
 */
package com.alterel.function.msgprivacy.helper;

class UnusedHelper {}
