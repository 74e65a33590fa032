/*
 * Binds the activity's seven view fields by looking up each id in a root view and casting the
 * result to the field's type, then nulls those fields again on unbind. findRequiredViewAsType
 * reports a missing or mistyped view when binding, using the field name passed to it.
 */
package com.melvavio.one.modules.personal.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class SelectAdressActivity_ViewBinding implements Unbinder {
  private SelectAdressActivity target;

  @UiThread
  public SelectAdressActivity_ViewBinding(SelectAdressActivity target) {
    // With only the activity given, its decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAdressActivity_ViewBinding(SelectAdressActivity target, View source) {
    this.target = target;

    target.mAddressBack = Utils.findRequiredViewAsType(source, R.id.address_back, "field 'mAddressBack'", ImageView.class);
    target.mContactEdit = Utils.findRequiredViewAsType(source, R.id.contact_edit, "field 'mContactEdit'", EditText.class);
    target.mAddressInputAddress = Utils.findRequiredViewAsType(source, R.id.address_input_address, "field 'mAddressInputAddress'", LinearLayout.class);
    target.mAddressInputPhone = Utils.findRequiredViewAsType(source, R.id.address_input_phone, "field 'mAddressInputPhone'", EditText.class);
    target.mAddressAllAddress = Utils.findRequiredViewAsType(source, R.id.address_all_address, "field 'mAddressAllAddress'", EditText.class);
    target.mPerfirm = Utils.findRequiredViewAsType(source, R.id.perfirm, "field 'mPerfirm'", TextView.class);
    target.mLocationAddress = Utils.findRequiredViewAsType(source, R.id.location_address, "field 'mLocationAddress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAdressActivity target = this.target;
    // The target reference is cleared on the first unbind, so a second call throws; nulling the
    // fields stops the activity from referencing its views through them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddressBack = null;
    target.mContactEdit = null;
    target.mAddressInputAddress = null;
    target.mAddressInputPhone = null;
    target.mAddressAllAddress = null;
    target.mPerfirm = null;
    target.mLocationAddress = null;
  }
}
