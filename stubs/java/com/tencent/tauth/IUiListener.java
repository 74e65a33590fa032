// Stand-in for the Tencent QQ open SDK (sign-in): no QQ client or server exists here.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
