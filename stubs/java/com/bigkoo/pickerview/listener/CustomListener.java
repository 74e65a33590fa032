// Replacement for Android-PickerView: called with the inflated custom layout so the caller can
// wire its own buttons.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
