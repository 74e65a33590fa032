/*
 * Looks up each of TaskActivity's bound views by id and assigns it to the matching field, and
 * clears all of them on unbind. Lookups go through findRequiredViewAsType, which fails with the
 * quoted field name if a view is missing or of another type. The layout must therefore contain
 * every id listed here.
 */
package com.melvavio.one.modules.operation.task.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class TaskActivity_ViewBinding implements Unbinder {
  private TaskActivity target;

  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target) {
    // With no explicit source, views are searched from the window's decor view, so setContentView
    // must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskActivity_ViewBinding(TaskActivity target, View source) {
    this.target = target;

    target.mTaskBack = Utils.findRequiredViewAsType(source, R.id.task_back, "field 'mTaskBack'", ImageView.class);
    target.mTaskFire = Utils.findRequiredViewAsType(source, R.id.task_fire, "field 'mTaskFire'", TextView.class);
    target.mTaskStone = Utils.findRequiredViewAsType(source, R.id.task_stone, "field 'mTaskStone'", TextView.class);
    target.mTaskCoins = Utils.findRequiredViewAsType(source, R.id.task_coins, "field 'mTaskCoins'", TextView.class);
    target.mTaskRv = Utils.findRequiredViewAsType(source, R.id.task_rv, "field 'mTaskRv'", RecyclerView.class);
    target.mGoLuckdraw = Utils.findRequiredViewAsType(source, R.id.go_luckdraw, "field 'mGoLuckdraw'", ImageView.class);
    target.mTaskNo = Utils.findRequiredViewAsType(source, R.id.task_no, "field 'mTaskNo'", TextView.class);
    target.mTaskContentRl = Utils.findRequiredViewAsType(source, R.id.task_content_rl, "field 'mTaskContentRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mTaskBack = null;
    target.mTaskFire = null;
    target.mTaskStone = null;
    target.mTaskCoins = null;
    target.mTaskRv = null;
    target.mGoLuckdraw = null;
    target.mTaskNo = null;
    target.mTaskContentRl = null;
  }
}
