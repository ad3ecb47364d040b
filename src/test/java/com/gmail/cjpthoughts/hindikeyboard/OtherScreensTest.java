/*
 * Opens the secondary screens the way a user does: it clicks an icon on the keyboard screen, then
 * builds the activity from the intent that click started. Settings is checked for its size
 * buttons, for the remove-ads path when no Play Store is present, and for its share, other-apps
 * and back links. Help is checked for its images. The chat head is followed from the copy to its
 * removal when the keyboard screen closes.
 */
package com.gmail.cjpthoughts.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.mylibrary.ApplicationPreferences;
import com.example.mylibrary.ChatHeadService;
import com.example.mylibrary.Help;
import com.example.mylibrary.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {
    /**
     * JUnit makes a new instance for each test method, so these fields bind to that test's
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ApplicationPreferences preferences = ApplicationPreferences.GetInstance(app);

    @Test
    public void settingsShowAndStoreTheSizes() throws Exception {
        preferences.setTextSize(ApplicationPreferences.LARGE);
        Settings settings = open(new Screen(), R.id.icon2, Settings.class);
        assertTrue(((RadioButton) settings.findViewById(R.id.tl)).isChecked());
        assertTrue(((RadioButton) settings.findViewById(R.id.km)).isChecked());
        settings.findViewById(R.id.ts).performClick();
        settings.findViewById(R.id.kxl).performClick();
        assertEquals(ApplicationPreferences.SMALL, preferences.getTextSize());
        assertEquals(ApplicationPreferences.EXTRA_LARGE, preferences.getKeySize());
    }

    @Test
    public void removeAdsWithNoStoreLeavesAdsOn() throws Exception {
        Settings settings = open(new Screen(), R.id.icon2, Settings.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.removeAdsLayout).getVisibility());
        settings.findViewById(R.id.removeAds).performClick();
        // Billing answers through the main looper, so the looper is idled before the toast is
        // read.
        shadowOf(settings.getMainLooper()).idle();
        assertEquals("Billing service unavailable on device.", ShadowToast.getTextOfLatestToast());
        assertTrue(preferences.getShowAds());

        preferences.setShowAds(false);
        settings = open(new Screen(), R.id.icon2, Settings.class);
        assertEquals(View.GONE, settings.findViewById(R.id.removeAdsLayout).getVisibility());
    }

    @Test
    public void settingsLinksAndBack() throws Exception {
        Settings settings = open(new Screen(), R.id.icon2, Settings.class);
        settings.findViewById(R.id.shareApp).performClick();
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.gmail.cjpthoughts.hindikeyboard",
                share.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.otherApps).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
        settings.findViewById(R.id.back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void helpShowsItsThreeImages() throws Exception {
        Help help = open(new Screen(), R.id.icon1, Help.class);
        ViewGroup content = help.findViewById(android.R.id.content);
        // The first child of content is the ScrollView, and its only child is the column of
        // images.
        ViewGroup images = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(3, images.getChildCount());
        for (int i = 0; i < 3; i++)
            assertNotNull(((ImageView) images.getChildAt(i)).getDrawable());
    }

    @Test
    public void chatHeadFloatsAndBringsTheKeyboardBack() throws Exception {
        Screen screen = new Screen();
        screen.tap("न").tapKey(27);
        screen.click(screen.activity.findViewById(R.id.icon5));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("न", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ChatHeadService.class.getName(), start.getComponent().getClassName());

        ChatHeadService service = Robolectric.buildService(ChatHeadService.class, start).create().get();
        ShadowWindowManagerImpl windows = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        // The head is taken to be the last view added to the window manager.
        TextView head = (TextView) views.get(views.size() - 1);
        assertEquals("म", head.getText().toString());
        head.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());

        screen.controller.pause().stop().destroy();
        assertEquals(ChatHeadService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Clicks the icon and checks that the next started activity is screenClass. It then builds
     * that activity through setup from the same intent, so the activity sees whatever extras the
     * click put there.
     */
    private static <T extends Activity> T open(Screen screen, int icon, Class<T> screenClass) {
        screen.click(screen.activity.findViewById(icon));
        Intent intent = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screenClass, intent).setup().get();
    }
}
