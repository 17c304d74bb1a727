/*
 * Turns a component's list of animation items into one AnimationSet. It records the total move
 * distance and, for a wipe, a second animation for the component's frame. buildAnimationSet resets
 * the moves and the frame animation on every call, so moveX, moveY and buildAnimation describe the
 * last set built. isFillAfter tells the caller whether the view should stay where the set ends.
 */
package com.wellavo.android.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

import com.wellavo.android.attribute.model.AnimationItem;

import java.util.ArrayList;

/**
 * Builds the animations a component's authored items describe: a fade-in, a rotate-out, a seesaw,
 * a move to the screen's edge, a wipe in or out. Durations and start offsets are ms.
 */
public class AnimationBuilder {
	private final ArrayList<AnimationItem> items;
	/** How far the moves take the component, in px. */
	public float moveX;
	public float moveY;
	/**
	 * Starts true; only a rotate-out sets it, to false, and no later call sets it back.
	 */
	private boolean fillAfter = true;
	private Animation groupAnimation;

	public AnimationBuilder(ArrayList<AnimationItem> items) {
		this.items = items;
	}

	/**
	 * The set for a component of width x height at x, y on a screenWidth x screenHeight screen;
	 * null when no item gives an animation. A wipe also builds the animation of the component's
	 * frame, given by buildAnimation().
	 */
	public AnimationSet buildAnimationSet(int width, int height, int screenWidth,
			int screenHeight, int x, int y) {
		// false: each animation keeps its own interpolator instead of sharing the set's.
		AnimationSet set = new AnimationSet(false);
		moveX = 0;
		moveY = 0;
		groupAnimation = null;
		for (AnimationItem item : items) {
			// A missing or unknown type adds nothing.
			String type = item.animationType == null ? "" : item.animationType;
			Animation animation = null;
			if (type.equals("ANIMATION_FADEIN")) {
				animation = new AlphaAnimation(0, 1);
			} else if (type.equals("ANIMATION_ROTATEOUT")) {
				AnimationSet out = new AnimationSet(true);
				out.addAnimation(new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f));
				out.addAnimation(new AlphaAnimation(1, 0));
				animation = out;
				fillAfter = false;
			} else if (type.equals("ANIMATION_SEESAW")) {
				animation = new SeesawAnimation();
			} else if (type.startsWith("MOVE_")) {
				// Example: a 100-wide component at x 50 on an 800-wide screen moves 650 right to
				// touch the right edge, or 50 left to touch the left one.
				float dx = type.equals("MOVE_LEFT") ? -x : type.equals("MOVE_RIGHT") ? screenWidth - width - x : 0;
				float dy = type.equals("MOVE_UP") ? -y : type.equals("MOVE_DOWN") ? screenHeight - height - y : 0;
				// Several moves add up, so moveX and moveY give where the component ends.
				moveX += dx;
				moveY += dy;
				animation = new TranslateAnimation(0, dx, 0, dy);
			} else if (type.equals("ANIMATION_WIPEIN") || type.equals("ANIMATION_WIPEOUT")) {
				// the picture stands still while its frame slides over it
				boolean in = type.equals("ANIMATION_WIPEIN");
				animation = new TranslateAnimation(in ? width : 0, in ? 0 : -width, 0, 0);
				// If several wipes are listed, the last one's frame animation is kept.
				groupAnimation = new TranslateAnimation(in ? -width : 0, in ? 0 : width, 0, 0);
				time(groupAnimation, item);
				groupAnimation.setFillAfter(true);
			}
			if (animation != null) {
				time(animation, item);
				set.addAnimation(animation);
			}
		}
		// No recognized item gives null, so the caller runs nothing.
		if (set.getAnimations().isEmpty()) {
			return null;
		}
		set.setFillAfter(fillAfter);
		return set;
	}

	/**
	 * The animation of a wiping component's frame, built with the last set; a still one when the
	 * set has no wipe.
	 */
	public Animation buildAnimation() {
		return groupAnimation != null ? groupAnimation : new TranslateAnimation(0, 0, 0, 0);
	}

	/**
	 * False when the set ends out of sight (a rotate-out), so the view is hidden at its end.
	 */
	public boolean isFillAfter() {
		return fillAfter;
	}

	private static void time(Animation animation, AnimationItem item) {
		animation.setDuration(toLong(item.duration));
		animation.setStartOffset(toLong(item.startOffset));
	}

	/**
	 * Truncates: "1500.7" gives 1500; null or non-numeric text gives 0, so a missing duration ends
	 * at once.
	 */
	private static long toLong(String value) {
		try {
			return (long) Float.parseFloat(value);
		} catch (Exception e) {
			return 0;
		}
	}
}
