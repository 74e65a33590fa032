/*
 * Plays a one-second stamp effect that shrinks a view from 2.5 times its size to normal on both
 * axes together.
 */
package com.melvavio.one.modules.operation.sign.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class SignAnimator {

    /**
     * 该印章的属性动画
     */
    public static AnimatorSet playScaleAnimation(View target) {

        // A null view gets no animation and a null result, so callers must check before using the
        // returned set.
        if (target == null) {
            return null;
        }
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 2.5f, 1.0f);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 2.5f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.start();

        return animatorSet;
    }
}
