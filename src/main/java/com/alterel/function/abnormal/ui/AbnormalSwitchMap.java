/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alterel.function.abnormal.ui;

class AbnormalSwitchMap {
}
