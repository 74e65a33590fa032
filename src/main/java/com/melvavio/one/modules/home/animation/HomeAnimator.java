/*
 * Runs looping vertical animations on views, plus one-shot horizontal slides. Each looping effect
 * is built on its first call with a non-null view and cached, either in its own field or, for
 * floating, in a map keyed by view id. Later calls restart a cached animator only when it is not
 * already running. A cached animator keeps the view it was built with, so a later call that passes
 * another view restarts the animation on the first view. Bounce and jump cancel each other before
 * starting. cancelAll stops every cached animator but keeps it, so any start method can resume it.
 */
package com.melvavio.one.modules.home.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.HashMap;
import java.util.Map;

public class HomeAnimator {
    // 挥手
    private ObjectAnimator waveAnimator = null;
    // 弹跳
    private ObjectAnimator bounceAnimator = null;
    //摇摆1
    private ObjectAnimator swayLeftAnimator = null;
    // 摇摆2
    private ObjectAnimator swayRightAnimator = null;
    // 跳跃动画
    private ObjectAnimator jumpAnimator = null;
    //用于记录悬浮动画的view动画对象，以view的id为键
    private Map<Integer,ObjectAnimator> viewAnimators = new HashMap<>();
    /**
     * 取消所有动画
     */
    public void cancelAll(){
        // Cancelling leaves each field set and each view at its current offset, so a later start
        // call restarts the same animator.
        if (bounceAnimator!=null) bounceAnimator.cancel();
        if (jumpAnimator!=null) jumpAnimator.cancel();
        if (waveAnimator!=null) waveAnimator.cancel();
        if (swayRightAnimator!=null) swayRightAnimator.cancel();
        if (swayLeftAnimator!=null) swayLeftAnimator.cancel();
        // Float animators are cancelled here too. The slides from translateX and translateXSlow
        // are not tracked, so they keep running.
        for (Map.Entry<Integer,ObjectAnimator> entry :viewAnimators.entrySet()){
            entry.getValue().cancel();
        }
    }
    /**
     * 开始挥手动画
     * @param v
     * @return
     */
    public Animator startWave(View v) {
        if (v != null) {
            // Reuses the animator from the first call even when v is a different view; the
            // argument then only matters for the null check.
            if (waveAnimator != null) {
                if (!waveAnimator.isRunning()){
                    waveAnimator.start();
                }
            } else {
                // The values are pixels of vertical offset. Over 1500 ms the view goes from 1.5
                // up, through rest, to 1.5 down and back, and each of the four legs takes about
                // 375 ms.
                waveAnimator = ObjectAnimator.ofFloat(v, "translationY", -1.5f, 0, 1.5f, 0, -1.5f);
                waveAnimator.setDuration(1500);
                waveAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                waveAnimator.start();
            }
        }
        // Returns null for a null view; otherwise returns the cached animator, whether it was just
        // made or was already running.
        return v != null ? waveAnimator : null;
    }

    /**
     * 开始摇摆动画1
     * @param v
     * @return
     */
    public Animator startSwayLeft(View v){
        if (v != null) {
            if (swayLeftAnimator != null) {
                if (!swayLeftAnimator.isRunning()){
                    swayLeftAnimator.start();
                }
            } else {
                // Mirrors the wave keyframes, starting 1.5 px below rest instead of above.
                swayLeftAnimator = ObjectAnimator.ofFloat(v, "translationY", 1.5f, 0, -1.5f, 0, 1.5f);
                swayLeftAnimator.setDuration(1500);
                swayLeftAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                swayLeftAnimator.start();
            }
        }
        return v != null ? swayLeftAnimator : null;
    }

    /**
     * 开始摇摆动画 2
     * @param v
     * @return
     */
    public Animator startSwayRight(View v){
        if (v != null) {
            if (swayRightAnimator != null) {
                if (!swayRightAnimator.isRunning()){
                    swayRightAnimator.start();
                }
            } else {
                // Uses the same keyframes as sway-left but its own field, so it is cached and
                // restarted separately and may drive another view.
                swayRightAnimator = ObjectAnimator.ofFloat(v, "translationY", 1.5f, 0, -1.5f, 0, 1.5f);
                swayRightAnimator.setDuration(1500);
                swayRightAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                swayRightAnimator.start();
            }
        }
        return v != null ? swayRightAnimator : null;
    }

