/*
 * Empty package-private class with no members or behaviour.
 */
package com.alterel.function.security.monitor;

class MonitorPlaceholder { }
