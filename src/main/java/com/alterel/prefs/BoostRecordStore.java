package com.alterel.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app remembers of its own runs: boosts, standby time, dismissed guides, permission
 * requests, feedback contact and rating state; kept in the "boost_record" preferences.
 */
public class BoostRecordStore {
    static final String PREFS = "boost_record";

    private static BoostRecordStore sInstance;

    private final SharedPreferences prefs;

    private BoostRecordStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, 0);
    }

    public static synchronized BoostRecordStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BoostRecordStore(context);
        }
        return sInstance;
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor e = prefs.edit();
        if (value instanceof Boolean) {
            e.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            e.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            e.putLong(key, (Long) value);
        } else {
            e.putString(key, (String) value);
        }
        e.apply();
    }

    /** When a feature (by its number) last ran. */
    public void recordTime(int feature, long time) {
        put("record_time_" + feature, time);
    }

    public int getBoostCount() {
        return prefs.getInt("boost_count", 0);
    }

    public void setBoostCount(int count) {
        put("boost_count", count);
    }

    public long getBoostedSize() {
        return prefs.getLong("boosted_size", 0);
    }

    public void setBoostedSize(long size) {
        put("boosted_size", size);
    }

    /** Adds to the memory freed so far. */
    public void saveBoostedSize(long size) {
        setBoostedSize(getBoostedSize() + size);
    }

    public boolean hasBoostedLeft() {
        return prefs.getBoolean("boosted_left", false);
    }

    public void setBoostedLeft(boolean left) {
        put("boosted_left", left);
    }

    public void updateLastBoostTime() {
        put("last_boost_time", System.currentTimeMillis());
    }

    public long getLastBoostTime() {
        return prefs.getLong("last_boost_time", 0);
    }

    public int getStandbyTime() {
        return prefs.getInt("standby_time", 0);
    }

    public void setStandbyTime(int seconds) {
        put("standby_time", seconds);
    }

    public int getLastCheckVersion() {
        return prefs.getInt("last_check_version", 0);
    }

    public void setCheckVersion(int version) {
        put("last_check_version", version);
    }

    public long getLastCmsShowTime() {
        return prefs.getLong("last_cms_show_time", 0);
    }

    public void setCmsAdLastShowTime(long time) {
        put("last_cms_show_time", time);
    }

    public void setChanged(boolean changed) {
        put("abnormal_changed", changed);
    }

    public void setCpuChecked(boolean checked) {
        put("cpu_checked", checked);
    }

    public boolean isDismissed(int guide) {
        return prefs.getBoolean("guide_dismissed_" + guide, false);
    }

    public void setDismissed(int guide, boolean dismissed) {
        put("guide_dismissed_" + guide, dismissed);
    }

    public boolean hasRequested(int requestType) {
        return prefs.getBoolean("permission_requested_" + requestType, false);
    }

    public void setRequested(int requestType, boolean requested) {
        put("permission_requested_" + requestType, requested);
    }

    public boolean isAccountChooseAlwaysDenied() {
        return prefs.getBoolean("account_always_denied", false);
    }

    public void setAccountChooseAlwaysDenied(boolean denied) {
        put("account_always_denied", denied);
    }

    public boolean isContactsChooseAlwaysDenied() {
        return prefs.getBoolean("contacts_always_denied", false);
    }

    public void setContactsChooseAlwaysDenied(boolean denied) {
        put("contacts_always_denied", denied);
    }

    public boolean isPhoneChooseAlwaysDenied() {
        return prefs.getBoolean("phone_always_denied", false);
    }

    public void setPhoneChooseAlwaysDenied(boolean denied) {
        put("phone_always_denied", denied);
    }

    public String getFeedbackContact() {
        return prefs.getString("feedback_contact", "");
    }

    public void setFeedbackContact(String contact) {
        put("feedback_contact", contact);
    }

    public int getFeedbackContactType() {
        return prefs.getInt("feedback_contact_type", -1);
    }

    public void setFeedbackContactType(int type) {
        put("feedback_contact_type", type);
    }

    public void setQuestionnaireState(int questionnaire, boolean done) {
        put("questionnaire_" + questionnaire, done);
    }

    public boolean isQuestionnaireDone(int questionnaire) {
        return prefs.getBoolean("questionnaire_" + questionnaire, false);
    }

    public boolean isRated() {
        return prefs.getBoolean("rated", false);
    }

    public void setRateCardClicked(boolean clicked) {
        put("rate_card_clicked", clicked);
        if (clicked) {
            put("rated", true);
        }
    }

    /** Adds to the battery time standby has saved (minutes). */
    public void recordPowerSaveSize(int minutes) {
        put("power_saved_size", prefs.getInt("power_saved_size", 0) + minutes);
    }

    public void setAccessibilityRequested(boolean requested) {
        put("accessibility_requested", requested);
    }
}
