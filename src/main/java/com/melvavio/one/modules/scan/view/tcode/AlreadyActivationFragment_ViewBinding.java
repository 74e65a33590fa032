/*
 * Looks up the seven views that AlreadyActivationFragment uses, by id in a source view. Each is
 * cast to its declared type and stored in the matching fragment field, and unbind sets those
 * fields back to null. A missing id or a wrong type makes the lookup fail, and the quoted
 * description names the field in that message. The binding holds a reference to the fragment until
 * unbind. A second unbind throws IllegalStateException, because the first one clears the target.
 */
package com.melvavio.one.modules.scan.view.tcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;
import com.melvavio.one.widget.StrokeTextView;

public class AlreadyActivationFragment_ViewBinding implements Unbinder {
  private AlreadyActivationFragment target;

  @UiThread
  public AlreadyActivationFragment_ViewBinding(AlreadyActivationFragment target, View source) {
    this.target = target;

    target.mTcodeBack = Utils.findRequiredViewAsType(source, R.id.tcode_back, "field 'mTcodeBack'", ImageView.class);
    target.mTcodeGoodsImage = Utils.findRequiredViewAsType(source, R.id.tcode_goods_image, "field 'mTcodeGoodsImage'", ImageView.class);
    // The name view must be declared in the layout as the custom StrokeTextView, or the type check
    // here fails.
    target.mTcodeGoodsName = Utils.findRequiredViewAsType(source, R.id.tcode_goods_name, "field 'mTcodeGoodsName'", StrokeTextView.class);
    target.mTcodeDesc = Utils.findRequiredViewAsType(source, R.id.tcode_desc, "field 'mTcodeDesc'", TextView.class);
    target.mCalimGoods = Utils.findRequiredViewAsType(source, R.id.calim_goods, "field 'mCalimGoods'", ImageView.class);
    target.mBuyGoods = Utils.findRequiredViewAsType(source, R.id.buy_goods, "field 'mBuyGoods'", ImageView.class);
    // The root layout is bound so onActivityCreated can set its background drawable.
    target.mAlreadyActivationRoot = Utils.findRequiredViewAsType(source, R.id.already_activation_root, "field 'mAlreadyActivationRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlreadyActivationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means that any later call to unbind fails at the check
    // above.
    this.target = null;

    target.mTcodeBack = null;
    target.mTcodeGoodsImage = null;
    target.mTcodeGoodsName = null;
    target.mTcodeDesc = null;
    target.mCalimGoods = null;
    target.mBuyGoods = null;
    target.mAlreadyActivationRoot = null;
  }
}
