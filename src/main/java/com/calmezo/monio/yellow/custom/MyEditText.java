package com.calmezo.monio.yellow.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Edit field of the call setup screen, for the caller name and number.
 */
public class MyEditText extends EditText {
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
