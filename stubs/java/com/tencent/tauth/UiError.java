// Stand-in for the Tencent QQ open SDK (sign-in): the error a listener may be given. This
// stand-in never fails, so it never makes one.
package com.tencent.tauth;

/**
 * Empty here; the SDK's carries errorCode, errorMessage and errorDetail.
 */
public class UiError {
}
