package com.alterel.function.grants.state;

/**
 * How the permission guide ended.
 */
public enum GuideResult {
    NONE,
    GRANTED_AND_DONE,
    GRANTED_FIRST_STEP,
    GRANTED_SECOND_STEP,
    GRANTED_FOLLOW_UP,
    TITLE_BACK
}
