/*
 * Declares an empty package-private class with no members.
 */
package com.alterel.function.appmaster.base.engineer;

class EmptyMarker{
}
