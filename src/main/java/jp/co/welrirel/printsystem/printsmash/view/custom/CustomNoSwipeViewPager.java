package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the print and scan steps: pages change only through setCurrentItem, never by a
 * swipe.
 */
public class CustomNoSwipeViewPager extends ViewPager {

    public CustomNoSwipeViewPager(Context context) {
        super(context);
    }

    public CustomNoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
