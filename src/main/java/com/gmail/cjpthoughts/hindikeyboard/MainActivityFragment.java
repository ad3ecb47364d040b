/*
 * Drives a 29-key on-screen Devanagari keyboard that types into an EditText whose system soft
 * keyboard is turned off. Each set* method relabels the keys array and records the mode in status.
 * onClick reads status and passes the tapped key to the matching handle* method, which appends
 * text, switches layout, or both. A tapped consonant is held in input and not typed yet: the
 * vowel-sign layout and then the conjunct layouts build their labels from it, and the syllable
 * reaches the text only when a key in those layouts commits it. Meanwhile firstLetter and
 * currentWord drive WordHelper suggestions in a horizontal RecyclerView, and a space, newline, dot
 * or comma stores the word through addWord.
 */
package com.gmail.cjpthoughts.hindikeyboard;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mylibrary.ApplicationPreferences;
import com.example.mylibrary.ChatHeadService;
import com.example.mylibrary.Help;
import com.example.mylibrary.InterstitialHelper;
import com.example.mylibrary.Settings;
import com.example.mylibrary.WordHelper;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MainActivityFragment extends Fragment implements View.OnClickListener {
    /**
     * Page of the consonant layout last chosen; handleConsonents flips it on the "..." key, and
     * setConsonants1, setConsonants2, setSymbols1 and setSymbols2 also write it.
     */
    private SELECTION_CONSONANT statusConsonants = SELECTION_CONSONANT.CONSONANTS1;
    /**
     * Page of the symbol layout; handleSymbols uses it to decide whether "..." shows setSymbols2
     * or setSymbols1.
     */
    private SELECTION_SYMBOLS statusSymbols = SELECTION_SYMBOLS.SYMBOLS1;
    /**
     * Current input mode. Every set* method writes it, some handlers write it again right after,
     * and onClick switches on it to pick the handler for a tap.
     */
    private STATUS status  = STATUS.CONSONENTS;
    /**
     * Conjunct page last built from scratch. Only setVathulu1 and setVathulu2 write it, so after
     * setVathuluSpecial, handleVathulu still knows which plain page to rebuild when a suffix key
     * is tapped again.
     */
    private SELECTION_VATHULU statusVathulu = SELECTION_VATHULU.VATHULU1;
    /**
     * The consonant or syllable waiting for a vowel sign or conjunct; it is not in editText yet.
     * setGudintalu, setVathulu1 and setVathulu2 build key labels from it, and the last two read it
     * with charAt(0), so it must not be empty there.
     */
    String input = "";
    /**
     * First letter of the word being typed, used as the WordHelper query key by addSuggestions; an
     * empty string means no word is in progress, and addWord resets it to that.
     */
    String firstLetter="";
    /**
     * Text of the current word committed since the last separator; suggestions are filtered with
     * it as a prefix, and addWord stores it when it is longer than one char.
     */
    String currentWord="";
    /**
     * Set by backspace and by typed symbols. While true, the next addWord skips storing, so
     * letters typed after either, up to the next separator, never become a stored word. addWord
     * and a tapped suggestion clear it.
     */
    boolean ignoreWord = false;

    /**
     * True while the vowel keys show their anusvara forms; handleVowels uses it to make the ं key
     * toggle between setVowels and setVowelsWithAnusvara.
     */
    private boolean anusvaraApplied = false;
    /**
     * True while the conjunct keys carry an extra suffix from setVathuluSpecial; handleVathulu
     * uses it so each suffix key toggles between adding the suffix and rebuilding the plain page.
     */
    private boolean specialVathulu = false;
    /**
     * True while the vowel-sign keys carry an appended ं or ः; handleGudintalu uses it so a second
     * tap on either restores the plain setGudintalu layout.
     */
    boolean specialValueApplied = false;

    /**
     * All 29 key views, with keys[i] bound to R.id.key(i+1) in onCreateView. The set* methods
     * address them by fixed index and the handlers match on label text, so a label a handler
     * treats as a control ("...", "←", "↵", "___", "@") acts as that control on whichever key
     * shows it.
     */
    TextView[] keys = new TextView[29];
    /**
     * Backing list of the suggestion adapter; it is changed in place, and each change is followed
     * by notifyDataSetChanged, so the adapter always reads the current list.
     */
    List<String> suggestions = new ArrayList<>();
    RecyclerView recyclerViewSuggestion;
    /**
     * Created in onCreateView; its item click listener reads and writes editText and the typing
     * state.
     */
    RecyclerView.Adapter<SuggestionViewHolder> recyclerViewSuggestionAdapter;
    /**
     * Scratch list for the prefix filtering in updateSuggestions and updateSuggestionsSpecial,
     * copied into suggestions afterwards.
     */
    List<String> updatedSuggestions = new ArrayList<>();

    /**
     * Target text field. Keys append to the end of its text through append, wherever the cursor
     * is, and backspace deletes from the end.
     */
    EditText editText;
    /**
     * Source of suggestions through QueryWords and listOfItems, and sink for typed words (AddWord)
     * and chosen suggestions (UpdateFrequency).
     */
    WordHelper wordHelper;

    /**
     * Public no-argument constructor, which the fragment framework uses when it recreates the
     * fragment.
     */
    public MainActivityFragment() {
    }

    /**
     * Shows the independent vowels plus ं, अः, ऐ and औ, hides the conjunct keys and restores the
     * normal bottom row; handleVowels interprets taps in this mode.
     */
    void setVowels(){
        try {
            status = STATUS.VOWELS;
            // Cleared so that the next ं tap in handleVowels switches to the anusvara forms.
            anusvaraApplied = false;
            // Keys 23 to 25 hold the conjunct suffixes and are visible only in the conjunct
            // layouts.
            keys[23].setVisibility(View.GONE);
            keys[24].setVisibility(View.GONE);
            keys[25].setVisibility(View.GONE);

            // keys[26] is widened in the vowel-sign and conjunct layouts, so its weight, the dot
            // and enter keys and the space key are restored here.
            keys[28].setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) keys[26].getLayoutParams()).weight = (float) 14.28571;

            keys[26].setVisibility(View.VISIBLE);
            keys[27].setVisibility(View.VISIBLE);

            keys[0].setText("अ"); //a
            keys[1].setText("इ"); //i
            keys[2].setText("उ"); //u
            keys[3].setText("ऋ"); //ri
            keys[4].setText("ऎ"); //e
            keys[5].setText("ऒ"); //o
            keys[6].setText("ऌ"); //li
            keys[7].setText("आ"); //aa
            keys[8].setText("ई"); //ee
            keys[9].setText("ऊ"); //oo
            keys[10].setText("ॠ"); //ri
            keys[11].setText("ए"); //e
            keys[12].setText("ओ"); //o
            keys[13].setText("ॡ"); //li
            keys[14].setText("...");
            // In this mode the "क" key and the "..." key both lead back to setConsonants1 in
            // handleVowels instead of typing.
            keys[15].setText("क");
            // The bare ं key is a toggle handled by handleVowels, not text to type.
            keys[16].setText("ं");
            keys[17].setText("अः");
            keys[18].setText("ऐ");
            keys[19].setText("औ");
            keys[20].setText("←"); //backspace

            // The bottom row matches the letter layouts: "@" opens symbols, then comma, dot, enter
            // and "___" for space; keys[23] gets "˽" but stays hidden.
            keys[21].setText("@");
            keys[22].setText(",");
            keys[23].setText("˽");
            keys[26].setText(".");
            keys[27].setText("↵");
            keys[28].setText("___");
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Same layout as setVowels, except each vowel carries the anusvara and anusvaraApplied is set,
     * so the next ं tap goes back to setVowels.
     */
    void setVowelsWithAnusvara(){
        try {
            status = STATUS.VOWELS;
            anusvaraApplied = true;
            keys[23].setVisibility(View.GONE);
            keys[24].setVisibility(View.GONE);
            keys[25].setVisibility(View.GONE);

            keys[28].setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) keys[26].getLayoutParams()).weight = (float) 14.28571;

            keys[26].setVisibility(View.VISIBLE);
            keys[27].setVisibility(View.VISIBLE);

            // Each label includes the ं, so one tap types the vowel and the anusvara together.
            keys[0].setText("अं"); //a
            keys[1].setText("इं"); //i
            keys[2].setText("उं"); //u
            keys[3].setText("ऋं"); //ri
            keys[4].setText("ऎं"); //e
            keys[5].setText("ऒं"); //o
            keys[6].setText("ऌं"); //li
            keys[7].setText("आं"); //aa
            keys[8].setText("ईं"); //ee
            keys[9].setText("ऊं"); //oo
            keys[10].setText("ॠं"); //ri
            keys[11].setText("एं"); //e
            keys[12].setText("ओं"); //o
            keys[13].setText("ॡं"); //li
            keys[14].setText("...");
            keys[15].setText("क");
            keys[16].setText("ं");
            keys[17].setText("अः");
            keys[18].setText("ऐं");
            keys[19].setText("औं");
            keys[20].setText("←"); //backspace

            keys[21].setText("@");
            keys[22].setText(",");
            keys[23].setText("˽");
            keys[26].setText(".");
            keys[27].setText("↵");
            keys[28].setText("___");
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds the second conjunct page. Each of keys 0 to 20 shows input joined by halant to a
     * consonant from a different set than setVathulu1, so one tap types the cluster. Keys 22 to 25
     * offer the य, र, ल and व suffixes.
     */
    void setVathulu2(){
        try {
            status = STATUS.VATHULU;
            statusVathulu = SELECTION_VATHULU.VATHULU2;
            specialVathulu = false;

            // keys[21] becomes "..." here, which handleVathulu uses to switch between the two
            // conjunct pages.
            keys[21].setText("...");
            keys[22].setText("्य"); //ya

            keys[23].setText("्र"); //ra
            keys[23].setVisibility(View.VISIBLE);
            keys[24].setText("्ल"); //la
            keys[24].setVisibility(View.VISIBLE);
            keys[25].setText("्व"); //va
            keys[25].setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) keys[26].getLayoutParams()).weight = (float) 28.57142;
            // keys[26] shows the pending input at twice the normal weight, and keys 27 and 28 are
            // hidden, so this layout has no enter or space key.
            keys[26].setText(input);

            keys[27].setVisibility(View.GONE);
            keys[28].setVisibility(View.GONE);


            // Example: for input "कं" (length 2), key 0 becomes "क्खं"; when longer, all characters of
            // input after the first follow the added consonant. Input must be at least 1 character
            // long, otherwise charAt throws and the catch leaves the keys partly updated.
            if(input.contains("ं")){
                if(input.length() == 2){
                    keys[0].setText(input.charAt(0)+"्ख"+input.charAt(1)); //kha
                    keys[1].setText(input.charAt(0)+"्छ"+input.charAt(1)); //chha
                    keys[2].setText(input.charAt(0)+"्ठ"+input.charAt(1)); //ta
                    keys[3].setText(input.charAt(0)+"्थ"+input.charAt(1)); //tha
                    keys[4].setText(input.charAt(0)+"्फ"+input.charAt(1)); //fa
                    keys[5].setText(input.charAt(0)+"्ङ"+input.charAt(1)); //nga
                    keys[6].setText(input.charAt(0)+"्ऱ"+input.charAt(1)); //ra
                    keys[7].setText(input.charAt(0)+"्घ"+input.charAt(1)); //gha
                    keys[8].setText(input.charAt(0)+"्झ"+input.charAt(1)); //jha
                    keys[9].setText(input.charAt(0)+"्ढ"+input.charAt(1)); //dha
                    keys[10].setText(input.charAt(0)+"्ध"+input.charAt(1)); //dha
                    keys[11].setText(input.charAt(0)+"्भ"+input.charAt(1)); //bha
                    keys[12].setText(input.charAt(0)+"्ळ"+input.charAt(1)); //la
                    keys[13].setText(input.charAt(0)+"्ञ"+input.charAt(1)); //nya
                    keys[14].setText(input.charAt(0)+"्त"+input.charAt(1)); //t
                    keys[15].setText(input.charAt(0)+"्ण"+input.charAt(1)); //na
                    keys[16].setText(input.charAt(0)+"्श"+input.charAt(1)); //s
                    keys[17].setText(input.charAt(0)+"्ष"+input.charAt(1)); //s
                    keys[18].setText(input.charAt(0)+"्ೞ"+input.charAt(1));
                    keys[19].setText(input.charAt(0)+"्च"+input.charAt(1)); //cha
                    keys[20].setText(input.charAt(0)+"्ट"+input.charAt(1));
                }
                else{
                    keys[0].setText(input.charAt(0)+"्ख"+input.substring(1)); //kha
                    keys[1].setText(input.charAt(0)+"्छ"+input.substring(1)); //chha
                    keys[2].setText(input.charAt(0)+"्ठ"+input.substring(1)); //ta
                    keys[3].setText(input.charAt(0)+"्थ"+input.substring(1)); //tha
                    keys[4].setText(input.charAt(0)+"्फ"+input.substring(1)); //fa
                    keys[5].setText(input.charAt(0)+"्ङ"+input.substring(1)); //nga
                    keys[6].setText(input.charAt(0)+"्ऱ"+input.substring(1)); //ra
                    keys[7].setText(input.charAt(0)+"्घ"+input.substring(1)); //gha
                    keys[8].setText(input.charAt(0)+"्झ"+input.substring(1)); //jha
                    keys[9].setText(input.charAt(0)+"्ढ"+input.substring(1)); //dha
                    keys[10].setText(input.charAt(0)+"्ध"+input.substring(1)); //dha
                    keys[11].setText(input.charAt(0)+"्भ"+input.substring(1)); //bha
                    keys[12].setText(input.charAt(0)+"्ळ"+input.substring(1)); //la
                    keys[13].setText(input.charAt(0)+"्ञ"+input.substring(1)); //nya
                    keys[14].setText(input.charAt(0)+"्त"+input.substring(1)); //t
                    keys[15].setText(input.charAt(0)+"्ण"+input.substring(1)); //na
                    keys[16].setText(input.charAt(0)+"्श"+input.substring(1)); //s
                    keys[17].setText(input.charAt(0)+"्ष"+input.substring(1)); //s
                    keys[18].setText(input.charAt(0)+"्ೞ"+input.substring(1));
                    keys[19].setText(input.charAt(0)+"्च"+input.substring(1)); //cha
                    keys[20].setText(input.charAt(0)+"्ट"+input.substring(1));
                }
            }
            else if (input.length() == 1){
                keys[0].setText(input.charAt(0)+"्ख"); //kha
                keys[1].setText(input.charAt(0)+"्छ"); //chha
                keys[2].setText(input.charAt(0)+"्ठ"); //ta
                keys[3].setText(input.charAt(0)+"्थ"); //tha
                keys[4].setText(input.charAt(0)+"्फ"); //fa
                keys[5].setText(input.charAt(0)+"्ङ"); //nga
                keys[6].setText(input.charAt(0)+"्ऱ"); //ra
                keys[7].setText(input.charAt(0)+"्घ"); //gha
                keys[8].setText(input.charAt(0)+"्झ"); //jha
                keys[9].setText(input.charAt(0)+"्ढ"); //dha
                keys[10].setText(input.charAt(0)+"्ध"); //dha
                keys[11].setText(input.charAt(0)+"्भ"); //bha
                keys[12].setText(input.charAt(0)+"्ळ"); //la
                keys[13].setText(input.charAt(0)+"्ञ"); //nya
                keys[14].setText(input.charAt(0)+"्त"); //t
                keys[15].setText(input.charAt(0)+"्ण"); //na
                keys[16].setText(input.charAt(0)+"्श"); //s
                keys[17].setText(input.charAt(0)+"्ष"); //s
                keys[18].setText(input.charAt(0)+"्ೞ");
                keys[19].setText(input.charAt(0)+"्च"); //cha
                keys[20].setText(input.charAt(0)+"्ट");
            }
            else{
                keys[0].setText(input.charAt(0)+"्ख"+input.substring(1)); //kha
                keys[1].setText(input.charAt(0)+"्छ"+input.substring(1)); //chha
                keys[2].setText(input.charAt(0)+"्ठ"+input.substring(1)); //ta
                keys[3].setText(input.charAt(0)+"्थ"+input.substring(1)); //tha
                keys[4].setText(input.charAt(0)+"्फ"+input.substring(1)); //fa
                keys[5].setText(input.charAt(0)+"्ङ"+input.substring(1)); //nga
                keys[6].setText(input.charAt(0)+"्ऱ"+input.substring(1)); //ra
                keys[7].setText(input.charAt(0)+"्घ"+input.substring(1)); //gha
                keys[8].setText(input.charAt(0)+"्झ"+input.substring(1)); //jha
                keys[9].setText(input.charAt(0)+"्ढ"+input.substring(1)); //dha
                keys[10].setText(input.charAt(0)+"्ध"+input.substring(1)); //dha
                keys[11].setText(input.charAt(0)+"्भ"+input.substring(1)); //bha
                keys[12].setText(input.charAt(0)+"्ळ"+input.substring(1)); //la
                keys[13].setText(input.charAt(0)+"्ञ"+input.substring(1)); //nya
                keys[14].setText(input.charAt(0)+"्त"+input.substring(1)); //t
                keys[15].setText(input.charAt(0)+"्ण"+input.substring(1)); //na
                keys[16].setText(input.charAt(0)+"्श"+input.substring(1)); //s
                keys[17].setText(input.charAt(0)+"्ष"+input.substring(1)); //s
                keys[18].setText(input.charAt(0)+"्ೞ"+input.substring(1));
                keys[19].setText(input.charAt(0)+"्च"+input.substring(1)); //cha
                keys[20].setText(input.charAt(0)+"्ट"+input.substring(1));
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Inserts the suffix val (्य, ्र, ्ल or ्व) into each of keys 0 to 20 as they stand, so those
     * keys must hold a plain setVathulu1 or setVathulu2 page for the same input. handleVathulu
     * calls it only while specialVathulu is false, which keeps that true, and setting the flag
     * makes the next suffix tap rebuild the plain page.
     */
    void setVathuluSpecial(String val){
        try {
            status = STATUS.VATHULU;
            specialVathulu = true;

            // The non-letter keys are set as in setVathulu1, so they are unchanged when this is
            // called from the conjunct layout.
            keys[21].setText("...");
            keys[22].setText("्य"); //ya

            keys[23].setText("्र"); //ra
            keys[23].setVisibility(View.VISIBLE);
            keys[24].setText("्ल"); //la
            keys[24].setVisibility(View.VISIBLE);
            keys[25].setText("्व"); //va
            keys[25].setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) keys[26].getLayoutParams()).weight = (float) 28.57142;
            keys[26].setText(input);

            keys[27].setVisibility(View.GONE);
            keys[28].setVisibility(View.GONE);


            // Each label here is input's first char, halant, the added consonant, then the rest of
            // input; val goes after those first three chars and in front of the rest. Example:
            // "क्कं" with val "्य" becomes "क्क्यं".
            if(input.contains("ं")){
                if (input.length() == 2) {
                    for (int i = 0; i <= 20; i++){
                        String text = keys[i].getText().toString();
                        keys[i].setText(text.substring(0, 1) + text.charAt(1) + text.charAt(2) + val + text.charAt(3));
                    }
                } else {
                    for (int i = 0; i <= 20; i++){
                        String text = keys[i].getText().toString();
                        keys[i].setText(text.substring(0, 1) + text.charAt(1) + text.charAt(2) + val + text.substring(3));
                    }
                }
            } else if (input.length() == 1) {
                // A one-char input has nothing after the cluster, so val goes at the end: "क्क"
                // becomes "क्क्य".
                for (int i = 0; i <= 20; i++)
                    keys[i].setText(keys[i].getText().toString() + val);
            } else {
                // Same insertion as the anusvara case: with input "कि", "क्कि" becomes "क्क्यि",
                // keeping the vowel sign last.
                for (int i = 0; i <= 20; i++) {
                    String text = keys[i].getText().toString();
                    keys[i].setText(text.substring(0, 1) + text.charAt(1) + text.charAt(2) + val + text.substring(3));
                }
            }
        }
        catch(Exception ex){ex.printStackTrace();}
    }


    /**
     * Builds the first conjunct page from input, shaped like setVathulu2 but with a different set
     * of consonants on keys 0 to 20. It resets specialVathulu so the suffix keys start unapplied,
     * and it is how handleGudintalu enters conjunct mode.
     */
    void setVathulu1(){
        try {
            status = STATUS.VATHULU;
            statusVathulu = SELECTION_VATHULU.VATHULU1;
            specialVathulu = false;

            keys[21].setText("...");
            keys[22].setText("्य"); //ya

            keys[23].setText("्र"); //ra
            keys[23].setVisibility(View.VISIBLE);
            keys[24].setText("्ल"); //la
            keys[24].setVisibility(View.VISIBLE);
            keys[25].setText("्व"); //va
            keys[25].setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) keys[26].getLayoutParams()).weight = (float) 28.57142;
            keys[26].setText(input);

            keys[27].setVisibility(View.GONE);
            keys[28].setVisibility(View.GONE);


            // With anusvara the ं stays last: input "कं" gives "क्कं" on key 0, and longer input
            // keeps everything after its first char.
            if(input.contains("ं")){
                if (input.length() == 2) {
                    keys[0].setText(input.charAt(0) + "्क" + input.charAt(1)); //ka
                    keys[1].setText(input.charAt(0) + "्च" + input.charAt(1)); //cha
                    keys[2].setText(input.charAt(0) + "्ट" + input.charAt(1)); //ta
                    keys[3].setText(input.charAt(0) + "्त" + input.charAt(1)); //ta
                    keys[4].setText(input.charAt(0) + "्प" + input.charAt(1)); //pa
                    keys[5].setText(input.charAt(0) + "्य" + input.charAt(1)); //ya
                    keys[6].setText(input.charAt(0) + "्र" + input.charAt(1)); //ra
                    keys[7].setText(input.charAt(0) + "्ग" + input.charAt(1)); //ga
                    keys[8].setText(input.charAt(0) + "्ज" + input.charAt(1)); //ja
                    keys[9].setText(input.charAt(0) + "्ड" + input.charAt(1)); //da
                    keys[10].setText(input.charAt(0) + "्द" + input.charAt(1)); //da
                    keys[11].setText(input.charAt(0) + "्ब" + input.charAt(1)); //ba
                    keys[12].setText(input.charAt(0) + "्ल" + input.charAt(1)); //la
                    keys[13].setText(input.charAt(0) + "्व" + input.charAt(1)); //va
                    keys[14].setText(input.charAt(0) + "्श" + input.charAt(1)); //s
                    keys[15].setText(input.charAt(0) + "्थ" + input.charAt(1)); //th
                    keys[16].setText(input.charAt(0) + "्न" + input.charAt(1)); //n
                    keys[17].setText(input.charAt(0) + "्म" + input.charAt(1)); //m
                    keys[18].setText(input.charAt(0) + "्स" + input.charAt(1)); //sa
                    keys[19].setText(input.charAt(0) + "्ह" + input.charAt(1)); //ha
                    keys[20].setText(input.charAt(0) + "्ध" + input.charAt(1)); //dha
                } else {
                    keys[0].setText(input.charAt(0) + "्क" + input.substring(1)); //ka
                    keys[1].setText(input.charAt(0) + "्च" + input.substring(1)); //cha
                    keys[2].setText(input.charAt(0) + "्ट" + input.substring(1)); //ta
                    keys[3].setText(input.charAt(0) + "्त" + input.substring(1)); //ta
                    keys[4].setText(input.charAt(0) + "्प" + input.substring(1)); //pa
                    keys[5].setText(input.charAt(0) + "्य" + input.substring(1)); //ya
                    keys[6].setText(input.charAt(0) + "्र" + input.substring(1)); //ra
                    keys[7].setText(input.charAt(0) + "्ग" + input.substring(1)); //ga
                    keys[8].setText(input.charAt(0) + "्ज" + input.substring(1)); //ja
                    keys[9].setText(input.charAt(0) + "्ड" + input.substring(1)); //da
                    keys[10].setText(input.charAt(0) + "्द" + input.substring(1)); //da
                    keys[11].setText(input.charAt(0) + "्ब" + input.substring(1)); //ba
                    keys[12].setText(input.charAt(0) + "्ल" + input.substring(1)); //la
                    keys[13].setText(input.charAt(0) + "्व" + input.substring(1)); //va
                    keys[14].setText(input.charAt(0) + "्श" + input.substring(1)); //s
                    keys[15].setText(input.charAt(0) + "्थ" + input.substring(1)); //th
                    keys[16].setText(input.charAt(0) + "्न" + input.substring(1)); //n
                    keys[17].setText(input.charAt(0) + "्म" + input.substring(1)); //m
                    keys[18].setText(input.charAt(0) + "्स" + input.substring(1)); //sa
                    keys[19].setText(input.charAt(0) + "्ह" + input.substring(1)); //ha
                    keys[20].setText(input.charAt(0) + "्ध" + input.substring(1)); //dha
                }
            }
            else if (input.length() == 1){
                keys[0].setText(input.charAt(0) + "्क"); //ka
                keys[1].setText(input.charAt(0) + "्च"); //cha
                keys[2].setText(input.charAt(0) + "्ट" ); //ta
                keys[3].setText(input.charAt(0) + "्त"); //ta
                keys[4].setText(input.charAt(0) + "्प"); //pa
                keys[5].setText(input.charAt(0) + "्य" ); //ya
                keys[6].setText(input.charAt(0) + "्र" ); //ra
                keys[7].setText(input.charAt(0) + "्ग" ); //ga
                keys[8].setText(input.charAt(0) + "्ज" ); //ja
                keys[9].setText(input.charAt(0) + "्ड"); //da
                keys[10].setText(input.charAt(0) + "्द" ); //da
                keys[11].setText(input.charAt(0) + "्ब"); //ba
                keys[12].setText(input.charAt(0) + "्ल" ); //la
                keys[13].setText(input.charAt(0) + "्व" ); //va
                keys[14].setText(input.charAt(0) + "्श" ); //s
                keys[15].setText(input.charAt(0) + "्थ"); //th
                keys[16].setText(input.charAt(0) + "्न" ); //n
                keys[17].setText(input.charAt(0) + "्म" ); //m
                keys[18].setText(input.charAt(0) + "्स"); //sa
                keys[19].setText(input.charAt(0) + "्ह" ); //ha
                keys[20].setText(input.charAt(0) + "्ध");

            }
            else{
                keys[0].setText(input.charAt(0)+"्क"+input.substring(1)); //ka
                keys[1].setText(input.charAt(0) + "्च" + input.substring(1)); //cha
                keys[2].setText(input.charAt(0) + "्ट" + input.substring(1)); //ta
                keys[3].setText(input.charAt(0) + "्त"+ input.substring(1)); //ta
                keys[4].setText(input.charAt(0) + "्प" + input.substring(1)); //pa
                keys[5].setText(input.charAt(0) + "्य" + input.substring(1)); //ya
                keys[6].setText(input.charAt(0) + "्र" + input.substring(1)); //ra
                keys[7].setText(input.charAt(0) + "्ग" + input.substring(1)); //ga
                keys[8].setText(input.charAt(0) + "्ज" + input.substring(1)); //ja
                keys[9].setText(input.charAt(0) + "्ड" + input.substring(1)); //da
                keys[10].setText(input.charAt(0) + "्द" + input.substring(1)); //da
                keys[11].setText(input.charAt(0) + "्ब" + input.substring(1)); //ba
                keys[12].setText(input.charAt(0) + "्ल" + input.substring(1)); //la
                keys[13].setText(input.charAt(0) + "्व" + input.substring(1)); //va
                keys[14].setText(input.charAt(0) + "्श" + input.substring(1)); //s
                keys[15].setText(input.charAt(0) + "्थ"+ input.substring(1)); //th
                keys[16].setText(input.charAt(0) + "्न" + input.substring(1)); //n
                keys[17].setText(input.charAt(0) + "्म" + input.substring(1)); //m
                keys[18].setText(input.charAt(0) + "्स"+ input.substring(1)); //sa
                keys[19].setText(input.charAt(0) + "्ह" + input.substring(1)); //ha
                keys[20].setText(input.charAt(0) + "्ध" + input.substring(1));
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Home layout with the first consonant page. Handlers call it after committing a syllable or
     * suggestion and when leaving the vowel, vowel-sign and symbol layouts. "..." on key 14 flips
     * pages and "अ" on key 15 opens the vowels.
     */
    void setConsonants1(){
        try
        {
            status = STATUS.CONSONENTS;
            statusConsonants = SELECTION_CONSONANT.CONSONANTS1;
            keys[23].setVisibility(View.GONE);
            keys[24].setVisibility(View.GONE);
            keys[25].setVisibility(View.GONE);

            keys[28].setVisibility(View.VISIBLE);

            ((LinearLayout.LayoutParams) keys[26].getLayoutParams()).weight = (float) 14.28571;
            keys[26].setVisibility(View.VISIBLE);
            keys[27].setVisibility(View.VISIBLE);

            keys[0].setText("क"); //ka
            keys[1].setText("च"); //cha
            keys[2].setText("ट"); //ta
            keys[3].setText("त"); //ta
            keys[4].setText("प"); //pa
            keys[5].setText("य"); //ya
            keys[6].setText("र"); //ra
            keys[7].setText("ग"); //ga
            keys[8].setText("ज"); //ja
            keys[9].setText("ड"); //da
            keys[10].setText("द"); //da
            keys[11].setText("ब"); //ba
            keys[12].setText("ल"); //la
            keys[13].setText("व"); //va
            keys[14].setText("...");
            keys[15].setText("अ");
            keys[16].setText("न");
            keys[17].setText("म"); //m
            keys[18].setText("स");
            keys[19].setText("ह");
            keys[20].setText("←"); //backspace
            keys[21].setText("@");
            keys[22].setText(",");
            keys[23].setText("˽");
            keys[26].setText(".");
            keys[27].setText("↵");
            keys[28].setText("___");
        }
        catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Second consonant page, including the clusters ज्ञ and क्ष; taps still go through
     * handleConsonents, where "..." returns to page one.
     */
    void setConsonants2(){
        try {
            status  = STATUS.CONSONENTS;
            statusConsonants = SELECTION_CONSONANT.CONSONANTS2;
            keys[23].setVisibility(View.GONE);
            keys[24].setVisibility(View.GONE);
            keys[25].setVisibility(View.GONE);

            keys[28].setVisibility(View.VISIBLE);

            ((LinearLayout.LayoutParams) keys[26].getLayoutParams()).weight = (float) 14.28571;
            keys[26].setVisibility(View.VISIBLE);
            keys[27].setVisibility(View.VISIBLE);


            keys[0].setText("ख"); //kha
            keys[1].setText("छ"); //chha
            keys[2].setText("ठ"); //ta
            keys[3].setText("थ"); //tha
            keys[4].setText("फ"); //fa
            keys[5].setText("ङ"); //nga
            // A multi-char label becomes input as a whole, so vowel signs attach after the full
            // cluster, and setVathulu1 and setVathulu2 insert their consonant after its first
            // char.
            keys[6].setText("ज्ञ");
            keys[7].setText("घ"); //gha
            keys[8].setText("झ"); //jha
            keys[9].setText("ढ"); //dha
            keys[10].setText("ध"); //dha
            keys[11].setText("भ"); //bha
            keys[12].setText("ळ"); //la
            keys[13].setText("ञ"); //nya
            keys[14].setText("...");
            keys[15].setText("ण");
            keys[16].setText("श");
            keys[17].setText("ष");
            keys[18].setText("क्ष");
            // In this mode "क" is an ordinary consonant, because handleConsonents has no special
            // case for it.
            keys[19].setText("क");
            keys[20].setText("←"); //backspace
            keys[21].setText("@");
            keys[22].setText(",");
            keys[23].setText("˽");
            keys[26].setText(".");
            keys[27].setText("↵");
            keys[28].setText("___");
        }
        catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Digit layout: Devanagari digits on keys 0 to 9 and ASCII digits on the remaining letter
     * keys. It also resets statusConsonants, and it reads applicationPreferences, so onCreate must
     * have run.
     */
    void setSymbols1(){
        try {
            status = STATUS.SYMBOLS;
            statusSymbols = SELECTION_SYMBOLS.SYMBOLS1;
            statusConsonants = SELECTION_CONSONANT.CONSONANTS1;
            keys[23].setVisibility(View.GONE);
            keys[24].setVisibility(View.GONE);
            keys[25].setVisibility(View.GONE);

            keys[28].setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) keys[26].getLayoutParams()).weight = (float) 14.28571;
            keys[26].setVisibility(View.VISIBLE);
            keys[27].setVisibility(View.VISIBLE);

            // Key 14 stays "..." for the second symbol page, so the ASCII digits skip it and 9
            // lands on keys[22].
            keys[0].setText("०"); //zero
            keys[1].setText("१");
            keys[2].setText("२");
            keys[3].setText("३");
            keys[4].setText("४");
            keys[5].setText("५");
            keys[6].setText("६");
            keys[7].setText("७");
            keys[8].setText("८");
            keys[9].setText("९");
            keys[10].setText("0");
            keys[11].setText("1");
            keys[12].setText("2");
            keys[13].setText("3");
            keys[14].setText("...");
            keys[15].setText("4");
            keys[16].setText("5");
            keys[17].setText("6");
            keys[18].setText("7");
            keys[19].setText("8");
            keys[20].setText("←"); //backspace

            // The chat-head character labels the key that handleSymbols treats as the way back to
            // consonants.
            keys[21].setText(applicationPreferences.chatHeadCharacter);
            keys[22].setText("9");
            keys[23].setText("˽");
            keys[26].setText(".");
            keys[27].setText("↵");
            keys[28].setText("___");
        }
        catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Punctuation page. It leaves statusSymbols and the layout of keys 26 and 27 as they are:
     * handleSymbols records the page after calling it, and it is called only from the symbol
     * layout, where setSymbols1 has already shown those keys at normal weight.
     */
    void setSymbols2(){
        try {
            status = STATUS.SYMBOLS;
            statusConsonants = SELECTION_CONSONANT.CONSONANTS1;
            keys[23].setVisibility(View.GONE);
            keys[24].setVisibility(View.GONE);
            keys[25].setVisibility(View.GONE);

            keys[28].setVisibility(View.VISIBLE);


            keys[0].setText("!");
            keys[1].setText("@");
            keys[2].setText("#");
            keys[3].setText("$");
            keys[4].setText("%");
            keys[5].setText("^");
            keys[6].setText("&");
            keys[7].setText("*");
            keys[8].setText("(");
            keys[9].setText(")");
            keys[10].setText("-");
            keys[11].setText("_");
            keys[12].setText("+");
            keys[13].setText("/");
            keys[14].setText("...");
            keys[15].setText("?");
            keys[16].setText(">");
            keys[17].setText("<");
            keys[18].setText(":");
            keys[19].setText(";");
            keys[20].setText("←"); //backspace
            keys[21].setText(applicationPreferences.chatHeadCharacter);
            keys[22].setText("\"");
            keys[23].setText("˽");
            // keys[26] shows an apostrophe here, so the dot position types a symbol on this page.
            keys[26].setText("'");
            keys[27].setText("↵");
            keys[28].setText("___");
        }
        catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Vowel-sign layout for the consonant in input. Key 0 is input alone and most letter keys are
     * input plus a dependent vowel sign, nukta or halant, so one tap yields a whole syllable. It
     * clears specialValueApplied; handleGudintalu reads taps in this mode.
     */
    void setGudintalu(){
        try {
            status = STATUS.GUDINTALU;
            specialValueApplied = false;
            keys[23].setVisibility(View.GONE);
            keys[24].setVisibility(View.GONE);
            keys[25].setVisibility(View.GONE);

            keys[28].setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) keys[26].getLayoutParams()).weight = (float) 14.28571;
            keys[26].setVisibility(View.VISIBLE);
            keys[27].setVisibility(View.VISIBLE);


            keys[0].setText(input); //a
            keys[1].setText(input+"ि"); //i
            keys[2].setText(input+"ु"); //u
            keys[3].setText(input+"ृ"); //ri
            keys[4].setText(input+"ॆ"); //e
            keys[5].setText(input+"ॊ"); //o
            keys[6].setText(input+"ॅ"); //candra e
            keys[7].setText(input+"ा"); //aa
            keys[8].setText(input+"ी"); //ee
            keys[9].setText(input+"ू"); //oo
            keys[10].setText(input+"ॄ"); //ri
            keys[11].setText(input+"े"); //e
            keys[12].setText(input+"ो"); //o
            keys[13].setText(input+"ॉ"); //o
            keys[14].setText("...");

                // ं and ः are shown bare; handleGudintalu matches these exact labels to toggle
                // setGudintaluSpecial.
                keys[15].setText("ं");
                keys[16].setText("ः");

            keys[17].setText(input+"़"); //har ka neeche dot

            keys[18].setText(input+"ै"); //ai

            keys[19].setText(input+"ौ"); //au
            keys[20].setText(input+"्"); //halant
            keys[21].setText("@");
            keys[22].setText(",");
            keys[23].setText("˽");
            keys[26].setText(".");
            keys[27].setText("↵");
            keys[28].setText("___");
            ((LinearLayout.LayoutParams) keys[26].getLayoutParams()).weight = (float) 28.57142;
            // The later settings win: keys[26] ends up showing input at double weight and keys[27]
            // hidden, while keys[28] stays as the space key.
            keys[26].setText(input);
            keys[27].setVisibility(View.GONE);
        }
        catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Same labels as setGudintalu with val (ं or ः) appended to each syllable, e.g. input "क" and
     * val "ं" give "किं" on key 1. Keys 15 and 16 keep their bare labels so a second tap can undo
     * it.
     */
    void setGudintaluSpecial(String val){
        try {
            specialValueApplied = true;
            status = STATUS.GUDINTALU;

            keys[23].setVisibility(View.GONE);
            keys[24].setVisibility(View.GONE);
            keys[25].setVisibility(View.GONE);

            keys[28].setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) keys[26].getLayoutParams()).weight = (float) 14.28571;
            keys[26].setVisibility(View.VISIBLE);
            keys[27].setVisibility(View.VISIBLE);

            keys[0].setText(input+val); //a
            keys[1].setText(input+"ि"+val); //i
            keys[2].setText(input+"ु"+val); //u
            keys[3].setText(input+"ृ"+val); //ri
            keys[4].setText(input+"ॆ"+val); //e
            keys[5].setText(input+"ॊ"+val); //o
            keys[6].setText(input+"ॅ"+val); //candra e
            keys[7].setText(input+"ा"+val); //aa
            keys[8].setText(input+"ी"+val); //ee
            keys[9].setText(input+"ू"+val); //oo
            keys[10].setText(input+"ॄ"+val); //ri
            keys[11].setText(input+"े"+val); //e
            keys[12].setText(input+"ो"+val); //o
            keys[13].setText(input+"ॉ"+val); //o
            keys[14].setText("...");

                keys[15].setText("ं");
                keys[16].setText("ः");

            keys[17].setText(input+"़"+val); //har ka neeche dot

            keys[18].setText(input+"ै"+val); //ai

            keys[19].setText(input+"ौ"+val); //au

            keys[20].setText(input+"्"+val); //halant

            keys[21].setText("@");
            keys[22].setText(",");
            keys[23].setText("˽");
            keys[26].setText(".");
            keys[27].setText("↵");
            keys[28].setText("___");
            ((LinearLayout.LayoutParams) keys[26].getLayoutParams()).weight = (float) 28.57142;
            keys[26].setText(input);
            keys[27].setVisibility(View.GONE);
        }
        catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Applies the key-size preference and makes this fragment the click listener of every key. It
     * must run after onCreateView has bound the keys; an exception inside the loop leaves the
     * remaining keys without a listener.
     */
    void init(){
        try
        {
            // 20 is kept when the preference matches none of the four sizes, the same value as
            // MEDIUM.
            float size = 20;
            switch (ApplicationPreferences.GetInstance(getContext()).getKeySize()){
                case ApplicationPreferences.SMALL: size = 18; break;
                case ApplicationPreferences.MEDIUM: size = 20; break;
                case ApplicationPreferences.LARGE: size = 22; break;
                case ApplicationPreferences.EXTRA_LARGE: size =  24; break;
            }
            for(TextView tv : keys){
                tv.setOnClickListener(this);
                tv.setTextSize(size);
                // One line per key, so longer cluster labels stay on a single line.
                tv.setMaxLines(1);
            }

        }catch(Exception ex){ex.printStackTrace();}
    }

    /**
     * Copies the bundled word database from the app assets into the database directory on a
     * background thread, only when no file of that name exists yet, then deletes two older
     * database files if present. It returns before the copy finishes.
     */
    private void copyDatabase(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The parent of the database path is the app's database directory; mkdir
                    // creates it when missing.
                    File folder = getContext().getDatabasePath("HindiWordsDatabase.db").getParentFile();


                    File databaseFile = new File(folder, "HindiWordsDatabase.db");
                    if (!databaseFile.exists()) {
                        folder.mkdir();
                        InputStream inputStream = getContext().getAssets().open("HindiWordsDatabase.db");
                        OutputStream outputStream = new FileOutputStream(databaseFile);
                        byte[] buffer = new byte[1024];
                        int length;
                        // Copies in 1024-byte chunks until read signals the end of the stream with
                        // -1.
                        while ((length = inputStream.read(buffer)) > 0)
                            outputStream.write(buffer, 0, length);
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();
                    }

                    // Files under the older names are removed; the result of delete is ignored.
                    File oldWordsFile = new File(folder, "cjphindiwords.db");
                    if (oldWordsFile.exists())
                        oldWordsFile.delete();

                    File oldCommonWordsFile = new File(folder, "cjphindicommonwords.db");
                    if (oldCommonWordsFile.exists())
                        oldCommonWordsFile.delete();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sets up the shared preference object, ads, the interstitial helper and the word helper
     * before any view exists; copyDatabase starts first and runs in the background while the rest
     * continues.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            copyDatabase();
            // onCreateView, setSymbols1, setSymbols2 and the handlers read this field, so it is
            // assigned here before the view is built.
            applicationPreferences = ApplicationPreferences.GetInstance(getContext());
            // These values are written onto the preference instance; of them, this file reads back
            // only interstitialID and chatHeadCharacter.
            applicationPreferences.databaseName = "HindiWordsDatabase.db";
            applicationPreferences.tableName = "HindiWordsTable";
            applicationPreferences.helpImageCount = 3;
            MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
            applicationPreferences.interstitialID = "ca-app-pub-0000000000000000/0000000000";
            applicationPreferences.chatHeadCharacter = "म";
            applicationPreferences.InAppPurchaseName = "hindi_keyboard_no_ads";
            // Stored intent that brings MainActivity to the front; FLAG_ACTIVITY_NEW_TASK lets it
            // be started from a context that is not an activity.
            applicationPreferences.mainIntent = new Intent(getContext(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            interstitialHelper = new InterstitialHelper(getContext().getApplicationContext(), applicationPreferences.interstitialID);

            // One helper per fragment instance; the suggestion methods, addWord and the suggestion
            // click all use it.
            wordHelper = new WordHelper(getContext());
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Inflates the keyboard layout, wires the suggestion list, the toolbar icons and the 29 keys,
     * prepares editText, then shows the first consonant page. Everything after inflation is inside
     * one try, so an exception leaves the rest unwired but the view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_main, container, false);
        try {
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP){
                ((TextView)v.findViewById(R.id.icon2)).setText("*");
                ((TextView)v.findViewById(R.id.icon4)).setText("-");
            }

            //==============================RecyclerView

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

            // Suggestions scroll horizontally in a single row.
            recyclerViewSuggestion = (RecyclerView) v.findViewById(R.id.recycler_Suggestions);
            recyclerViewSuggestion.setLayoutManager(layoutManager);
            recyclerViewSuggestionAdapter = new RecyclerView.Adapter<SuggestionViewHolder>() {
                @Override
                public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    // Each item's click listener is attached once here and reads the tapped view's
                    // text at click time, so a recycled holder inserts whatever word it currently
                    // shows.
                    View view = inflater.inflate(R.layout.listview_suggestion, parent, false);
                    view.findViewById(R.id.item_suggestion).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                TextView text =(TextView)v;
                                // strip the partially typed word before inserting the suggestion
                                while(editText.getText().length() > 0)
                                {
                                    // If the text contains no space, newline, dot or comma, the
                                    // loop empties it. Example: "राम हम" with suggestion "हमारा"
                                    // loses "म" and "ह", stops at the space, and becomes "राम
                                    // हमारा ".
                                    if(editText.getText().charAt(editText.getText().length()-1) == ' '
                                        || editText.getText().charAt(editText.getText().length()-1) == '\n'
                                            || editText.getText().charAt(editText.getText().length()-1) == '.'
                                            || editText.getText().charAt(editText.getText().length()-1) == ',')
                                        break;
                                    else
                                        editText.getText().delete(editText.getText().length()-1, editText.getText().length());

                                }
                                // A space follows the suggestion, and the typing state is reset
                                // here directly; addWord is not called, so the word goes to
                                // UpdateFrequency instead of AddWord.
                                editText.getText().append(text.getText().toString());
                                editText.getText().append(" ");
                                // Back to the home layout even if a vowel-sign or conjunct layout
                                // was open; any pending input is dropped without being typed.
                                setConsonants1();
                                wordHelper.UpdateFrequency(text.getText().toString());
                                firstLetter = "";
                                currentWord = "";
                                clearSuggestions();
                                // Cleared so the next word typed can be stored.
                                ignoreWord = false;
                            }
                            catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });

                    return new SuggestionViewHolder(view);
                }

                // Reads suggestions directly, so every change to that list must be followed by
                // notifyDataSetChanged before rows are bound again.
                @Override
                public void onBindViewHolder(SuggestionViewHolder holder, int position) {
                    ((TextView)holder.itemView.findViewById(R.id.item_suggestion)).setText(suggestions.get(position));
                }

                @Override
                public int getItemCount() {
                    // The count comes from the same list that onBindViewHolder reads.
                    return suggestions.size();
                }


            };
            recyclerViewSuggestion.setAdapter(recyclerViewSuggestionAdapter);

            // The chat-head icon shows the configured character. Tapping it copies the whole text
            // to the clipboard, sends the task to the background and starts ChatHeadService.
            TextView chatHead = (TextView)v.findViewById(R.id.icon5);
            chatHead.setText(applicationPreferences.chatHeadCharacter);
            chatHead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try
                    {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The text serves both as the clip label and as its content.
                        ClipData clip = ClipData.newPlainText(editText.getText().toString(), editText.getText().toString());
                        clipboard.setPrimaryClip(clip);
                        // With true, moveTaskToBack works even when this activity is not the root
                        // of its task.
                        getActivity().moveTaskToBack(true);
                        getActivity().startService(new Intent(getActivity(), ChatHeadService.class));
                    }
                    catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
            // icon4 empties the text; firstLetter, currentWord and the suggestions are left as
            // they are.
            v.findViewById(R.id.icon4).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editText.getText().clear();
                }
            });

        // Help and Settings open without animation; onResume re-reads the size preferences when
        // this fragment comes back.
        v.findViewById(R.id.icon1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Help.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
            }
        });

        v.findViewById(R.id.icon2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Settings.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
            }
        });

        // Shares the text as plain text through ACTION_SEND; an empty field does nothing.
        v.findViewById(R.id.icon3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!editText.getText().toString().isEmpty()) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                }
            }
        });

            // keys[i] gets R.id.key(i+1); init and setConsonants1 below rely on all 29 being
            // bound.
            keys[0]= (TextView)v.findViewById(R.id.key1);
            keys[1]= (TextView)v.findViewById(R.id.key2);
            keys[2]= (TextView)v.findViewById(R.id.key3);
            keys[3]= (TextView)v.findViewById(R.id.key4);
            keys[4]= (TextView)v.findViewById(R.id.key5);
            keys[5]= (TextView)v.findViewById(R.id.key6);
            keys[6]= (TextView)v.findViewById(R.id.key7);
            keys[7]= (TextView)v.findViewById(R.id.key8);
            keys[8]= (TextView)v.findViewById(R.id.key9);
            keys[9]= (TextView)v.findViewById(R.id.key10);
            keys[10]= (TextView)v.findViewById(R.id.key11);
            keys[11]= (TextView)v.findViewById(R.id.key12);
            keys[12]= (TextView)v.findViewById(R.id.key13);
            keys[13]= (TextView)v.findViewById(R.id.key14);
            keys[14]= (TextView)v.findViewById(R.id.key15);
            keys[15]= (TextView)v.findViewById(R.id.key16);
            keys[16]= (TextView)v.findViewById(R.id.key17);
            keys[17]= (TextView)v.findViewById(R.id.key18);
            keys[18]= (TextView)v.findViewById(R.id.key19);
            keys[19]= (TextView)v.findViewById(R.id.key20);
            keys[20]= (TextView)v.findViewById(R.id.key21);
            keys[21]= (TextView)v.findViewById(R.id.key22);
            keys[22]= (TextView)v.findViewById(R.id.key23);
            keys[23]= (TextView)v.findViewById(R.id.key24);
            keys[24]= (TextView)v.findViewById(R.id.key25);
            keys[25]= (TextView)v.findViewById(R.id.key26);
            keys[26]= (TextView)v.findViewById(R.id.key27);
            keys[27]= (TextView)v.findViewById(R.id.key28);
            keys[28]= (TextView)v.findViewById(R.id.key29);
            editText = (EditText)v.findViewById(R.id.editContainer);
            // Stops the system keyboard from opening when editText takes focus, so the keys below
            // are the input; the call exists only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                editText.setShowSoftInputOnFocus(false);
            }
            // Focus gives the field a visible cursor; typed text still goes to the end through
            // append.
            editText.requestFocus();

            // Clears the stored text when the screen starts afresh; when the view is recreated,
            // e.g. on rotation, onResume restores whatever onPause or onStop saved.
            if (savedInstanceState == null)
                applicationPreferences.setText("");
            // Starts from an empty field; onResume, which runs after this, fills it from the saved
            // text.
            editText.getText().clear();
            // These sizes are replaced by onResume with a larger scale (20 to 32), and since
            // onResume runs after this method, its sizes are the ones shown.
            switch (applicationPreferences.getTextSize())
            {
                case ApplicationPreferences.SMALL: editText.setTextSize(18); break;
                case ApplicationPreferences.MEDIUM: editText.setTextSize(20); break;
                case ApplicationPreferences.LARGE: editText.setTextSize(22); break;
                case ApplicationPreferences.EXTRA_LARGE: editText.setTextSize(24); break;
            }
            // Keys must be bound before init and the first layout; setConsonants1 also sets
            // status, so onClick starts in consonant mode.
            init();
            setConsonants1();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        return v;
    }

    /**
     * Restores the saved text and re-applies both size preferences each time the fragment resumes,
     * so size changes made elsewhere show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        try
        {
            // The saved text comes from onPause or onStop, or is empty after a fresh start because
            // onCreateView cleared it.
            editText.setText(applicationPreferences.getText());
            // Puts the cursor after the restored text.
            editText.setSelection(editText.getText().length());
            switch (applicationPreferences.getTextSize())
            {
                case ApplicationPreferences.SMALL: editText.setTextSize(20); break;
                case ApplicationPreferences.MEDIUM: editText.setTextSize(24); break;
                case ApplicationPreferences.LARGE: editText.setTextSize(28); break;
                case ApplicationPreferences.EXTRA_LARGE: editText.setTextSize(32); break;
            }
            // Same mapping as init, repeated so a changed key-size preference is applied on
            // return; unknown values keep 20.
            int size= 20;
            switch (applicationPreferences.getKeySize()) {
                case ApplicationPreferences.SMALL: size  = 18; break;
                case ApplicationPreferences.MEDIUM: size = 20;
                    break;
                case ApplicationPreferences.LARGE:
                    size = 22;
                    break;
                case ApplicationPreferences.EXTRA_LARGE:
                    size = 24;
                    break;
            }
            for(TextView item: keys)
                item.setTextSize(size);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Saves the text so onResume can restore it after the fragment comes back or its view is
     * recreated.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            applicationPreferences.setText(editText.getText().toString());
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Saves the same text again; a later onResume reads whichever save came last.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            applicationPreferences.setText(editText.getText().toString());
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Stops the service that the chat-head icon starts, so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getActivity().stopService(new Intent(getActivity(), ChatHeadService.class));
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    //===================================================
    public static final int CODE_DRAW_OVER_OTHER_APP_PERMISSION = 2084;
    /**
     * Request codes for the overlay-settings activity and the SYSTEM_ALERT_WINDOW permission
     * request made from onClick.
     */
    public static final int MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW = 1976;
    /**
     * Created in onCreate; onClick asks it to show an ad when the click count passes the limit.
     */
    InterstitialHelper interstitialHelper;
    /**
     * Shared settings and counters, assigned in onCreate and read throughout the fragment; null
     * until then.
     */
    ApplicationPreferences applicationPreferences;
    /**
     * Single handler for all 29 keys. It may prompt for the overlay permission, dispatches on the
     * current mode, and then counts the click, which paces the prompt and the interstitial.
     */
    @Override
    public void onClick(View v) {

        // The permission prompt, the dispatch and the counting run in this order on every tap; any
        // exception is caught and printed, so one failing tap does not stop the next.
        try {

            //========================== Permission =================================
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only on API 23 and above, and only while the app may not draw over other apps.
                if (!android.provider.Settings.canDrawOverlays(getActivity())) {
                    // The count is read before this tap adds one, so the prompt appears at counts
                    // 0, 75, 150 and so on. With ads on, the count returns to 0 after each
                    // interstitial, so the prompt can also come on the tap after that reset.
                    if (((applicationPreferences.getClicks() % 75) == 0)) {
                        // The message is assembled from three string resources around the app
                        // name.
                        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                        dialog.setTitle("Disply over other apps permission");
                        String message = getString(R.string.alert1);
                        message += getString(R.string.alert2);
                        message += getString(R.string.app_name);
                        message += getString(R.string.alert3);
                        dialog.setMessage(message);
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "Allow", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (!android.provider.Settings.canDrawOverlays(getActivity())) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                            Uri.parse("package:" + getActivity().getPackageName()));
                                    startActivityForResult(intent, CODE_DRAW_OVER_OTHER_APP_PERMISSION);
                                }

                                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SYSTEM_ALERT_WINDOW)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW);
                                }

                                dialog.dismiss();
                            }
                        });
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Later", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }
            }

            // Each registered view is a key TextView; its label, and in some modes its tag,
            // decides what the tap does.
            TextView tv = (TextView) v;
            if (tv == null)
                return;
            // The tap is read by the mode that was active when it happened; the handler may switch
            // the layout, and the next tap sees the new status.
            switch (status) {
                case VOWELS:
                    handleVowels(tv);
                    break;
                case CONSONENTS:
                    handleConsonents(tv);
                    break;
                case GUDINTALU:
                    handleGudintalu(tv);
                    break;
                case VATHULU:
                    handleVathulu(tv);
                    break;
                case SYMBOLS:
                    handleSymbols(tv);
                    break;
            }

            try {
                // Counts every click. While ads are enabled, more than NO_OF_CLICKS shows an
                // interstitial and restarts the count at 0.
                applicationPreferences.setClicks(applicationPreferences.getClicks() + 1);
                if (applicationPreferences.getShowAds()) {
                    if (applicationPreferences.getClicks() > ApplicationPreferences.NO_OF_CLICKS) {
                        interstitialHelper.showInterstitial();
                        applicationPreferences.setClicks(0);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    void showNextWordSuggestions(){

    }

    /**
     * Symbol mode: "..." flips between the two symbol pages, the chat-head character key returns
     * to consonants, the shared control keys work as in the other modes, and anything else is
     * typed as is.
     */
    void handleSymbols(TextView tv){
        try
        {
            String value = tv.getText().toString();
            if(value.equals("...")){
                if(statusSymbols == SELECTION_SYMBOLS.SYMBOLS1){
                    setSymbols2();
                    statusSymbols = SELECTION_SYMBOLS.SYMBOLS2;
                }
                else{
                    setSymbols1();
                    statusSymbols = SELECTION_SYMBOLS.SYMBOLS1;
                }
            }
            else if(value.equals("___")) { handleSpace();}
            else if(value.equals("↵")) { handleEnter();}
            else if(value.equals("←")) { handleBackspace();}
            else if (value.equals(applicationPreferences.chatHeadCharacter)){
                // Leaves symbol mode; statusSymbols keeps its value, but setSymbols1, the way into
                // this mode, always reopens page one.
                setConsonants1();
            }
            else if (value.equals(".")){
                handleDot();
            }
            else if (value.equals(",")) {
                handleComma();
            }
            else {
                // A typed symbol ends word tracking: suggestions are cleared, and the letters
                // typed before the next separator will not be stored.
                editText.append(value);
                ignoreWord = true;
                clearSuggestions();
                firstLetter = "";
                currentWord = "";
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Vowel-sign mode, with the consonant held in input. Keys with certain tags commit their
     * syllable at once, other syllable keys open the conjunct layout built on that syllable, and ं
     * or ः toggle setGudintaluSpecial.
     */
    void handleGudintalu(TextView tv){
        try
        {
            String value = tv.getText().toString();

            if(value.equals("...")){
                // Abandons the consonant without typing it; firstLetter is cleared only if nothing
                // of the word has been typed, since it was then set from this consonant by
                // handleConsonents.
                if(currentWord.isEmpty())
                    firstLetter = "";
                setConsonants1();
            }
            else if (value.equals("@")){
                setSymbols1();
            }
            else if (value.equals(",")) {
                handleComma();
            }
            else if (value.equals("___")) {
                handleSpace();
            }
            else if (value.equals("ं")) {
                // Toggle: the first tap appends the mark to every syllable key, the second
                // restores the plain keys.
                if(specialValueApplied)
                    setGudintalu();
                else
                    setGudintaluSpecial(value);
            }
            else if (value.equals("ः")) {
                if(specialValueApplied)
                    setGudintalu();
                else
                    setGudintaluSpecial(value);
            }
            else if( (tv.getTag().toString().equals("27")) || (tv.getTag().toString().equals("7")) || (tv.getTag().toString().equals("21"))  || (tv.getTag().toString().equals("18"))  || (tv.getTag().toString().equals("14"))) {
                // Keys tagged 27, 7, 21, 18 or 14 type their label directly and return to
                // consonants. Every key reaching this test needs a tag, or getTag().toString()
                // throws and the catch drops the tap.
                editText.append(value);
                // The syllable joins currentWord; a word's first letter starts a new query, while
                // later syllables narrow the cached results.
                currentWord = currentWord + value;
                if(firstLetter.equals("")){
                    firstLetter = value;
                    addSuggestions();
                }
                else
                    updateSuggestions();
                setConsonants1();
            }
            else{

                // Filters suggestions by currentWord plus this syllable before it is typed, so the
                // list already reflects the choice.
                updateSuggestionsSpecial(value);

                // The chosen syllable, e.g. "कि", becomes input, so setVathulu1 offers clusters
                // such as "क्कि" built on it; nothing is typed yet.
                input = value;
                setVathulu1();
                status = STATUS.VATHULU;

            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Conjunct mode. Keys tagged 23 to 26 toggle a य, र, ल or व suffix on the cluster keys, "..."
     * switches between the two conjunct pages, the controls behave as in the other modes, and any
     * other key types its label and returns to consonants.
     */
    void handleVathulu(TextView tv){
        try
        {
            String value = tv.getText().toString();
            // Each suffix branch rebuilds the plain page when a suffix is already applied and
            // otherwise adds its own suffix through setVathuluSpecial; statusVathulu picks which
            // plain page to rebuild.
            if (tv.getTag().toString().equals("23"))
            {
                if (statusVathulu == SELECTION_VATHULU.VATHULU1)
                {
                    if(specialVathulu)
                        setVathulu1();
                    else{
                        setVathuluSpecial("्य");
                    }
                }
                else
                {
                    if(specialVathulu)
                        setVathulu2();
                    else{
                        setVathuluSpecial("्य");
                    }
                }
            }
            else if (tv.getTag().toString().equals("24"))
            {
                if (statusVathulu == SELECTION_VATHULU.VATHULU1)
                {
                    if(specialVathulu)
                        setVathulu1();
                    else{
                        setVathuluSpecial("्र");
                    }
                }
                else
                {
                    if(specialVathulu)
                        setVathulu2();
                    else{
                        setVathuluSpecial("्र");
                    }
                }
            }
            else if (tv.getTag().toString().equals("25"))
            {
                if (statusVathulu == SELECTION_VATHULU.VATHULU1)
                {
                    if(specialVathulu)
                        setVathulu1();
                    else{
                        setVathuluSpecial("्ल");
                    }
                }
                else
                {
                    if(specialVathulu)
                        setVathulu2();
                    else{
                        setVathuluSpecial("्ल");
                    }
                }
            }
            else if (tv.getTag().toString().equals("26"))
            {
                if (statusVathulu == SELECTION_VATHULU.VATHULU1)
                {
                    if(specialVathulu)
                        setVathulu1();
                    else{
                        setVathuluSpecial("्व");
                    }
                }
                else
                {
                    if(specialVathulu)
                        setVathulu2();
                    else{
                        setVathuluSpecial("्व");
                    }
                }
            }
            else if(value.equals("___")) { handleSpace();}
            else if(value.equals("←")) { handleBackspace();}
            else if(value.equals("↵")) { handleEnter();}
            else if(value.equals("...")){
                // Switching pages builds a fresh page and drops any applied suffix, since
                // setVathulu1 and setVathulu2 clear specialVathulu.
                if(statusVathulu == SELECTION_VATHULU.VATHULU1) {
                    setVathulu2();
                }
                else{
                    setVathulu1();
                }
            }
            else if (value.equals("అ")) {
                setVowels();
            }
            else if (value.equals(".")){
                handleDot();
            }
            else if (value.equals(",")) {
                handleComma();
            }
            else if (value.equals("@")) {
                setSymbols1();
            }
            else {
                // Types the chosen cluster, e.g. "क्कि", and updates the word the same way a
                // committed vowel-sign key does.
                editText.append(value);
                currentWord = currentWord + value;
                if(firstLetter.equals("")){
                    firstLetter = value;
                    addSuggestions();
                }
                else
                    updateSuggestions();
                setConsonants1();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Vowel mode: control keys act as in the other modes, "..." and "क" go back to consonants, ं
     * toggles the anusvara forms, and any other key types its label.
     */
    void handleVowels(TextView tv) {
        try {
            String value = tv.getText().toString();
            if (value.equals("___")) {
                handleSpace();
            }
            else if(value.equals("←")) { handleBackspace();}
            else if(value.equals("↵")) { handleEnter();}
            else if(value.equals("...")){
                setConsonants1();
            }
            else if(value.equals("क")){
                    setConsonants1();
            }
            else if (value.equals(".")){
                handleDot();
            }
            else if (value.equals(",")) {
                handleComma();
            }
            else if (value.equals("@")) {
                setSymbols1();
            }
            else if (value.equals("ं")) {
                if(anusvaraApplied)
                    setVowels();
                else
                setVowelsWithAnusvara();
            }
            else {
                // A vowel can start a word, in which case it becomes firstLetter and the query key
                // for suggestions.
                editText.append(value);
                currentWord = currentWord + value;
                if(firstLetter.equals("")){
                    firstLetter = value;
                    addSuggestions();
                }
                else
                    updateSuggestions();
                setConsonants1();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Consonant mode: a letter key is not typed but stored in input, opening its vowel-sign
     * layout; "..." switches consonant pages and "अ" opens the vowels.
     */
    void handleConsonents(TextView tv){
        try {
            String value = tv.getText().toString();
            if (value.equals("___")) {
                handleSpace();
            }
            else if (value.equals("←")) {
                handleBackspace();
            }
            else if (value.equals("↵")) {
                handleEnter();
            }
            else if (value.equals("...")) {
                // The page is recorded both inside setConsonants1 or setConsonants2 and here, with
                // the same value.
                if(statusConsonants == SELECTION_CONSONANT.CONSONANTS1)
                {
                    setConsonants2();
                    statusConsonants = SELECTION_CONSONANT.CONSONANTS2;
                }
                else
                {
                    setConsonants1();
                    statusConsonants = SELECTION_CONSONANT.CONSONANTS1;
                }
            }
            else if (value.equals("अ")) {
                setVowels();
            }
            else if (value.equals(".")){
                handleDot();
            }
            else if (value.equals(",")) {
                handleComma();
            }
            else if (value.equals("@")) {
                setSymbols1();
            }
            else
            {
                // The consonant waits in input; the text changes only when a key in the next
                // layout is tapped.
                input = value;
                setGudintalu();

                // A consonant starting a word runs a fresh query keyed on it. Otherwise the cached
                // results are filtered by currentWord plus this consonant: with "न" typed, tapping
                // "म" keeps words starting with "नम".
                if(firstLetter.isEmpty()) {
                    firstLetter = value;
                    addSuggestions();
                }
                else{
                    updateSuggestionsSpecial(value);
                }

                status = STATUS.GUDINTALU;
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Removes the last char of the text, whatever the mode or cursor, and stops tracking the
     * current word; the layout stays as it is.
     */
    void handleBackspace(){
        try {
            int len = editText.getText().length();
            if (len > 0) {
                // Deletes one UTF-16 unit: for "कि" only the vowel sign "ि" goes, leaving "क".
                editText.getText().delete(len - 1, len);
            }
            // With tracking cleared and ignoreWord set, the rest of this word will not be stored
            // at the next separator.
            ignoreWord = true;
            firstLetter = "";
            currentWord = "";
            clearSuggestions();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Appends a newline and closes the word like the other separators.
     */
    void handleEnter(){
        try {
            editText.append("\n");
            addWord();
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Ends the current word: it is stored through AddWord only when tracking was not interrupted
     * and it has more than one char, and the tracking state is reset either way.
     */
    void addWord(){
        try {
            // Example: "कि" (2 chars) is stored under firstLetter "क", while a lone "क" or "अ" (1
            // char) is not.
            if(!ignoreWord && !currentWord.isEmpty() && !firstLetter.isEmpty() && (currentWord.length() > 1))
                wordHelper.AddWord(firstLetter, currentWord);
            firstLetter = "";
            currentWord = "";
            clearSuggestions();
            ignoreWord = false;
        }
        catch (Exception ex){ex.printStackTrace();}
    }
    /**
     * Space, dot and comma work like enter: append the separator, then close the word with
     * addWord.
     */
    void handleSpace(){
        try {
            editText.append(" ");
            addWord();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    void handleDot(){
        try {
            editText.append(".");
            addWord();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    void handleComma(){
        try {
            editText.append(",");
            addWord();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    void addSuggestionsSpecial(String value){
        try{
            clearSuggestions();
            suggestions.clear();
            wordHelper.QueryWords(value, 0);
            for(WordHelper.Item item : wordHelper.listOfItems)
                suggestions.add(item.word);
            recyclerViewSuggestionAdapter.notifyDataSetChanged();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs a fresh WordHelper query for words under firstLetter and shows every result. WordHelper
     * keeps them in listOfItems, which updateSuggestions and updateSuggestionsSpecial later filter
     * without querying again.
     */
    void addSuggestions(){
        try {
            clearSuggestions();
            suggestions.clear();
            wordHelper.QueryWords(firstLetter, 0);
            for(WordHelper.Item item : wordHelper.listOfItems)
                suggestions.add(item.word);
            recyclerViewSuggestionAdapter.notifyDataSetChanged();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Narrows the cached results of the last query to words starting with currentWord: after "क"
     * and the committed "कि", only words beginning with "कि" remain.
     */
    void updateSuggestions(){
        try
        {
            clearSuggestions();
            updatedSuggestions.clear();
            // Starts from the full cached list each time, so the result depends only on the
            // current prefix, not on earlier filtering.
            for(WordHelper.Item item : wordHelper.listOfItems)
                if(item.word.startsWith(currentWord))
                    updatedSuggestions.add(item.word);

            suggestions.clear();
            suggestions.addAll(updatedSuggestions);
            recyclerViewSuggestionAdapter.notifyDataSetChanged();
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Like updateSuggestions, but filters by currentWord plus val, a consonant or syllable that is
     * chosen but not yet typed.
     */
    void updateSuggestionsSpecial(String val){
        try
        {

            clearSuggestions();

            updatedSuggestions.clear();
            for(WordHelper.Item item : wordHelper.listOfItems)
                if(item.word.startsWith(currentWord + val))
                    updatedSuggestions.add(item.word);

            suggestions.clear();
            suggestions.addAll(updatedSuggestions);
            recyclerViewSuggestionAdapter.notifyDataSetChanged();
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Empties the visible list without touching listOfItems, so a later update can refill it from
     * the cache.
     */
    void clearSuggestions(){
        try
        {
            suggestions.clear();
            recyclerViewSuggestionAdapter.notifyDataSetChanged();
        }
        catch (Exception ex){ex.printStackTrace();}
    }

    /**
     * Which of the two symbol pages is showing.
     */
    enum SELECTION_SYMBOLS
    {
        SYMBOLS1,
        SYMBOLS2,
    }

    /**
     * Which consonant page is showing; handleConsonents compares only against CONSONANTS1.
     */
    enum SELECTION_CONSONANT
    {
        CONSONANTS1,
        CONSONANTS2,
        VOWELS,
    }

    /**
     * Which conjunct page was built from scratch last.
     */
    enum SELECTION_VATHULU{
        VATHULU1,
        VATHULU2
    }

    /**
     * Input modes; onClick has one handler for each, and the set* methods switch between them.
     */
    enum STATUS{
        VOWELS,
        CONSONENTS,
        GUDINTALU,
        SYMBOLS,
        VATHULU
    }

    /**
     * Holder for one suggestion row; the listener that inserts a suggestion is attached in
     * onCreateViewHolder to the item_suggestion view.
     */
    private class SuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
