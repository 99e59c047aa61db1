/*
 * Builds a swipeable page view entirely in code. The constructor chooses an image list from the
 * flipper type and BizCom.isLanguge_KR, then adds one stretched ImageView per image to a
 * ViewFlipper. It lays an exit image over the top-right corner and routes the flipper's touches
 * through a GestureDetector. That detector's fling handler moves one page at a time and stops at
 * both ends.
 */
package com.beldator.info;

import android.content.Context;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.beldator.R;
import com.beldator.common.BizCom;

/**
 * Tutorial pages of one type in a ViewFlipper, with the infoExit image over them. A fling to the
 * left shows the next page, a fling to the right the previous one; the first and last pages stay.
 */
public class InfoViewControllerViewFlipper extends FrameLayout {
	ViewFlipper flipper;
	GestureDetector gestureDetector;

	public InfoViewControllerViewFlipper(Context context, OptionViewControllerActivity.flipperType type) {
		super(context);

		// penTutorial gets three pages and every other type gets the four p08 pages. Each language
		// has its own drawable set.
		int[] pages;
		if (type == OptionViewControllerActivity.flipperType.penTutorial) {
			pages = BizCom.isLanguge_KR
					? new int[] { R.drawable.pen_tutorial_01, R.drawable.pen_tutorial_02, R.drawable.pen_tutorial_03 }
					: new int[] { R.drawable.pen_tutorial_01_en, R.drawable.pen_tutorial_02_en, R.drawable.pen_tutorial_03_en };
		} else {
			pages = BizCom.isLanguge_KR
					? new int[] { R.drawable.p08_01, R.drawable.p08_02, R.drawable.p08_03, R.drawable.p08_04 }
					: new int[] { R.drawable.p08_01_en, R.drawable.p08_02_en, R.drawable.p08_03_en, R.drawable.p08_04_en };
		}

		flipper = new ViewFlipper(context);
		flipper.setId(R.id.flipper);
		for (int i = 0; i < pages.length; i++) {
			ImageView page = new ImageView(context);
			page.setImageResource(pages[i]);
			// FIT_XY stretches each image to the flipper's size and ignores the image's aspect
			// ratio.
			page.setScaleType(ImageView.ScaleType.FIT_XY);
			flipper.addView(page);
		}
		addView(flipper, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		ImageView infoExit = new ImageView(context);
		// The id lets a containing screen find the exit image and attach its own handler; nothing
		// in this class reacts to it.
		infoExit.setId(R.id.infoExit);
		infoExit.setImageResource(R.drawable.exit);
		addView(infoExit, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event is required. If onDown returned false, onTouch would
				// return false, the flipper would get none of the rest of the gesture, and onFling
				// would never run.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Flings that are mostly vertical are left unhandled; for example, velocities
				// (-300, 900) do nothing.
				if (Math.abs(velocityX) < Math.abs(velocityY))
					return false;
				// A negative velocityX is a leftward fling. The index checks stop ViewFlipper from
				// wrapping around, so with four pages a left fling on page 3 does nothing.
				if (velocityX < 0 && flipper.getDisplayedChild() < flipper.getChildCount() - 1)
					flipper.showNext();
				else if (velocityX > 0 && flipper.getDisplayedChild() > 0)
					flipper.showPrevious();
				return true;
			}
		});
		// Every touch on the flipper goes through the detector, and its result decides whether the
		// flipper keeps receiving the gesture.
		flipper.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}
}
