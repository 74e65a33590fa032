// Replacement for the particle-effect library: a one-shot emitter that adds drawable particles to
// the activity's content view at the centre of a view, flies them out in all directions with a
// random speed, scale and spin, fades them out at the end of their life and removes them.
package com.effects.particles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleEmitter {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private final Random random = new Random();

    private float minScale = 1f;
    private float maxScale = 1f;
    /** dp per millisecond */
    private float minSpeed;
    private float maxSpeed;
    /** degrees per second */
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    public ParticleEmitter(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRes;
        this.timeToLive = timeToLive;
    }

    public void setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    public void setSpeedRange(float minSpeed, float maxSpeed) {
        this.minSpeed = minSpeed;
        this.maxSpeed = maxSpeed;
    }

    public void setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
    }

    public void setFadeOut(long millis, Interpolator interpolator) {
        this.fadeOutMillis = millis;
        this.fadeOutInterpolator = interpolator;
    }

    /**
     * Emits numParticles (at most maxParticles) at once from the centre of the emitter view.
     */
    public void oneShot(View emitter, int numParticles) {
        final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] parentLocation = new int[2];
        parent.getLocationInWindow(parentLocation);
        int[] location = new int[2];
        emitter.getLocationInWindow(location);
        float centerX = location[0] - parentLocation[0] + emitter.getWidth() / 2f;
        float centerY = location[1] - parentLocation[1] + emitter.getHeight() / 2f;
        float density = activity.getResources().getDisplayMetrics().density;

        final List<Particle> particles = new ArrayList<>();
        int count = Math.min(numParticles, maxParticles);
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(activity);
            image.setImageResource(drawableRes);
            Drawable drawable = image.getDrawable();
            int width = drawable == null ? 0 : drawable.getIntrinsicWidth();
            int height = drawable == null ? 0 : drawable.getIntrinsicHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (int) (centerX - width / 2f);
            params.topMargin = (int) (centerY - height / 2f);
            float scale = between(minScale, maxScale);
            image.setScaleX(scale);
            image.setScaleY(scale);
            parent.addView(image, params);

            double angle = random.nextDouble() * 2 * Math.PI;
            float speed = between(minSpeed, maxSpeed) * density;
            particles.add(new Particle(image, (float) (Math.cos(angle) * speed),
                    (float) (Math.sin(angle) * speed), between(minRotationSpeed, maxRotationSpeed)));
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0f, timeToLive);
        animator.setDuration(timeToLive);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float millis = (float) animation.getAnimatedValue();
                float alpha = 1f;
                long fadeStart = timeToLive - fadeOutMillis;
                if (fadeOutMillis > 0 && millis > fadeStart) {
                    alpha = 1f - fadeOutInterpolator.getInterpolation((millis - fadeStart) / fadeOutMillis);
                }
                for (Particle particle : particles) {
                    particle.image.setTranslationX(particle.speedX * millis);
                    particle.image.setTranslationY(particle.speedY * millis);
                    particle.image.setRotation(particle.rotationSpeed * millis / 1000f);
                    particle.image.setAlpha(alpha);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (Particle particle : particles) {
                    parent.removeView(particle.image);
                }
            }
        });
        animator.start();
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private static class Particle {
        final ImageView image;
        /** px per millisecond */
        final float speedX;
        final float speedY;
        final float rotationSpeed;

        Particle(ImageView image, float speedX, float speedY, float rotationSpeed) {
            this.image = image;
            this.speedX = speedX;
            this.speedY = speedY;
            this.rotationSpeed = rotationSpeed;
        }
    }
}
