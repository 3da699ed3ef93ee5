/*
 * Adds only the two constructors; the one taking an AttributeSet is the one layout inflation
 * calls, so the pager can be named in XML.
 */
package com.mivorio.dev674155.app807223;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager, one photo a page.
 */
public class PhotoViewPager extends ViewPager {

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
