package com.a.a.h.a;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bumptech.glide.request.animation.DrawableCrossFadeViewAnimation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.GlideAnimationFactory;
import com.bumptech.glide.request.animation.NoAnimation;
import com.bumptech.glide.request.animation.ViewAnimationFactory;

/**
 * Hands out at most two DrawableCrossFadeViewAnimation instances per factory, shared by every
 * request built with it.
 */
public class DrawableCrossFadeFactory<T extends Drawable> implements
		GlideAnimationFactory<T> {
	private final ViewAnimationFactory<T> animationFactory;
	private final int duration;
	private DrawableCrossFadeViewAnimation<T> firstResourceAnimation;
	private DrawableCrossFadeViewAnimation<T> secondResourceAnimation;

	/**
	 * 300 becomes the duration given to every DrawableCrossFadeViewAnimation.
	 */
	public DrawableCrossFadeFactory() {
		this(300);
	}

	public DrawableCrossFadeFactory(int duration) {
		// fadeIn runs once per factory, not once per load.
		this(new ViewAnimationFactory<T>(fadeIn(duration)), duration);
	}

	DrawableCrossFadeFactory(ViewAnimationFactory<T> animationFactory, int duration) {
		this.animationFactory = animationFactory;
		// In milliseconds, as AlphaAnimation.setDuration takes it; the default 300 gives a 0.3
		// second fade.
		this.duration = duration;
	}

	/**
	 * The fade-in that Glide's package-private DrawableCrossFadeFactory.DefaultAnimationFactory
	 * builds, made once here as Glide's public DrawableCrossFadeFactory(Animation, int) does.
	 */
	private static Animation fadeIn(int duration) {
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(duration);
		return animation;
	}

	private GlideAnimation<T> getFirstResourceAnimation() {
		if (firstResourceAnimation == null) {
			// Built with the flags for a first resource not from the memory cache, the same flags
			// build() received on this path.
			GlideAnimation<T> transition = animationFactory.build(false,
					true);
			firstResourceAnimation = new DrawableCrossFadeViewAnimation<T>(transition,
					duration);
		}
		return firstResourceAnimation;
	}

	private GlideAnimation<T> getSecondResourceAnimation() {
		if (secondResourceAnimation == null) {
			// Differs from the first-resource animation only in the isFirstResource flag passed to
			// the factory.
			final GlideAnimation<T> transition = animationFactory.build(false, false);
			secondResourceAnimation = new DrawableCrossFadeViewAnimation<T>(transition, duration);
		}
		return secondResourceAnimation;
	}

	/**
	 * A load from the memory cache always gets NoAnimation.get(); other loads get one of two
	 * DrawableCrossFadeViewAnimation instances, built once each for the first and for later resources.
	 */
	@Override
	public GlideAnimation<T> build(boolean isFromMemoryCache,
			boolean isFirstResource) {
		return (isFromMemoryCache ? NoAnimation.<T> get()
				: (isFirstResource ? getFirstResourceAnimation() : getSecondResourceAnimation()));
	}
}
