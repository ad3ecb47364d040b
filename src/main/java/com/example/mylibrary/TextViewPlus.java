/*
 * A text view that loads a typeface from the app's assets, named by the customFont XML attribute,
 * and applies it. Only the constructors that receive an AttributeSet read that attribute. On API
 * levels above LOLLIPOP, loading is skipped and reported as success.
 */
package com.example.mylibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

public class TextViewPlus extends AppCompatTextView {

    private static final String TAG = "TextViewPlus";

    /**
     * Built from code without attributes, so no font is loaded here; callers can use
     * setCustomFont(ctx, asset) afterwards.
     */
    public TextViewPlus(Context context) {
        super(context);
    }


    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomFont(context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setCustomFont(context, attrs);
    }

    private void setCustomFont(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.TextViewPlus);
        // The value is read before recycle, because a recycled TypedArray must not be used again.
        String customFont = ta.getString(R.styleable.TextViewPlus_customFont);
        setCustomFont(ctx, customFont);
        ta.recycle();
    }


    public boolean setCustomFont(Context ctx, String asset) {
        // Above API 21 the method returns true without loading, leaving whatever typeface the
        // attributes already set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
        {
            return true;
        }

        Typeface tf = null;
        try {
            tf = Typeface.createFromAsset(ctx.getAssets(), asset);
        } catch (Exception e) {
            Log.e(TAG, "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(tf);
        return true;
    }



}
