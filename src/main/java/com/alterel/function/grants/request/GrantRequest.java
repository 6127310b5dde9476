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
    // What the callers' guides show and how: texts, the guide style (2 tip window, 4 none),
    // where the request comes from, and the features' own tags.
    public String title;
    public String content;
    public String desc;
    public String description;
    public String contentTip;
    public int type;
    public int style;
    public int source;
    public int permissionId;
    public int requestType;
    public int grantType;
    public int usageType;
    public int gid;
    public int intentTag;
    public byte gatherPoint;
    public boolean twoType;
    public boolean cancelable;
    public boolean finishOnTouchOutside;
    public ArrayList<String> grantList;
}
