/*
 * A ScrollView whose scrolling can be switched off while running, through setScrollingEnabled.
 * While it is off, the view never intercepts its children's touches and refuses the down event, so
 * it starts no scroll gesture of its own.
 */
package com.talteza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView
{
	/**
	 * 是否可以滑动
	 */
	private boolean mScrollable = true;

	public LockableScrollView(Context context)
	{
		super(context);
	}

	public LockableScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public LockableScrollView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * 设置是否可以滑动
	 * 
	 * @param scrollable
	 */
	public void setScrollingEnabled(boolean scrollable)
	{
		mScrollable = scrollable;
	}

	/**
	 * 是否可以滑动
	 * 
	 * @return
	 */
	public boolean isScrollable()
	{
		return mScrollable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (mScrollable)
				return super.onTouchEvent(ev);
			else
				return mScrollable;
		default:
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Returning false leaves every event to the children while scrolling is off.
		if (!mScrollable)
			return false;
		else
			return super.onInterceptTouchEvent(ev);
	}
}
