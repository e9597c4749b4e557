/*
 * Builds property animators for Android views. The static factories wrap
 * ObjectAnimator.ofPropertyValuesHolder. Callers combine the "alpha" and "rotation" holders, can
 * attach an interpolator, and can group animators in an AnimatorSet so they run at once.
 */
package com.telvolor.speed.advanced.gamebooster.controller.helpers;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Interpolator;

public class AnimationHelper {

    /**
     * Goes from fully transparent (0) to opaque (1). Duration and starting are left to the caller.
     */
    public static Animator fadeIn(View view) {
        return animateAlpha(view, 0, 1);
    }


    /**
     * The interpolator is set after the animator is built, so it replaces the default timing
     * curve.
     */
    public static Animator animateWith(View target, Interpolator interpolator, PropertyValuesHolder... holders) {
        Animator result = animate(target, holders);
        result.setInterpolator(interpolator);
        return result;
    }


    public static Animator animateAlpha(View target, float... values) {
        return ObjectAnimator.ofPropertyValuesHolder(target, alphaHolder(values));
    }


    public static Animator animate(View target, PropertyValuesHolder... holders) {
        return ObjectAnimator.ofPropertyValuesHolder(target, holders);
    }


    /**
     * Every animator passed in starts at the same moment. The returned set is not started.
     */
    public static Animator playTogether(Animator... args) {
        AnimatorSet it = new AnimatorSet();
        it.playTogether(args);
        return it;
    }


    public static PropertyValuesHolder alphaHolder(float... values) {
        return PropertyValuesHolder.ofFloat("alpha", values);
    }


    public static PropertyValuesHolder rotationHolder(float... values) {
        return PropertyValuesHolder.ofFloat("rotation", values);
    }
}
