package com.garsaren.coreanoparaviajar;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.coreanoparaviajar.help.RecyclerViewListAlphaAdapter;
import com.garsaren.coreanoparaviajar.model.SubCategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: the alphabet as rows of one or two letter cards, consonants first, then vowels.
 */
public class AlphaActivity extends Activity implements RecyclerViewListAlphaAdapter.ItemClickListener {

    private List<SubCategoryItem[]> mData = new ArrayList<>();
    private RecyclerViewListAlphaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alpha);

        addRows(R.array.consonants, R.array.consonants_romanization);
        addRows(R.array.vowels, R.array.vowels_romanization);
        adapter = new RecyclerViewListAlphaAdapter(this, mData);
        adapter.setClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.list_alpha);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    // Pairs the letters into rows of two cards; an odd last letter gets a row of its own
    private void addRows(int lettersId, int romanizationsId) {
        String[] letters = getResources().getStringArray(lettersId);
        String[] romanizations = getResources().getStringArray(romanizationsId);
        for (int i = 0; i < letters.length; i += 2) {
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
    }

    @Override
    public void updateMore(int position, int item) {
    }

    @Override
    public void onCopy(String text) {
    }

    @Override
    public void onReport(String text) {
    }
}
