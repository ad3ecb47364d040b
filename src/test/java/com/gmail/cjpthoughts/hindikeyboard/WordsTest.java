/*
 * Robolectric tests drive the keyboard fragment through a Screen helper that taps keys, then check
 * both the suggestion strip and the fragment's WordHelper word store. They cover which typed words
 * are learned, how suggestions narrow by prefix, how taking a chip commits a word, and how
 * frequency orders results. The strip helper reads the chip texts in order, and chip fetches one
 * chip's text view by position.
 */
package com.gmail.cjpthoughts.hindikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.example.mylibrary.WordHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WordsTest {

    @Test
    public void typedWordIsSuggestedNarrowedAndTakenFromTheStrip() throws Exception {
        Screen screen = new Screen();
        // Typing ड and ट with key 27 after each, then "___", stores डट as a learned word, so
        // tapping ड alone later suggests it.
        screen.tap("ड").tapKey(27).tap("ट").tapKey(27).tap("___");
        screen.tap("ड");
        assertEquals(List.of("डट"), strip(screen));
        // Adding र gives a prefix that no stored word matches, so the strip empties.
        screen.tapKey(27).tap("र");
        assertEquals(List.of(), strip(screen));

        screen.tap("...", "←", "ड").tapKey(27).tap("ट");
        // Taking the first chip commits the word with a trailing space and clears the strip; the
        // store then counts डट twice.
        screen.click(chip(screen, 0));
        assertEquals("डट डट ", screen.text());
        assertEquals(List.of(), strip(screen));
        screen.fragment.wordHelper.QueryWords("ड", 0);
        assertEquals(2, (int) screen.fragment.wordHelper.listOfItems.get(0).frequency);
    }

    @Test
    public void wordsWithSymbolsBackspaceOrOneLetterAreNotLearned() throws Exception {
        Screen screen = new Screen();
        screen.tap("ड").tapKey(27).tap("←", "ड").tapKey(27).tap("ट").tapKey(27).tap("___");
        // Symbol and digit keys such as "@" and "१" before the letters keep this word out of the
        // store.
        screen.tap("@", "१", "म", "ड").tapKey(27).tap("ट").tapKey(27).tap("___");
        // A one-letter word is not learned either, so the final query for ड finds nothing.
        screen.tap("ड").tapKey(27).tap("___");
        screen.fragment.wordHelper.QueryWords("ड", 0);
        assertTrue(screen.fragment.wordHelper.listOfItems.isEmpty());
    }

    @Test
    public void bundledWordsAreSuggestedMostUsedFirst() throws Exception {
        Screen screen = new Screen();
        screen.tap("...", "क्ष");
        assertEquals(List.of("क्षमा", "क्षेत्र"), strip(screen));
        screen.tapKey(27).tap("___", "क");
        List<String> words = strip(screen);
        assertEquals("का", words.get(0));
        assertTrue(words.contains("कमल"));
        // Starting at Integer.MAX_VALUE lets the first item pass; after that, no frequency may
        // exceed the one before it.
        int last = Integer.MAX_VALUE;
        for (WordHelper.Item item : screen.fragment.wordHelper.listOfItems) {
            assertTrue(item.frequency <= last);
            last = item.frequency;
        }
        screen.tap("कि");
        assertEquals(List.of("कि", "किताब"), strip(screen));
    }

    @Test
    public void queryWordsCapsTheRowsAndAddWordCountsARepeat() throws Exception {
        WordHelper words = new Screen().fragment.wordHelper;
        // A limit of 3 caps the rows, while the later query with 0 still returns both ण words.
        words.QueryWords("क", 3);
        assertEquals(3, words.listOfItems.size());
        assertEquals("का", words.listOfItems.get(0).word);

        words.AddWord("ण", "णम");
        // Adding the same word twice raises its frequency to 2 instead of storing a second row.
        words.AddWord("ण", "णम");
        words.AddWord("ण", "णख");
        words.QueryWords("ण", 0);
        assertEquals(2, words.listOfItems.size());
        assertEquals("णम", words.listOfItems.get(0).word);
        assertEquals(2, (int) words.listOfItems.get(0).frequency);

        // Two UpdateFrequency calls lift णख from 1 to 3, above णम's 2, so it moves to the top.
        words.UpdateFrequency("णख");
        words.UpdateFrequency("णख");
        words.QueryWords("ण", 0);
        assertEquals("णख", words.listOfItems.get(0).word);
        assertEquals(3, (int) words.listOfItems.get(0).frequency);
    }

    private static List<String> strip(Screen screen) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < screen.fragment.recyclerViewSuggestion.getChildCount(); i++)
            words.add(((TextView) chip(screen, i)).getText().toString());
        // Fails if the strip shows no chips while the fragment still holds suggestions.
        assertFalse(words.isEmpty() && !screen.fragment.suggestions.isEmpty());
        return words;
    }

    private static View chip(Screen screen, int index) {
        return screen.fragment.recyclerViewSuggestion.getChildAt(index).findViewById(R.id.item_suggestion);
    }
}
