/*
 * Shows short toasts and checks push aliases against a fixed character pattern.
 */
package com.melvavio.one.Utils;

import android.content.Context;
import android.widget.Toast;

import java.util.regex.Pattern;

/**
 * Helpers for the push alias set-up.
 */
public class MessageUtils {

    /** Push aliases: Chinese characters, letters, digits and _!@#$&*+=.| only. */
    private static final Pattern ALIAS_PATTERN = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    public static void show(String text, Context context) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static boolean isValidAlias(String alias) {
        // The + makes an empty alias fail, and the alias must not be null.
        return ALIAS_PATTERN.matcher(alias).matches();
    }
}
