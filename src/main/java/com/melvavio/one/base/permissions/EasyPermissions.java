/*
 * A page calls requestPermissions and forwards the system's onRequestPermissionsResult arguments
 * here, passing itself as a receiver. The answer is split into granted and denied lists, which go
 * to any PermissionCallbacks receiver. A receiver's @AfterPermissionGranted method with the same
 * request code runs only when every permission was granted. When callbacks report a denial,
 * somePermissionPermanentlyDenied tells whether to offer AppSettingsDialog. Everything is static
 * and holds no state between calls.
 */
package com.melvavio.one.base.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions: checks, asks (with a rationale where the system says to show one), and
 * hands the answer to the PermissionCallbacks and the @AfterPermissionGranted method.
 */
public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Whether every permission is granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // An empty perms array returns true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions, first showing the rationale if the system says it should be shown.
     */
    public static void requestPermissions(final Activity activity, String rationale, final int requestCode, final String... perms) {
        // showRationale becomes true if any permission needs one, and the single dialog then
        // covers all of them. With no perms it stays false and the request goes straight to the
        // system.
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale = showRationale || ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        // The dialog cannot be cancelled, so the person must press one of the two buttons. OK asks
        // the system; Cancel reports denial without asking.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A Cancel press counts as a denial of every requested permission. It
                        // reaches only an activity that implements PermissionCallbacks, and the
                        // annotated method does not run.
                        if (activity instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) activity).onPermissionsDenied(requestCode, Arrays.asList(perms));
                        }
                    }
                })
                .show();
    }

    /**
     * Hands the system's answer on: granted and denied lists to the callbacks, and, when all were
     * granted, runs the receivers' method annotated with this request code.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // This relies on grantResults being at least as long as permissions. If the system returns
        // empty arrays, both lists stay empty and no callback or annotated method runs.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        // Every receiver gets the same two list instances, so a receiver that changes a list
        // changes it for the receivers after it.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            // This runs for every receiver, including ones that do not implement
            // PermissionCallbacks. For example, with three permissions of which one is denied, the
            // denied callback fires and no annotated method runs.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /**
     * Whether the person denied one of the permissions for good ("don't ask again").
     */
    public static boolean somePermissionPermanentlyDenied(Activity activity, List<String> perms) {
        for (String perm : perms) {
            // The answer is meaningful only after a denial, because the system also answers false
            // for a permission that has never been asked. An empty list returns false.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        // The walk goes up to Object, so annotated methods that a superclass declares are found
        // too. If a subclass and its superclass both declare a matching method, one invoke is made
        // for each declaration.
        for (Class<?> clazz = receiver.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann != null && ann.value() == requestCode) {
                    try {
                        // setAccessible lets private annotated methods be called.
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // An exception thrown by the annotated method is printed and not rethrown,
                        // so the remaining methods and receivers still run.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
