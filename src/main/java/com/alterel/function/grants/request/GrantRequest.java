package com.alterel.function.grants.request;

import java.util.ArrayList;

/**
 * Plain data holder that is filled field by field by the caller.
 */
public class GrantRequest {
    public int requestCode;
    public String packageName;
    public byte permissionType;
    public boolean needRecheck;
    public byte flags;
    public String guideTips;
    public boolean showPop;
    public ArrayList<String> packageList;
    public String extra;
}