    /**
     * 弹跳动画
     */
    public Animator startBounce(View v) {
        if (v != null) {
            // Bounce and jump both drive translationY, so jump is cancelled first. It stays cached
            // for a later startJump.
            if(jumpAnimator != null ){
                jumpAnimator.cancel();
            }
            if (bounceAnimator != null) {
                if (!bounceAnimator.isRunning()){
                    bounceAnimator.start();
                }
            } else {
                // Sinks the view to 3 px below rest and back over 1500 ms, repeating forever.
                bounceAnimator = ObjectAnimator.ofFloat(v,"translationY",0,1.5f,3f,1.5f,0);
                bounceAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                bounceAnimator.setDuration(1500);
                bounceAnimator.start();
            }
        }
        return v != null ? bounceAnimator : null;
    }

    /**
     * 跳跃
     * @param v
     * @return
     */
    public ObjectAnimator startJump(View v){
        if (v != null) {
            // Cancels bounce for the same reason startBounce cancels jump: both animate
            // translationY.
            if(bounceAnimator != null ){
                bounceAnimator.cancel();
            }
            if (jumpAnimator != null) {
                if (!jumpAnimator.isRunning()){
                    jumpAnimator.start();
                }
            } else {
                // With two values and REVERSE mode, one 500 ms pass rises 17 px and the next comes
                // back down, so a full cycle takes 1000 ms. Decelerate slows the view as it nears
                // the top.
                jumpAnimator = ObjectAnimator.ofFloat(v,"translationY",0,-17f);
                jumpAnimator.setDuration(500);
                jumpAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                jumpAnimator.setRepeatMode(ValueAnimator.REVERSE);
                jumpAnimator.setInterpolator(new DecelerateInterpolator());
                jumpAnimator.start();
            }
        }
        return v != null ? jumpAnimator : null;
    }

    /**
     * 悬浮动画
     * @param v
     * @param modifiedTag 变种标记:为true时反方向悬浮
     * @return
     */
    public Animator startFloat(View v,boolean modifiedTag){
        Animator animator=null;
        if (v != null) {
            // The map is keyed by view id, so views that share an id share one animator. Once an
            // animator exists for that id, modifiedTag has no effect.
            if (viewAnimators.get(v.getId()) != null) {
                if (!viewAnimators.get(v.getId()).isRunning()){
                    viewAnimators.get(v.getId()).start();
                }
                animator = viewAnimators.get(v.getId());
            } else {
                ObjectAnimator floatAnimator;
                if (!modifiedTag){
                    // Drifts at most 0.7 px down from rest, or 0.7 px up when modifiedTag is true,
                    // and returns to rest at the end of each 1500 ms loop.
                    floatAnimator = ObjectAnimator.ofFloat(v, "translationY", 0.0f, 0.4f, 0.7f, 0.4f, 0);
                }else {
                    floatAnimator = ObjectAnimator.ofFloat(v, "translationY", 0.0f, -0.4f, -0.7f, -0.4f, 0);
                }
                animator = floatAnimator;
                floatAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                floatAnimator.setDuration(1500);
                floatAnimator.start();
                viewAnimators.put(v.getId(),(ObjectAnimator) animator);
            }
        }
        return animator;
    }

    /**
     * 水平位移
     * @param v
     * @param toX
     * @param listener
     * @return
     */
    public ObjectAnimator translateX(View v, float toX, Animator.AnimatorListener listener){
        // With one value, the slide begins at the view's current translationX and ends at toX.
        // Each call makes a new untracked animator and returns it, so only the caller can cancel
        // it.
        ObjectAnimator animator =ObjectAnimator.ofFloat(v,"translationX",toX);
        animator.setDuration(1000);
        if (listener!=null){
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }

    /**
     * 水平位移
     * @param v
     * @param toX
     * @param listener
     * @return
     */
    public ObjectAnimator translateXSlow(View v,float toX, Animator.AnimatorListener listener){
        // Same as translateX, but lasts 3000 ms instead of 1000 ms.
        ObjectAnimator animator =ObjectAnimator.ofFloat(v,"translationX",toX);
        animator.setDuration(3000);
        if (listener!=null){
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }
}
