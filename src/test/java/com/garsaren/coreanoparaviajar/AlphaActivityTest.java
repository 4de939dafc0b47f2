package com.garsaren.coreanoparaviajar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // tall enough to lay out all 21 rows
public class AlphaActivityTest {

    private AlphaActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AlphaActivity.class).setup().get();
        list = activity.findViewById(R.id.list_alpha);
    }

    private View view(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    @Test
    public void listsTheAlphabet() {
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("Consoantes", text(0, R.id.text_view_header));
        assertEquals("ㄱ", text(0, R.id.txt1));
        assertEquals("g/k", text(0, R.id.txt1_romanization));
        assertEquals("ㄲ", text(0, R.id.txt2));
        assertEquals("kk", text(0, R.id.txt2_romanization));
        assertEquals("ㅎ", text(9, R.id.txt1));
        assertNull(view(9, R.id.card2));
        assertEquals("Vogais", text(10, R.id.text_view_header));
        assertEquals("ㅏ", text(10, R.id.txt1));
        assertEquals("ㅣ", text(20, R.id.txt1));
        assertNull(view(20, R.id.card2));
    }
}
