/*
 * Builds the help screen in code, without a layout file. For i from 1 to helpImageCount it looks
 * up the drawable named "help" + i and stacks each image in a vertical LinearLayout inside a
 * ScrollView. A count of zero or less gives an empty column.
 */
package com.example.mylibrary;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Help screen: the app's drawables help1 ... helpN, N being ApplicationPreferences.helpImageCount,
 * one under the other in a scrolling column.
 */
public class Help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout images = new LinearLayout(this);
        images.setOrientation(LinearLayout.VERTICAL);
        int count = ApplicationPreferences.GetInstance(this).helpImageCount;
        for (int i = 1; i <= count; i++) {
            ImageView image = new ImageView(this);
            // With adjustViewBounds on, each image's height follows its aspect ratio at full
            // width.
            image.setAdjustViewBounds(true);
            // The drawable is looked up by name at run time. A missing helpN gives identifier 0,
            // which leaves that ImageView blank.
            image.setImageResource(getResources().getIdentifier("help" + i, "drawable", getPackageName()));
            images.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(images);
        setContentView(scrollView);
    }
}
