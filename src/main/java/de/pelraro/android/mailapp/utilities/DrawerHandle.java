package de.pelraro.android.mailapp.utilities;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Attaches a handle view that follows a drawer's slide and can open it by tap or drag.
 */
public class DrawerHandle implements DrawerLayout.DrawerListener {
	public static final String TAG = "DrawerHandle";

	/**
	 * Returns absolute drawer gravity for the provided drawer. This uses the layout direction of
	 * the drawer view.
	 * Returns:	Gravity flags which specify a location in the parent container.
	 * Parameters:	drawerView The drawer we are checking.
	 * @param drawerView The drawer we are checking.
	 * @return Either Gravity.LEFT or Gravity.RIGHT
	 */
	private int getDrawerViewGravity (View drawerView) {
		final int gravity =
				((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity;
		return GravityCompat.getAbsoluteGravity(gravity, ViewCompat.getLayoutDirection(drawerView));
	}

	/**
	 * Return the translation relative to the drawer view
	 *
	 * @param slideOffset drawer slide offest, value between 0..1.
	 * @return the proper translation value regarding gravity.
	 */
	private float getTranslation (float slideOffset) {
		float translateX;

		// getDrawerViewGravity returns LEFT or RIGHT, so this LEFT comparison decides which
		// branch runs.
		if (mGravity == Gravity.LEFT) {   // Start drawer
			translateX = slideOffset * mDrawer.getWidth();
		} else {   // Other drawer
			translateX = -slideOffset * mDrawer.getWidth();
		}

		return translateX;
	}

	private int mGravity;
	private View mDrawer;
	private DrawerLayout mDrawerLayout;
	private View mHandle;
	private DrawerLayout.DrawerListener mDrawerListener;

	private DrawerHandle (DrawerLayout drawer, View drawerView, View handleView, DrawerLayout.DrawerListener listener) {
		mDrawer = drawerView;
		mGravity = getDrawerViewGravity(drawerView);
		mDrawerListener = listener;
		mDrawerLayout = drawer;
		mHandle = handleView;

		//Set a OnClickListener to take care of closing and opening the drawer
		//from the handle.
		mHandle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mDrawerLayout.isDrawerOpen(mGravity)) {
					mDrawerLayout.openDrawer(mGravity);
				} else {
					mDrawerLayout.closeDrawer(mGravity);
				}
			}
		});

		//Set a touchListener to be able to slide the drawer
		//from the handle.
		mHandle.setOnTouchListener(new View.OnTouchListener() {
			// A touch released within 200 ms is treated as a click and not passed on as a drag.
			private long startClickTime;
			private static final int MAX_CLICK_DURATION = 200;
			@Override
			public boolean onTouch (View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startClickTime = System.currentTimeMillis();
						break;
					case MotionEvent.ACTION_UP:
						long clickDuration = System.currentTimeMillis() - startClickTime;
						if(clickDuration < MAX_CLICK_DURATION) {
							v.performClick();
							return true;
						}
				}

				// The event is copied with all edge flags so the DrawerLayout treats it as an edge
				// drag, shifted by half the handle width; the copy is recycled after use.
				final MotionEvent dup = MotionEvent.obtain(event);
				dup.setEdgeFlags(MotionEvent.EDGE_TOP | MotionEvent.EDGE_BOTTOM | MotionEvent.EDGE_LEFT | MotionEvent.EDGE_RIGHT);
				if (mGravity == Gravity.LEFT) {
					dup.setLocation(event.getRawX() - mHandle.getWidth() / 2, event.getRawY());
				} else {
					dup.setLocation(event.getRawX() + mHandle.getWidth() / 2, event.getRawY());
				}

				mDrawerLayout.onTouchEvent(dup);
				dup.recycle();
				return true;
			}
		});

		// Replaces any drawer listener already set; the given listener is kept and called from
		// here instead.
		mDrawerLayout.setDrawerListener(this);
	}

	/**
	 * This attaches a drawer and handle to each other.
	 * It automatically finds the gravity of the element.
	 *
	 * @param drawer The element used to slide the drawer.
	 * @param handle The pull-over element that opens and closes the drawer.
	 * @param listener You DrawerListener if you have one.
	 */
	public static void attach(View drawer, View handle, DrawerLayout.DrawerListener listener) {
		// Gravity comes from DrawerLayout.LayoutParams, so the drawer must be a direct child.
		if (!(drawer.getParent() instanceof DrawerLayout)) {
			throw new IllegalArgumentException("Argument drawer must be direct child of a DrawerLayout");
		} else {
			new DrawerHandle((DrawerLayout) drawer.getParent(), drawer, handle, listener);
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		if (mDrawerListener != null) {
			mDrawerListener.onDrawerClosed(drawerView);
		}
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		if (mDrawerListener != null) {
			mDrawerListener.onDrawerOpened(drawerView);
		}
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		float translateX = getTranslation(slideOffset);
		mHandle.setTranslationX(translateX);

		// Forward the event if a listener was passed
		if (mDrawerListener != null) {
			mDrawerListener.onDrawerSlide(drawerView, slideOffset);
		}
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		if (mDrawerListener != null) {
			mDrawerListener.onDrawerStateChanged(newState);
		}
	}

	public View getView () {
		return mHandle;
	}
}
