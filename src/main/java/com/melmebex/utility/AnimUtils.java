/*
 * Animates a view's layout height frame by frame. expand grows the view from 0 to its measured
 * natural height, and collapse shrinks it from its current height to 0. Each method captures the
 * LayoutParams height when it starts and writes it back when the animation ends, so a wrap-content
 * or fixed height outlives the animation. Each frame writes into the same params object and
 * reapplies it.
 */
package com.melmebex.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Height animations. expand leaves the view VISIBLE at its wrap-content height; collapse leaves it
 * GONE, with its layout height restored for the next expand.
 */
public class AnimUtils {

	public static void expand(final View view, int duration) {
		final ViewGroup.LayoutParams params = view.getLayoutParams();
		final int originalHeight = params.height;
		// The width is bounded by the parent's width so that wrapping content measures to its true
		// height; an unlaid parent, or one that is not a View, leaves the width unconstrained.
		int parentWidth = view.getParent() instanceof View ? ((View) view.getParent()).getWidth() : 0;
		int widthSpec = parentWidth > 0
				? View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.AT_MOST)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		final int targetHeight = view.getMeasuredHeight();

		// The height goes to 0 before the view is made VISIBLE, so it never appears at full size
		// for a frame.
		params.height = 0;
		view.setLayoutParams(params);
		view.setVisibility(View.VISIBLE);

		ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				params.height = (Integer) animation.getAnimatedValue();
				view.setLayoutParams(params);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Restoring the original value, for example WRAP_CONTENT, lets later content
				// changes resize the view instead of fixing it at targetHeight.
				params.height = originalHeight;
				view.setLayoutParams(params);
				view.setVisibility(View.VISIBLE);
			}
		});
		animator.start();
	}

	public static void collapse(final View view, int duration) {
		final ViewGroup.LayoutParams params = view.getLayoutParams();
		final int originalHeight = params.height;
		// A view that has not been laid out has height 0, so the animation runs from 0 to 0 and
		// simply ends GONE.
		int startHeight = view.getHeight();

		ValueAnimator animator = ValueAnimator.ofInt(startHeight, 0);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				params.height = (Integer) animation.getAnimatedValue();
				view.setLayoutParams(params);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// GONE is set before the height is restored, so the restore never shows the view
				// at full size.
				view.setVisibility(View.GONE);
				params.height = originalHeight;
				view.setLayoutParams(params);
			}
		});
		animator.start();
	}
}
