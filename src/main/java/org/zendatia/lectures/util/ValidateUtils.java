/*
 * Static input checks for form fields, built on regular expressions, length bounds and Unicode
 * blocks.
 */
package org.zendatia.lectures.util;

import android.util.Patterns;
import android.widget.EditText;

import java.util.regex.Pattern;

public class ValidateUtils {

    public static final int MIN_LENGTH_PASSWORD = 7;
    public static final int MAX_LENGTH_PASSWORD = 15;
    public static final int MIN_LENGTH_POSTAL_CODE = 7;
    /**
     * Equal bounds, so validateLength with these accepts exactly seven characters.
     */
    public static final int MAX_LENGTH_POSTAL_CODE = 7;

    /**
     * Letters, digits, underscore, dot and hyphen only. Length is checked separately.
     */
    public static final Pattern PASSWORD = Pattern.compile("[_a-zA-Z0-9.-]*");

    public static boolean validateNumber(String value){
        // Accepts "12" and "3.5", but not ".5", "1." or "-1".
        return Pattern.compile("\\d+(\\.\\d+)?") .matcher(value).matches();
    }
    public static boolean validateNotEmpty(EditText editText) {
        return !StringUtils.isBlank(editText.getText().toString());
    }

    public static boolean validateEmail(String email) {
        if (StringUtils.isBlank(email)) {
            return false;
        }
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean validateLength(String str, int minLength, int maxLength) {
        if (str == null) {
            return false;
        }
        // Both bounds are inclusive: with 7 and 15, seven characters pass and sixteen fail.
        return str.length() <= maxLength && str.length() >= minLength;
    }

    public static boolean validatePhone(String str) {
        // Digits only, 9 to 14 of them, so "+" or spaces fail.
        return Pattern.compile("^[0-9]{9,14}$").matcher(str).matches();
    }

    public static boolean isHiragana(String text){
        // Every character must be hiragana or the ideographic space. An empty string returns true
        // because the loop never runs.
        for(char c : text.toCharArray() ){
            if(Character.UnicodeBlock.of(c) != Character.UnicodeBlock.HIRAGANA
                    && c != '　'){
                return false;
            }
        }
        return true;
    }
    public static boolean validatePassword(String value) {
        // Blank values are rejected before the pattern, which on its own would match "".
        if (StringUtils.isBlank(value))
            return false;
        return PASSWORD.matcher(value).matches();
    }
}
