/*
 * A shared utility with a lazily created instance, covering device facts, input checks, link
 * opening and a fade-out, plus two static keyboard helpers that need the window. The device
 * getters read fixed Build fields. The link methods start other apps with a new-task flag so any
 * context can call them. The checks match against precompiled patterns.
 */
package com.melvavio.one.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.view.animation.AlphaAnimation;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * Device facts, input checks, the soft keyboard and opening links in other apps.
 */
public class SystemUtils {

    /** The shopping app that {@link #openLink} hands links to. */
    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    /**
     * The number is a 1, then a digit from 3 to 9, then nine more digits: "13812345678" passes,
     * and "12812345678" fails on its second digit.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^[A-Za-z0-9]+$");

    private static SystemUtils instance;

    public static synchronized SystemUtils getInstance() {
        if (instance == null) {
            instance = new SystemUtils();
        }
        return instance;
    }

    /**
     * Fades the view out over 300 ms and leaves it gone.
     */
    public void hideWithAnimation(View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    public String getDeviceBrand() {
        return Build.BRAND;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device id from the telephony service; null where the system does not give it out.
     */
    public String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return manager.getDeviceId();
        } catch (SecurityException e) {
            // Thrown when the phone-state permission is not held.
            return null;
        }
    }

    public boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens a web link in the shopping app (callers check that it is installed).
     */
    public void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // With the package set, only that app may take the intent; if the app is missing,
        // startActivity throws, which is why callers check the install first.
        intent.setPackage(TAOBAO_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a link in whatever app handles it, usually the browser.
     */
    public void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // BROWSABLE limits the match to activities that may be opened from a link.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Undoes the URL encoding of a link passed as a route parameter; null if there is none or it cannot be decoded.
     */
    public String decodeUrl(String url) {
        if (url == null) {
            return null;
        }
        try {
            // This also turns "+" into a space, so "a%2Fb+c" becomes "a/b c".
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public boolean isPhoneNumber(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * Passwords are letters and digits only (their length is checked by the callers).
     */
    public boolean isValidPassword(String password) {
        // An empty string fails because the pattern needs at least one character.
        return password != null && PASSWORD_PATTERN.matcher(password).matches();
    }

    /**
     * Focuses the input and brings up the soft keyboard with the window.
     */
    public static void focusInput(Window window, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // ALWAYS_VISIBLE asks the window to show the keyboard whenever the window gets focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static void hideKeyboard(Window window, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = window.getCurrentFocus();
        // With nothing focused, the decor view's token still names this window, so the keyboard
        // can still be hidden.
        View target = focus != null ? focus : window.getDecorView();
        manager.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }
}
