/*
 * Drives the keyboard screen through Screen. The tests tap keys by label or by position and read
 * back the text field and the key labels, to pin down how pages change and what gets committed.
 * Keys are positions 1 to 29, and 27 is the wide key. Taps build on each other, so each assertion
 * depends on the page the earlier taps left. Tests that read ApplicationPreferences assume each
 * test starts with nothing stored.
 */
package com.gmail.cjpthoughts.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.example.mylibrary.ApplicationPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    /**
     * Position of the wide key. After a consonant tap, tapping it commits the label it shows.
     */
    private static final int WIDE_KEY = 27;

    @Test
    public void opensOnConsonantPage1() throws Exception {
        Screen screen = new Screen();
        assertEquals("कचटतपयरगजडदबलव...अनमसह←@,", join(screen, 1, 23));
        for (int key = 24; key <= 26; key++)
            assertEquals(View.GONE, screen.fragment.keys[key - 1].getVisibility());
        assertEquals("___", screen.label(29));
        assertTrue(screen.fragment.editText.isShown());
        assertTrue(screen.fragment.recyclerViewSuggestion.isShown());
        assertEquals("म", ((TextView) screen.activity.findViewById(R.id.icon5)).getText().toString());
        for (int icon : new int[]{R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4})
            assertTrue(screen.activity.findViewById(icon).isShown());
    }

    @Test
    public void typesThroughThePages() throws Exception {
        Screen screen = new Screen();
        screen.tap("क").tapKey(WIDE_KEY);
        assertEquals("क", screen.text());
        screen.tap("क", "कि", "क्कि");
        assertEquals("कक्कि", screen.text());
        screen.tap("___", "अ", "आ", "↵", "...", "क्ष").tapKey(WIDE_KEY);
        // "र्" commits, as on the matra page in the next test, and "←" then removes the trailing
        // virama, so the text ends in "र".
        screen.tap("@", "१", "...", "!", "म", ".", ",", "र", "र्", "←");
        assertEquals("कक्कि आ\nक्ष१!.,र", screen.text());
        assertEquals("क", screen.label(1));
        screen.tap("@", "...", "?");
        assertEquals("कक्कि आ\nक्ष१!.,र?", screen.text());
    }

    @Test
    public void matraPageCommitsOnlyTheWideCandraNuktaAndHalantKeys() throws Exception {
        Screen screen = new Screen();
        screen.tap("त", "तॅ", "त", "तॉ", "त", "त़", "त", "त्");
        assertEquals("तॅतॉत़त्", screen.text());
        screen.tap("त", "ता");
        assertEquals("...", screen.label(22));
        assertEquals("ता", screen.label(WIDE_KEY));
        assertEquals("त्का", screen.label(1));
        screen.tap("...");
        assertEquals("त्खा", screen.label(1));
        screen.tapKey(WIDE_KEY);
        assertEquals("तॅतॉत़त्ता", screen.text());
    }

    @Test
    public void signKeysAddToTheConjunctsAndTakeThemOffAgain() throws Exception {
        Screen screen = new Screen();
        screen.tap("क", "कि");
        screen.tapKey(23);
        assertEquals("क्क्यि", screen.label(1));
        screen.tapKey(24);
        assertEquals("क्कि", screen.label(1));
        screen.tap("क्कि", "स", "ं", "सं").tapKey(25);
        assertEquals("स्क्लं", screen.label(1));
        screen.tap("स्क्लं");
        assertEquals("क्किस्क्लं", screen.text());
        screen.tap("क", "ः", "किः");
        assertEquals("क्किः", screen.label(1));
        screen.tap("...");
        assertEquals("क्खिः", screen.label(1));
        screen.tapKey(23);
        assertEquals("क्ख्यिः", screen.label(1));
    }

    @Test
    public void vowelPageTogglesTheAnusvara() throws Exception {
        Screen screen = new Screen();
        screen.tap("अ", "ं");
        assertEquals("अं", screen.label(1));
        screen.tap("ं");
        assertEquals("अ", screen.label(1));
        screen.tap("ं", "औं");
        assertEquals("औं", screen.text());
        assertEquals("क", screen.label(1));
    }

    @Test
    public void textSurvivesPauseAndResume() throws Exception {
        Screen screen = new Screen();
        screen.tap("न").tapKey(WIDE_KEY);
        screen.controller.pause().stop().start().resume();
        assertEquals("न", screen.text());
        assertEquals(1, screen.fragment.editText.getSelectionStart());
        screen.controller.recreate();
        MainActivityFragment again = (MainActivityFragment) screen.controller.get()
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("न", again.editText.getText().toString());
    }

    @Test
    public void clearEmptiesTheTextAndShareSendsIt() throws Exception {
        Screen screen = new Screen();
        screen.click(screen.activity.findViewById(R.id.icon3));
        assertNull(shadowOf(screen.activity).getNextStartedActivity());

        screen.tap("न").tapKey(WIDE_KEY);
        screen.click(screen.activity.findViewById(R.id.icon3));
        Intent share = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("न", share.getStringExtra(Intent.EXTRA_TEXT));

        screen.click(screen.activity.findViewById(R.id.icon4));
        assertEquals("", screen.text());
    }

    @Test
    public void storedSizesReachTheTextAndTheKeys() throws Exception {
        ApplicationPreferences preferences = ApplicationPreferences.GetInstance(RuntimeEnvironment.getApplication());
        preferences.setTextSize(ApplicationPreferences.EXTRA_LARGE);
        preferences.setKeySize(ApplicationPreferences.SMALL);
        Screen screen = new Screen();
        assertEquals(sp(32), screen.fragment.editText.getTextSize(), 0.01);
        for (TextView key : screen.fragment.keys)
            assertEquals(sp(18), key.getTextSize(), 0.01);
    }

    @Test
    public void overlayPermissionDialogOnTheFirstTap() throws Exception {
        Screen screen = new Screen();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        screen.tap("क");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The chat head floats over other apps, so that the keyboard is one tap away. Please allow"
                + " \"Display over other apps\" for Hindi Keyboard on the next screen.", shadowOf(dialog).getMessage().toString());
        screen.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        // The first started-for-result intent is discarded; the overlay settings intent is the
        // second one.
        shadowOf(screen.activity).getNextStartedActivityForResult();
        Intent allow = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, allow.getAction());
        assertEquals("package:" + screen.activity.getPackageName(), allow.getDataString());
        assertFalse(dialog.isShowing());

        screen.tap("कि");
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tapPastNoOfClicksShowsAnInterstitialWhileAdsAreOn() throws Exception {
        ApplicationPreferences preferences = ApplicationPreferences.GetInstance(RuntimeEnvironment.getApplication());
        Screen screen = new Screen();
        screen.tap("क");
        assertEquals(1, preferences.getClicks());
        preferences.setClicks(ApplicationPreferences.NO_OF_CLICKS - 1);
        screen.tapKey(WIDE_KEY);
        // A shown interstitial appears here as a line logged under the InterstitialAd tag.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        screen.tap("क");
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals(0, preferences.getClicks());
    }

    @Test
    public void tapsCountButShowNoInterstitialWhileAdsAreOff() throws Exception {
        ApplicationPreferences preferences = ApplicationPreferences.GetInstance(RuntimeEnvironment.getApplication());
        preferences.setShowAds(false);
        Screen screen = new Screen().tap("क");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        screen.tapKey(WIDE_KEY);
        assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        preferences.setClicks(ApplicationPreferences.NO_OF_CLICKS);
        screen.tap("क").tapKey(WIDE_KEY);
        assertEquals(ApplicationPreferences.NO_OF_CLICKS + 2, preferences.getClicks());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    /**
     * Converts sp to pixels with the test display's metrics, because getTextSize reports pixels.
     */
    private static float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    /**
     * Joins the labels of keys from through to, both ends included, so a whole row can be compared
     * at once.
     */
    private static String join(Screen screen, int from, int to) {
        StringBuilder labels = new StringBuilder();
        for (int key = from; key <= to; key++) labels.append(screen.label(key));
        return labels.toString();
    }
}
