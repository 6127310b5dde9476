/*
 * Empty package-private class with no members and no behavior.
 */
package com.alterel.ui.widget;

class Placeholder
{
}
