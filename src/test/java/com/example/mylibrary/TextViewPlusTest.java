/*
 * Checks under Robolectric how TextViewPlus handles a customFont attribute. The view must keep the
 * same typeface that a plain AppCompatTextView gets from the same attributes. setCustomFont must
 * still return true for that font path, and nothing may be logged under the TextViewPlus tag.
 */
package com.example.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TextViewPlusTest {

    @Test
    public void keepsTheDefaultTypefaceAboveApi21() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, "fonts/Hindi.ttf").build();
        TextViewPlus view = new TextViewPlus(context, attrs);
        assertEquals(new AppCompatTextView(context, attrs).getTypeface(), view.getTypeface());
        assertTrue(view.setCustomFont(context, "fonts/Hindi.ttf"));
        assertTrue(ShadowLog.getLogsForTag("TextViewPlus").isEmpty());
    }
}
