/*
 * Plain holder pairing a component with a numeric code, an extra value and a message.
 */
package com.alterel.boost.powerengine.process;

import android.content.ComponentName;

public class ProcessCheckResult {
    public ComponentName component;
    public int           code;
    public int           extra;
    public String        message;
}
