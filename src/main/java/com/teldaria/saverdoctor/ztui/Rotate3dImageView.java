package com.teldaria.saverdoctor.ztui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Icon that turns about its vertical axis to a new image.
 */
public class Rotate3dImageView extends ImageView{
	private static final long HALF_TURN_DURATION = 200;

	public Rotate3dImageView(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
	}

	/**
	 * Turns the icon edge-on, shows resId from there and turns it back face-on.
	 */
	public void rotateTo(final int resId){
		ObjectAnimator firstHalf = ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f);
		firstHalf.setDuration(HALF_TURN_DURATION);
		firstHalf.addListener(new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation){
				setImageResource(resId);
				// Starts from -90 so the new image is not shown mirrored.
				ObjectAnimator.ofFloat(Rotate3dImageView.this, "rotationY", -90f, 0f)
						.setDuration(HALF_TURN_DURATION).start();
			}
		});
		firstHalf.start();
	}
}
