/*
 * Exposes a fixed survey address through one static getter.
 */
package com.alterel.function.resultpage;

public class SurveyLink {
    private static final String SURVEY_URL = "https://www.surveymonkey.com/r/X6SJH87";
    public static String getSurveyUrl() {
        return SURVEY_URL;
    }
}
