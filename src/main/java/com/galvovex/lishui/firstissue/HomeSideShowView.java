/*
 * Stacks the right panel, four fifths of the screen wide and anchored right, under a full-size
 * main view. It reveals the panel by sliding the main view left by the panel's width.
 * onInterceptTouchEvent takes over a mostly sideways drag, and on release onTouchEvent picks the
 * state from the drag's direction. nowState records which view shows and is what the parcel
 * carries.
 */
package com.galvovex.lishui.firstissue;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The sliding layout of the first screen: the main view, and the right panel under it that shows
 * when a swipe to the left slides the main view aside. State 0 is the main view, 2 the right
 * panel; there is no left panel (state 1).
 */
public class HomeSideShowView extends FrameLayout implements Parcelable {

	private View mainView;
	private View rightView;
	private int nowState = 0;
	private float downX;
	private float downY;
	private final int touchSlop;

	public HomeSideShowView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViews(View mainView, View rightView) {
		this.mainView = mainView;
		this.rightView = rightView;
		// Kept hidden until a swipe, so it draws nothing while covered.
		rightView.setVisibility(View.INVISIBLE);
		addView(rightView, new LayoutParams(getResources().getDisplayMetrics().widthPixels * 4 / 5,
				LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		// Added last so that the main view is drawn on top of the panel.
		addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public int getNowState() {
		return nowState;
	}

	public void moveToMain(boolean animate) {
		moveTo(0, 0, animate);
		rightView.setVisibility(View.INVISIBLE);
	}

	private void moveToRight() {
		rightView.setVisibility(View.VISIBLE);
		// Example: on a 1080-pixel-wide screen the panel is 864 wide, so the main view moves to
		// -864.
		moveTo(2, -rightView.getLayoutParams().width, true);
	}

	private void moveTo(int state, float x, boolean animate) {
		nowState = state;
		if (animate) {
			mainView.animate().translationX(x);
		} else {
			mainView.setTranslationX(x);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			float dx = Math.abs(ev.getX() - downX);
			// Claims the gesture only when the sideways distance beats both the slop and the
			// vertical distance, so vertical scrolls stay with the list.
			return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dx = ev.getX() - downX;
			// A left drag opens the panel and a right drag closes it; a release within the slop
			// changes nothing.
			if (dx < -touchSlop) {
				moveToRight();
			} else if (dx > touchSlop) {
				moveToMain(true);
			}
		}
		return true;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(nowState);
	}
}
