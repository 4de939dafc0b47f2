/*
 * Shows the alphabet as a list whose rows each hold one or two letter cards, built from paired
 * string arrays of letters and romanizations. The adapter reports card actions back through the
 * ItemClickListener callbacks: play, options panel, copy and report. Playback runs through onPlay
 * and stopPlaying, which share mediaPlayer, playingItem and playingPosition; a null mediaPlayer
 * means nothing is playing. The menu toggles whether romanization is shown by flipping a stored
 * preference and rebinding every row.
 */
package com.garsaren.coreanoparaviajar;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.coreanoparaviajar.controller.PreferencesController;
import com.garsaren.coreanoparaviajar.help.RecyclerViewListAlphaAdapter;
import com.garsaren.coreanoparaviajar.model.SubCategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: the alphabet as rows of one or two letter cards, consonants first, then vowels.
 */
public class AlphaActivity extends Activity implements RecyclerViewListAlphaAdapter.ItemClickListener {

    /**
     * One entry per list row, in display order; each array holds one or two cards, and the adapter
     * positions index straight into this list.
     */
    private List<SubCategoryItem[]> mData = new ArrayList<>();
    private RecyclerViewListAlphaAdapter adapter;
    /**
     * Package-private so tests can inspect it; non-null only between a successful onPlay and the
     * next stopPlaying.
     */
    MediaPlayer mediaPlayer;
    /**
     * The card and row to reset when playback ends; only meaningful while mediaPlayer is non-null.
     */
    private SubCategoryItem playingItem;
    private int playingPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha);

        // Consonant rows are added before vowel rows, so the vowels start at the row after the
        // last consonant row.
        addRows(R.array.consonants, R.array.consonants_romanization);
        addRows(R.array.vowels, R.array.vowels_romanization);
        // Built only after both addRows calls, so it receives the complete list.
        adapter = new RecyclerViewListAlphaAdapter(this, mData);
        adapter.setClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.list_alpha);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_alpha, menu);
        // Reads the same preference with the same default of true, so on a first launch the item
        // starts checked.
        menu.findItem(R.id.romanization).setChecked(getSharedPreferences(PreferencesController.romanization, MODE_PRIVATE)
                .getBoolean(PreferencesController.romanization, true));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.romanization) return super.onOptionsItemSelected(item);
        // Same file, key and default as the adapter reads on every bind
        SharedPreferences sharedPreferences = getSharedPreferences(PreferencesController.romanization, MODE_PRIVATE);
        // Flips the stored value rather than the menu item's state, so the preference is what
        // decides.
        boolean romanizationOn = !sharedPreferences.getBoolean(PreferencesController.romanization, true);
        sharedPreferences.edit().putBoolean(PreferencesController.romanization, romanizationOn).apply();
        item.setChecked(romanizationOn);
        // Every row is rebound so each card picks up the new setting at once.
        adapter.notifyDataSetChanged();
        return true;
    }

    // Pairs the letters into rows of two cards; an odd last letter gets a row of its own
    private void addRows(int lettersId, int romanizationsId) {
        String[] letters = getResources().getStringArray(lettersId);
        // Indexed in step with letters, so this array must be at least as long as the letters
        // array.
        String[] romanizations = getResources().getStringArray(romanizationsId);
        for (int i = 0; i < letters.length; i += 2) {
            // For 19 letters, i runs 0, 2, …, 18; at i = 18 the size is min(2, 1) = 1, giving 10
            // rows with a single card last.
            SubCategoryItem[] row = new SubCategoryItem[Math.min(2, letters.length - i)];
            for (int j = 0; j < row.length; j++) {
                row[j] = new SubCategoryItem(letters[i + j], romanizations[i + j]);
            }
            mData.add(row);
        }
    }

    // A tap on a row outside its cards has no action of its own
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onPlay(int position, int item) {
        // Stops any earlier clip first, so only one player exists and the previous card gets its
        // icon back before the new one starts.
        stopPlaying();
        SubCategoryItem subCategoryItem = mData.get(position)[item];
        // Audio is looked up by the card's romanization text.
        mediaPlayer = adapter.getAudio(subCategoryItem.getTextRomanization());
        // No audio for this letter in the selected language
        if (mediaPlayer == null) return;
        // Recorded before starting so stopPlaying knows which card and row to reset.
        playingItem = subCategoryItem;
        playingPosition = position;
        playingItem.setPlayingNormal(true);
        // Redraws only the tapped row to show its playing state.
        adapter.notifyItemChanged(position);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion releases the player through the same path as a tap on another card.
                stopPlaying();
            }
        });
        mediaPlayer.start();
    }

    // Ends the letter that is playing, if any, and shows its icon again
    private void stopPlaying() {
        // Also makes a repeated call harmless, for example when a tap has already stopped the
        // clip.
        if (mediaPlayer == null) return;
        mediaPlayer.release();
        mediaPlayer = null;
        playingItem.setPlayingNormal(false);
        adapter.setPlayingNormal(false);
        // Uses the stored row, which is the row that was playing, not the one just tapped.
        adapter.notifyItemChanged(playingPosition);
    }

    @Override
    public void updateMore(int position, int item) {
        // One options panel is open at a time: close any other
        for (int row = 0; row < mData.size(); row++) {
            for (int card = 0; card < mData.get(row).length; card++) {
                SubCategoryItem subCategoryItem = mData.get(row)[card];
                if ((row != position || card != item) && subCategoryItem.isMoreOpened()) {
                    subCategoryItem.setMoreOpened(false);
                    adapter.notifyItemChanged(row);
                }
            }
        }
    }

    @Override
    public void onCopy(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip is labelled with the app name and holds just the letter.
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
        Toast.makeText(this, getString(R.string.copied, text), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReport(String text) {
        // A bare mailto: URI with no address; the subject carries the app name and the letter.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_subject, getString(R.string.app_name), text));
        startActivity(Intent.createChooser(intent, getString(R.string.report)));
    }
}
