package com.ixlerel.dev361940.app855131;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The gallery's ViewPager. The screen clears currentView when another page is selected.
 */
public class PhotoViewPager extends ViewPager {

    public View currentView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
