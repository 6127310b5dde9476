/*
 * An empty package-private class with no members or behavior.
 */
package com.alterel.function.junk.accessibility;

class Placeholder {
}
