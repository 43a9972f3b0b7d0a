/*
 * Starts an activity after a circular reveal. Below API 21, or when the trigger is not attached,
 * it starts the activity at once. Otherwise it adds a full-window colour layer over the decor view
 * and grows it from the trigger's centre over 300 ms. When the animation ends it starts the
 * activity and removes the layer.
 */
package cn.evrolix.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;

/** 从触发控件中心展开一个圆形色块, 铺满后打开新界面 */
public class CircularAnimUtil {

	public static void startActivity(final Activity activity, final Intent intent,
			View trigger, int colorRes) {
		if (Build.VERSION.SDK_INT < 21 || !trigger.isAttachedToWindow()) {
			activity.startActivity(intent);
			return;
		}
		final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		int[] loc = new int[2];
		trigger.getLocationInWindow(loc);
		int cx = loc[0] + trigger.getWidth() / 2;
		int cy = loc[1] + trigger.getHeight() / 2;
		int w = decor.getWidth(), h = decor.getHeight();
		// The end radius reaches the farthest corner: a centre of (100, 200) in a 1080x1920 window
		// gives hypot(980, 1720), about 1980.
		float r = (float) Math.hypot(Math.max(cx, w - cx), Math.max(cy, h - cy));

		final View cover = new View(activity);
		cover.setBackgroundResource(colorRes);
		decor.addView(cover, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Animator anim = ViewAnimationUtils.createCircularReveal(cover, cx, cy,
				trigger.getWidth() / 2, r);
		anim.setDuration(300);
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				activity.startActivity(intent);
				// The layer is removed only after startActivity, so the colour stays on screen
				// until the new screen covers it.
				decor.removeView(cover);
			}
		});
		anim.start();
	}
}
