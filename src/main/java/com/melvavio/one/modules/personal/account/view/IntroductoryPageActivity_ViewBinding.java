/*
 * Looks up the two views of IntroductoryPageActivity by id, casts them and stores them in its
 * fields, and clears those fields again in unbind.
 */
package com.melvavio.one.modules.personal.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class IntroductoryPageActivity_ViewBinding implements Unbinder {
  private IntroductoryPageActivity target;

  @UiThread
  public IntroductoryPageActivity_ViewBinding(IntroductoryPageActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroductoryPageActivity_ViewBinding(IntroductoryPageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class, and the
    // description string names the field in that error.
    target.mIntroductorBackIv = Utils.findRequiredViewAsType(source, R.id.introductor_back_iv, "field 'mIntroductorBackIv'", ImageView.class);
    target.mBindingTv = Utils.findRequiredViewAsType(source, R.id.binding_tv, "field 'mBindingTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductoryPageActivity target = this.target;
    // Target is nulled before the fields, so a second unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIntroductorBackIv = null;
    target.mBindingTv = null;
  }
}
