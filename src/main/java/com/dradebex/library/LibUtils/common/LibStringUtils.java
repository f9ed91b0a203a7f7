/*
 * Text helpers for views: empty checks over several strings, coloured spans built on
 * SpannableStringBuilder, and colour parsing that yields null instead of throwing.
 */
package com.dradebex.library.LibUtils.common;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class LibStringUtils {

    /**
     * True when any of the strings is empty.
     */
    public static boolean isStrEmpty(String... strs) {
        // Null entries count as empty; a call with no arguments returns false.
        for (String str : strs) {
            if (TextUtils.isEmpty(str)) return true;
        }
        return false;
    }

    /**
     * first in firstColor followed by second in secondColor.
     */
    public static SpannableStringBuilder getStringBuilder(String first, String second, int firstColor, int secondColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // append skips empty parts, so each span starts where the previous text ended: "¥" then
        // "12" gives spans 0 to 1 and 1 to 3.
        append(builder, first, firstColor);
        append(builder, second, secondColor);
        return builder;
    }

    /**
     * text with every occurrence of keyWord in color.
     */
    public static SpannableStringBuilder getColorBuilder(String keyWord, String text, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(text)) return builder;
        // Matches do not overlap, because the search resumes after each one: keyword "aa" in
        // "aaaa" colours 0 to 2 and 2 to 4, and in "aaa" only 0 to 2.
        int index = text.indexOf(keyWord);
        while (index >= 0) {
            builder.setSpan(new ForegroundColorSpan(color), index, index + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = text.indexOf(keyWord, index + keyWord.length());
        }
        return builder;
    }

    /**
     * The colour of colorString, or null when it is empty or not a colour.
     */
    public static Integer parseColorOrNull(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            return null;
        }
        try {
            // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names, and throws
            // for anything else.
            return Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void append(SpannableStringBuilder builder, String str, int color) {
        if (TextUtils.isEmpty(str)) return;
        // The span covers exactly the text just appended, starting at the old length.
        int start = builder.length();
        builder.append(str);
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
