/*
 * Robolectric tests that start AlphaActivity, find row views by adapter position and check what
 * the list renders, as well as audio playback, the one-open-panel rule, copying, the report email
 * and the romanization toggle. setUp gives each test a fresh activity and list. The view helpers
 * need the row to be laid out, which the tall screen qualifier ensures.
 */
package com.garsaren.coreanoparaviajar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // tall enough to lay out all 21 rows
public class AlphaActivityTest {

    private AlphaActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        // setup() carries the activity through create, start and resume, so the list is attached
        // and laid out before any lookup.
        activity = Robolectric.buildActivity(AlphaActivity.class).setup().get();
        list = activity.findViewById(R.id.list_alpha);
    }

    private View view(int position, int id) {
        // Returns a view holder only for rows that are laid out; for a row off screen this throws
        // a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    @Test
    public void listsTheAlphabet() {
        // 21 rows: consonants fill rows 0–9, with row 9 holding one card, and vowels fill rows
        // 10–20, with row 20 holding one card.
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("Consoantes", text(0, R.id.text_view_header));
        assertEquals("ㄱ", text(0, R.id.txt1));
        assertEquals("g/k", text(0, R.id.txt1_romanization));
        assertEquals("ㄲ", text(0, R.id.txt2));
        assertEquals("kk", text(0, R.id.txt2_romanization));
        assertEquals("ㅎ", text(9, R.id.txt1));
        // A row with a single card has no second card view, so the lookup returns null.
        assertNull(view(9, R.id.card2));
        assertEquals("Vogais", text(10, R.id.text_view_header));
        assertEquals("ㅏ", text(10, R.id.txt1));
        assertEquals("ㅣ", text(20, R.id.txt1));
        assertNull(view(20, R.id.card2));
    }

    private void assertPlaying(int position, int card, boolean playing) {
        // Card 1 selects the first set of ids; any other value selects the second.
        int image = card == 1 ? R.id.image1 : R.id.image2;
        int progress = card == 1 ? R.id.progressBarNormal1 : R.id.progressBarNormal2;
        // While a card plays, its icon is hidden and its progress bar shown; otherwise the
        // reverse.
        assertEquals(playing ? View.GONE : View.VISIBLE, view(position, image).getVisibility());
        assertEquals(playing ? View.VISIBLE : View.GONE, view(position, progress).getVisibility());
    }

    @Test
    public void tapPlaysTheLetterUntilItEnds() {
        // ShadowMediaPlayer does not read the file: it is told each clip's length
        for (int raw : new int[] {R.raw.pt_alpha_gk, R.raw.pt_alpha_ae}) {
            // MediaInfo(500, 0) gives each clip a 500 ms duration and no preparation delay, keyed
            // by the resource URI.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + activity.getPackageName() + "/" + raw), new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of every player created during the test, not only those held in
        // activity.mediaPlayer.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        view(0, R.id.card1).performClick();
        // Runs the work posted to the main looper so the clicks and redraws have taken effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.raw.pt_alpha_gk, shadowOf(activity.mediaPlayer).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());
        assertPlaying(0, 1, true);

        // A tap on another card ends the first one and plays its own letter
        view(10, R.id.card2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap went through stopPlaying, so row 0's first card shows its icon again.
        assertPlaying(0, 1, false);
        assertPlaying(10, 2, true);
        assertEquals(R.raw.pt_alpha_ae, shadowOf(activity.mediaPlayer).getSourceResId());

        // 600 ms passes the 500 ms clip length, so completion fires and stopPlaying clears
        // mediaPlayer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(activity.mediaPlayer);
        assertPlaying(10, 2, false);
        // Players made to size the bar are released too
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void moreOpensOnePanelAtATime() {
        view(0, R.id.options1).performClick();
        // Opening row 1's second panel must close row 0's first one through updateMore.
        view(1, R.id.options2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view(0, R.id.layout_more_options1).getVisibility());
        assertEquals(View.VISIBLE, view(0, R.id.layout_more1).getVisibility());
        assertEquals(View.VISIBLE, view(1, R.id.layout_more_options2).getVisibility());

        // The close button hides its panel at once, without idling the looper.
        view(1, R.id.x2).performClick();
        assertEquals(View.GONE, view(1, R.id.layout_more_options2).getVisibility());
        assertEquals(View.VISIBLE, view(1, R.id.layout_more2).getVisibility());
    }

    @Test
    public void copyPutsTheLetterOnTheClipboard() {
        // The second card of row 0 holds ㄲ; the toast text comes from the copied string resource.
        view(0, R.id.copy2).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("ㄲ", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ㄲ copiado", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportOpensTheChooserForAnEmail() {
        // The first card of row 9 is ㅎ, the last consonant.
        view(9, R.id.report1).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the email intent in EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertTrue(email.getStringExtra(Intent.EXTRA_SUBJECT).contains("ㅎ"));
    }

    private void assertRomanization(boolean shown) {
        int visibility = shown ? View.VISIBLE : View.GONE;
        for (int position = 0; position < 21; position++) {
            assertEquals(visibility, view(position, R.id.txt1_romanization).getVisibility());
            // Rows 9 and 20 have no second card, so their second romanization is not checked.
            if (position != 9 && position != 20) {
                assertEquals(visibility, view(position, R.id.txt2_romanization).getVisibility());
            }
        }
    }

    @Test
    public void menuTurnsRomanizationOffAndOn() {
        // A RoboMenu lets the options menu be built and inspected without an action bar.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.romanization);
        assertTrue(item.isChecked());
        assertRomanization(true);

        // Each selection flips the stored preference; idling lets the rebind of every row finish
        // before checking.
        activity.onOptionsItemSelected(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(item.isChecked());
        assertRomanization(false);

        activity.onOptionsItemSelected(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(item.isChecked());
        assertRomanization(true);
    }
}
