/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.alterel.ncmanager.ui.notifycleaner.view.listener;

class ChildMetrics {
}
