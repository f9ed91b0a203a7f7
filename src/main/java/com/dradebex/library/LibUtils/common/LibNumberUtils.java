package com.dradebex.library.LibUtils.common;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class LibNumberUtils {

    private static final Pattern EIGHT_DIGITS = Pattern.compile("\\d{8}");
    private static final Pattern PWD = Pattern.compile("^[A-Za-z0-9]{6,16}$");
    private static final Pattern CALL_PHONE = Pattern.compile("^tel:[0-9+\\-]+$");

    /**
     * 0 when the string is empty or not an integer (so "1.5" gives 0).
     */
    public static int toInt(String str) {
        if (TextUtils.isEmpty(str)) return 0;
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(String str) {
        if (TextUtils.isEmpty(str)) return 0;
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float toFloat(String str) {
        if (TextUtils.isEmpty(str)) return 0;
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Plain number without trailing zeros: 12.50 -> "12.5", 3.0 -> "3".
     */
    public static String trimZero(float num) {
        if (Float.isNaN(num) || Float.isInfinite(num)) return String.valueOf(num);
        BigDecimal value = new BigDecimal(Float.toString(num)).stripTrailingZeros();
        return value.signum() == 0 ? "0" : value.toPlainString();
    }

    /**
     * True when the title holds eight digits in a row (callers then warn).
     */
    public static boolean isTitleCorrect(String title) {
        return !TextUtils.isEmpty(title) && EIGHT_DIGITS.matcher(title).find();
    }

    /**
     * Password of 6 to 16 letters or digits.
     */
    public static boolean isPwdCorrect(String pwd) {
        return !TextUtils.isEmpty(pwd) && PWD.matcher(pwd).matches();
    }

    /**
     * Url of the form tel:number.
     */
    public static boolean isCallPhone(String url) {
        return !TextUtils.isEmpty(url) && CALL_PHONE.matcher(url).matches();
    }
}
