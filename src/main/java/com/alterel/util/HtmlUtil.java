package com.alterel.util;

import android.text.Html;
import android.text.Spanned;

/**
 * Small HTML markup for labels: bold text, coloured text, and parsing into a Spanned.
 */
public final class HtmlUtil {

    public enum Color {
        White("#ffffff"), TextBlue("#1e88e5"), TextBlue2("#42a5f5");

        final String hex;

        Color(String hex) {
            this.hex = hex;
        }
    }

    private HtmlUtil() {
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html == null ? "" : html);
    }

    public static Spanned parse(String html) {
        return fromHtml(html);
    }

    /** The text in bold. */
    public static String wrapBold(CharSequence text) {
        return "<b>" + text + "</b>";
    }

    public static String format(CharSequence text) {
        return wrapBold(text);
    }

    public static String toHtml(CharSequence text) {
        return wrapBold(text);
    }

    public static String toHtmlString(CharSequence text) {
        return wrapBold(text);
    }

    public static String toHtmlText(CharSequence text) {
        return wrapBold(text);
    }

    public static String wrapText(CharSequence text) {
        return wrapBold(text);
    }

    /** The text in the given colour. */
    public static String wrapColor(CharSequence text, Color color) {
        return "<font color='" + color.hex + "'>" + text + "</font>";
    }

    public static String colorText(CharSequence text, Color color) {
        return wrapColor(text, color);
    }

    public static String colorize(CharSequence text, Color color) {
        return wrapColor(text, color);
    }
}
