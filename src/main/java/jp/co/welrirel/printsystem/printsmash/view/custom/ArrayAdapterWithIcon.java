/*
 * String adapter on the platform select_dialog_item layout. It shows images[position] as the start
 * drawable of each row's text view and can override the text size. Rows get no icons when the
 * images array is null or empty.
 */
package jp.co.welrirel.printsystem.printsmash.view.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ArrayAdapterWithIcon extends ArrayAdapter<String> {
    private int[] images;
    private float fontSize;

    public ArrayAdapterWithIcon(Context context, String[] items, int[] images) {
        super(context, android.R.layout.select_dialog_item, items);
        this.images = images;
        // Zero keeps the layout's own text size, because getView applies only positive values.
        fontSize = 0;
    }

    public ArrayAdapterWithIcon(Context context, String[] items, int[] images,float fontSize) {
        super(context, android.R.layout.select_dialog_item, items);
        this.images = images;
        this.fontSize = fontSize;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The superclass inflates or reuses the row and sets its text. A recycled row may still
        // hold an earlier drawable, which is why the else branch clears it.
        View v = super.getView(position, view, parent);
        TextView textView = v.findViewById(android.R.id.text1);
        if(fontSize>0) {
            // setTextSize(float) reads the value in scaled pixels (sp).
            textView.setTextSize(fontSize);
        }
        if(images==null||images.length==0){
            return v;
        }
        // Rows past the end of images show no drawable but still get the padding: 12 dp, e.g. 24 px
        // at density 2.0.
        if(position<images.length)
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(images[position], 0, 0, 0);
        else
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                12, getContext().getResources().getDisplayMetrics()));
        return v;
    }
}
