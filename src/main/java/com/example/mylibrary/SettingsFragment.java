/*
 * Builds the settings screen. It checks the radio buttons that match the stored text size and key
 * size, and writes a new size back to the preferences singleton when a button becomes checked. It
 * also wires buttons that share the app's store listing, open a store search for the publisher,
 * close the host activity and start the ad-removal purchase. The purchase row is hidden when ads
 * are already off. Each size button is checked before its listener is attached, so restoring the
 * saved choice does not write it back.
 */
package com.example.mylibrary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

/**
 * Must be attached to a Settings activity, because the remove-ads click casts the host activity to
 * that type.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_settings, container, false);

        int textSize =ApplicationPreferences.GetInstance(this.getContext()).getTextSize();
        // Maps the stored level to one of four buttons, ts, tm, tl and txl, in that order from
        // small to extra large.
        switch(textSize)
        {
            case ApplicationPreferences.SMALL:
                 ((RadioButton)root.findViewById(R.id.ts)).setChecked(true);
                break;
            case ApplicationPreferences.MEDIUM:
                ((RadioButton)root.findViewById(R.id.tm)).setChecked(true);
                break;
            case ApplicationPreferences.LARGE:
                ((RadioButton)root.findViewById(R.id.tl)).setChecked(true);
                break;
            case ApplicationPreferences.EXTRA_LARGE:
                ((RadioButton)root.findViewById(R.id.txl)).setChecked(true);
                break;
            // Any other stored value, such as an unset or unknown level, shows the medium button
            // checked without writing anything back.
            default:
                ((RadioButton)root.findViewById(R.id.tm)).setChecked(true);
        }

        ((RadioButton) root.findViewById(R.id.ts)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fires on both check and uncheck, so only the newly checked button
                // stores its size; the button being unchecked passes false and is ignored.
                if(isChecked)
                {
                    // The preferences instance is looked up again at click time through the
                    // fragment's current context rather than captured during view creation.
                    ApplicationPreferences.GetInstance(getContext()).setTextSize(ApplicationPreferences.SMALL);
                }
            }
        });

        ((RadioButton) root.findViewById(R.id.tm)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    ApplicationPreferences.GetInstance(getContext()).setTextSize(ApplicationPreferences.MEDIUM);
                }
            }
        });

        ((RadioButton) root.findViewById(R.id.tl)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    ApplicationPreferences.GetInstance(getContext()).setTextSize(ApplicationPreferences.LARGE);
                }
            }
        });

        ((RadioButton) root.findViewById(R.id.txl)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    ApplicationPreferences.GetInstance(getContext()).setTextSize(ApplicationPreferences.EXTRA_LARGE);
                }
            }
        });


        // Same restore-then-listen pattern as the text size, applied to the key size with the ks,
        // km, kl and kxl buttons.
        int keySize =ApplicationPreferences.GetInstance(this.getContext()).getKeySize();
        switch(keySize)
        {
            case ApplicationPreferences.SMALL:
                ((RadioButton)root.findViewById(R.id.ks)).setChecked(true);
                break;
            case ApplicationPreferences.MEDIUM:
                ((RadioButton)root.findViewById(R.id.km)).setChecked(true);
                break;
            case ApplicationPreferences.LARGE:
                ((RadioButton)root.findViewById(R.id.kl)).setChecked(true);
                break;
            case ApplicationPreferences.EXTRA_LARGE:
                ((RadioButton)root.findViewById(R.id.kxl)).setChecked(true);
                break;
            // An unrecognised stored key size falls back to showing medium, as the text size does.
            default:
                ((RadioButton)root.findViewById(R.id.km)).setChecked(true);
        }

        ((RadioButton) root.findViewById(R.id.ks)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the check event writes, so a change of selection stores exactly one new key
                // size.
                if(isChecked)
                {
                    ApplicationPreferences.GetInstance(getContext()).setKeySize(ApplicationPreferences.SMALL);
                }
            }
        });

        ((RadioButton) root.findViewById(R.id.km)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    ApplicationPreferences.GetInstance(getContext()).setKeySize(ApplicationPreferences.MEDIUM);
                }
            }
        });

        ((RadioButton) root.findViewById(R.id.kl)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    ApplicationPreferences.GetInstance(getContext()).setKeySize(ApplicationPreferences.LARGE);
                }
            }
        });

        ((RadioButton) root.findViewById(R.id.kxl)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    ApplicationPreferences.GetInstance(getContext()).setKeySize(ApplicationPreferences.EXTRA_LARGE);
                }
            }
        });


        root.findViewById(R.id.shareApp).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The shared text is the store listing address for this app, built from the
                    // host activity's package name.
                    String urlText = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, urlText);
                    // If no activity handles ACTION_SEND, startActivity throws
                    // ActivityNotFoundException and the catch block retries.
                    startActivity(sendIntent);

                } catch (ActivityNotFoundException anfe) {
                    // The fallback rebuilds the same plain-text send intent and wraps it in a
                    // chooser with no title.
                    String urlText = "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, urlText);
                    startActivity(Intent.createChooser(sendIntent, null));
                }
            }
        });

        root.findViewById(R.id.otherApps).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The market scheme targets the store app first; without a handler for it, the
                    // catch opens the same publisher search as a web address.
                    intent.setData(Uri.parse("market://search?q=pub:Sample%20Developer"));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/search?q=pub:Sample%20Developer")));
                }
            }
        });

        root.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closes the whole host activity rather than removing only this fragment.
                getActivity().finish();
            }
        });


        boolean showAds =  ApplicationPreferences.GetInstance(this.getContext()).getShowAds();
        // When ads are already disabled, the whole remove-ads row is removed from layout with
        // GONE, so it takes no space.
        if(!showAds)
        {
            root.findViewById(R.id.removeAdsLayout).setVisibility(View.GONE);
        }

        root.findViewById(R.id.removeAds).setOnClickListener(new View.OnClickListener() {
            // Hands the purchase flow to the host activity; a host that is not Settings makes this
            // cast throw ClassCastException.
            public void onClick(View v) {
                ((Settings) getActivity()).startPurchaseProcess();
            }
        });

        // The listeners hold references to views inside root, so they live as long as this view
        // hierarchy.
        return root;
    }
}
