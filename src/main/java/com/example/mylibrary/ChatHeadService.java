/*
 * Runs as an unbound service that floats a tappable TextView over other apps, using the character
 * and the launch intent held in the ApplicationPreferences instance. onCreate builds the view and
 * adds it to the window manager. A tap starts the stored intent and stops the service, and
 * onDestroy then removes the view. A failure while adding or removing the view is printed and
 * swallowed, so the service keeps running without a head when the overlay cannot be shown.
 */
package com.example.mylibrary;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Floats a small head over other apps that shows the chat-head character; a tap on it brings the
 * app back (ApplicationPreferences.mainIntent) and ends the service.
 */
public class ChatHeadService extends Service {

    /**
     * Kept from onCreate so that onDestroy removes the same view from the same manager.
     */
    WindowManager windowManager;
    TextView chatHead;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null lets clients start the service but not bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // The listener below captures this instance, so mainIntent is read at tap time, not
            // now.
            final ApplicationPreferences applicationPreferences = ApplicationPreferences.GetInstance(this);
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            chatHead = new TextView(this);
            chatHead.setText(applicationPreferences.chatHeadCharacter);
            chatHead.setTextSize(28);
            chatHead.setTextColor(Color.WHITE);
            chatHead.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
            chatHead.setGravity(Gravity.CENTER);
            chatHead.setPadding(24, 12, 24, 12);
            chatHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starting from a service context means mainIntent needs
                    // FLAG_ACTIVITY_NEW_TASK for the platform to start it.
                    startActivity(applicationPreferences.mainIntent);
                    // Stopping the service leads to onDestroy, which takes the head off the
                    // screen.
                    stopSelf();
                }
            });

            // From API 26 on, app overlays must use TYPE_APPLICATION_OVERLAY; older releases take
            // TYPE_PHONE. Both need the draw-over-other-apps permission.
            int type = Build.VERSION.SDK_INT >= 26
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // The window is sized to its text. FLAG_NOT_FOCUSABLE leaves key input with the app
            // underneath, and TRANSLUCENT allows transparent pixels.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    type,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // Pins the head to the top-start corner; no x or y offset is set.
            params.gravity = Gravity.TOP | Gravity.START;
            windowManager.addView(chatHead, params);
        }
        catch (Exception ex){
            // A refused overlay ends up here. chatHead is then non-null but never attached, and
            // the removeView failure in onDestroy is caught the same way.
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // chatHead is null only if onCreate failed before it built the view.
            if (chatHead != null)
                windowManager.removeView(chatHead);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
