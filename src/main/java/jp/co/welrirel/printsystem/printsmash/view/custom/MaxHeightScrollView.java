/*
 * ScrollView whose measured height is capped by the maxHeight attribute read in the two-argument
 * constructor, the one layout inflation uses.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import jp.co.welrirel.printsystem.R;

/**
 * ScrollView of the dialogs that grows with its content up to the maxHeight attribute, then
 * scrolls.
 */
public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        super(context);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightScrollView_maxHeight, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A maxHeight of 0, the default when the attribute is unset or the view is built in code,
        // keeps the parent's measure spec unchanged.
        if (maxHeight > 0) {
            // AT_MOST lets the content be shorter than maxHeight, and replaces the parent's limit.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
