/*
 * Feeds a RecyclerView whose rows each show one or two cards from a list of SubCategoryItem
 * arrays, with text, optional romanization, a play indicator and a collapsible options strip
 * offering copy and report. The layout is chosen by fixed row position: header layouts at 0 and
 * 10, a single-card layout at 9 and 20, and a two-card layout elsewhere. Taps are forwarded to an
 * ItemClickListener set through setClickListener, together with the row position and the card
 * index. When a bound item reports it is playing, a MediaPlayer is opened only to read the clip
 * length. A background thread then fills that card's progress bar while the shared isPlayingNormal
 * flag stays true.
 */
package com.garsaren.coreanoparaviajar.help;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsaren.coreanoparaviajar.R;
import com.garsaren.coreanoparaviajar.controller.PreferencesController;
import com.garsaren.coreanoparaviajar.model.SubCategoryItem;

import java.util.List;

public class RecyclerViewListAlphaAdapter extends RecyclerView.Adapter<RecyclerViewListAlphaAdapter.ViewHolder> {

    /**
     * One array per row: index 0 is the first card and index 1 the second; rows 9 and 20 only ever
     * read index 0.
     */
    private List<SubCategoryItem[]> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Thread threadNormal;
    private Context context;
    /**
     * Volatile because the progress threads read it in their loop while binding and
     * setPlayingNormal write it from the caller's thread.
     */
    private volatile boolean isPlayingNormal = false;
    /**
     * Read once in the constructor and used as the prefix of every audio resource name, so a
     * language change only takes effect in a new adapter.
     */
    private String langSelected;

    // data is passed into the constructor
    public RecyclerViewListAlphaAdapter(Context context, List<SubCategoryItem[]> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;

        //Recuperar lingua selecionada
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesController.lang_selected, Context.MODE_PRIVATE);
        // The preference file and the key share the same name; PreferencesController.lang is the
        // fallback when nothing was saved.
        langSelected = sharedPreferences.getString(PreferencesController.lang_selected, PreferencesController.lang);
    }

    @Override
    public int getItemViewType(int position) {
        // Fixed mapping by position, for example row 0 gives 1 (consonant header), row 10 gives 3
        // (vowel header), rows 9 and 20 give 2 (single card) and row 5 gives 4.
        if(position == 0) return 1;
        else if(position == 9 || position == 20) return 2;
        else if(position == 10) return 3;
        else return 4;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Types 1 and 3 inflate the same layout and differ only in the header text set here. A
        // holder is reused only for the same view type, so the text does not need setting again at
        // bind time.
        if (viewType == 1) {
            view = mInflater.inflate(R.layout.list_item_alpha_title, parent, false);
            TextView tvTitle = view.findViewById(R.id.text_view_header);
            tvTitle.setText(R.string.title_consonant);
        } else if (viewType == 2) {
            view = mInflater.inflate(R.layout.list_item_alpha_last, parent, false);
        } else if (viewType == 3) {
            view = mInflater.inflate(R.layout.list_item_alpha_title, parent, false);
            TextView tvTitle = view.findViewById(R.id.text_view_header);
            tvTitle.setText(R.string.title_vowel);
        } else {
            view = mInflater.inflate(R.layout.list_item_alpha, parent, false);
        }

        return new ViewHolder(view);
    }

    // binds the data to the card in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Read on every bind, so a later toggle shows once rows are rebound; romanization is on by
        // default.
        SharedPreferences sharedPreferences = context.getSharedPreferences(PreferencesController.romanization, Context.MODE_PRIVATE);
        final boolean romanizationOn = sharedPreferences.getBoolean(PreferencesController.romanization, true);
        final SubCategoryItem [] subCategoryItem = mData.get(position);

        //card 1
        String valor_romanization1 = subCategoryItem[0].getTextRomanization();
        holder.text1.setText(subCategoryItem[0].getText());

        //Ocultar uma divizão da lista
        holder.divider.setVisibility(View.VISIBLE);
        // Reset to visible first so a recycled holder never keeps a hidden divider; only row 0
        // hides it.
        if (position == 0) holder.divider.setVisibility(View.GONE);

        //Verifica se permite ligar ou desligar a romanization
        holder.image1.setVisibility(View.VISIBLE);
        // The idle icon is restored before the playing check so a recycled holder does not keep a
        // spinner from another item.
        holder.progressBar1.setVisibility(View.GONE);
        if (romanizationOn) {
            holder.text1_romanization.setVisibility(View.VISIBLE);
            holder.text1_romanization.setText(valor_romanization1);
        } else {
            holder.text1_romanization.setVisibility(View.GONE);
        }
        if (subCategoryItem[0].isPlayingNormal()) {
            holder.image1.setVisibility(View.GONE);
            holder.progressBar1.setVisibility(View.VISIBLE);

            // The resource name is built from the romanization text, so that text doubles as an
            // audio key. Only the duration of this player is used here, and it is then released.
            MediaPlayer mediaPlayer = getAudio(valor_romanization1);
            // Setting the shared flag also keeps any other bar thread that is still running alive.
            isPlayingNormal = true;
            // For example, a 1500 ms clip gives a bar maximum of 1200 and about 1200
            // one-millisecond steps.
            progressNormalRun(getDuration(mediaPlayer), holder.progressBar1);
        }
        // Passes the position given to this bind and card index 0; the listener decides what to
        // play.
        holder.layout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onPlay(position, 0);
                }
            }
        });
        // Visibility is rebuilt from the item's moreOpened flag so an open options strip survives
        // scrolling and recycling.
        if (subCategoryItem[0].isMoreOpened()) {
            holder.layout_more_options1.setVisibility(View.VISIBLE);
            holder.layout_more1.setVisibility(View.GONE);
        } else {
            holder.layout_more_options1.setVisibility(View.GONE);
            holder.layout_more1.setVisibility(View.VISIBLE);
        }
        holder.image_more1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is stored on the item before the views change, so rebinding reproduces
                // the open state; only opening notifies the listener through updateMore.
                subCategoryItem[0].setMoreOpened(true);
                holder.layout_more1.setVisibility(View.GONE);
                Animation animFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                holder.layout_more_options1.startAnimation(animFadeIn);
                holder.layout_more_options1.setVisibility(View.VISIBLE);
                if (mClickListener != null) {
                    mClickListener.updateMore(position, 0);
                }

            }
        });
        // Closing updates only the item flag and the views, and no listener call is made.
        holder.x1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subCategoryItem[0].setMoreOpened(false);
                holder.layout_more_options1.setVisibility(View.GONE);
                Animation animFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                holder.layout_more1.startAnimation(animFadeIn);
                holder.layout_more1.setVisibility(View.VISIBLE);

            }
        });
        // Copy and report both hand over the main text, not the romanization.
        holder.copy1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onCopy(subCategoryItem[0].getText());
                }
            }
        });
        holder.report1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onReport(subCategoryItem[0].getText());
                }
            }
        });

        //card 2
        if (position == 9 || position == 20) return;
        // Rows 9 and 20 have already returned above, so their layout's second-card views are never
        // touched; from here card 2 mirrors card 1 using index 1.
        holder.image2.setVisibility(View.VISIBLE);
        holder.progressBar2.setVisibility(View.GONE);

        holder.text2.setText(subCategoryItem[1].getText());
        String valor_romanization2 = subCategoryItem[1].getTextRomanization();

        //Verifica se permite ligar ou desligar a romanization
        if (romanizationOn) {
            holder.text2_romanization.setVisibility(View.VISIBLE);
            holder.text2_romanization.setText(valor_romanization2);
        } else {
            holder.text2_romanization.setVisibility(View.GONE);
        }
        // Same flow as card 1: the duration is read from a short-lived player and a new bar thread
        // starts for progressBar2.
        if (subCategoryItem[1].isPlayingNormal()) {
            holder.image2.setVisibility(View.GONE);
            holder.progressBar2.setVisibility(View.VISIBLE);

            MediaPlayer mediaPlayer = getAudio(valor_romanization2);
            isPlayingNormal = true;
            progressNormalRun(getDuration(mediaPlayer), holder.progressBar2);
        }
        // Card index 1 tells the listener the second card of this row was tapped.
        holder.layout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onPlay(position, 1);
                }
            }
        });
        if (subCategoryItem[1].isMoreOpened()) {
            holder.layout_more_options2.setVisibility(View.VISIBLE);
            holder.layout_more2.setVisibility(View.GONE);
        } else {
            holder.layout_more_options2.setVisibility(View.GONE);
            holder.layout_more2.setVisibility(View.VISIBLE);
        }
        holder.image_more2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subCategoryItem[1].setMoreOpened(true);
                holder.layout_more2.setVisibility(View.GONE);
                Animation animFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                holder.layout_more_options2.startAnimation(animFadeIn);
                holder.layout_more_options2.setVisibility(View.VISIBLE);
                if (mClickListener != null) {
                    mClickListener.updateMore(position, 1);
                }
            }
        });
        holder.x2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subCategoryItem[1].setMoreOpened(false);
                holder.layout_more_options2.setVisibility(View.GONE);
                Animation animFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                holder.layout_more2.startAnimation(animFadeIn);
                holder.layout_more2.setVisibility(View.VISIBLE);

            }
        });
        holder.copy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onCopy(subCategoryItem[1].getText());
                }
            }
        });
        holder.report2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onReport(subCategoryItem[1].getText());
                }
            }
        });
    }

    /**
     * The raw resource name is langSelected + "_alpha_" + the romanization with every slash
     * removed, so a romanization "g/k" looks up "<lang>_alpha_gk". MediaPlayer.create returns null
     * when no playable resource is found.
     */
    public MediaPlayer getAudio(String audio) {
        int audioId = context.getResources().getIdentifier(langSelected + "_alpha_" + audio.replace("/", ""),
                "raw", context.getPackageName());
        return MediaPlayer.create(context, audioId);
    }

    private int getDuration(MediaPlayer mediaPlayer) {
        // The 600 ms fallback is kept when the player is null or getDuration throws; with it the
        // bar maximum becomes 300.
        int duration = 600;
        try {
            duration = mediaPlayer.getDuration();
            // Released right after reading its length, because this player is never used for
            // playback.
            mediaPlayer.release();
        } catch (Exception ex) {
        }
        return duration;
    }

    /**
     * Passing false stops every running bar loop at its next check, because all bars share one
     * flag.
     */
    public void setPlayingNormal(boolean isNormal) {
        isPlayingNormal = isNormal;
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // Counts rows, not cards: a two-card row counts once.
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Fields ending in 1 belong to the first card and those ending in 2 to the second card of
         * the row.
         */
        View divider;
        LinearLayout layout1;
        TextView text1;
        TextView text1_romanization;
        ImageView image1;
        ProgressBar progressBar1;
        LinearLayout layout_more1;
        ImageView image_more1;
        LinearLayout layout_more_options1;
        ImageView copy1;
        ImageView report1;
        ImageView x1;
        LinearLayout layout2;
        TextView text2;
        TextView text2_romanization;
        ImageView image2;
        ProgressBar progressBar2;
        LinearLayout layout_more2;
        ImageView image_more2;
        LinearLayout layout_more_options2;
        ImageView copy2;
        ImageView report2;
        ImageView x2;

        ViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view_divider);
            layout1 = itemView.findViewById(R.id.card1);
            text1 = itemView.findViewById(R.id.txt1);
            text1_romanization = itemView.findViewById(R.id.txt1_romanization);
            image1 = itemView.findViewById(R.id.image1);
            progressBar1 = itemView.findViewById(R.id.progressBarNormal1);
            layout_more1 = itemView.findViewById(R.id.layout_more1);
            image_more1 = itemView.findViewById(R.id.options1);
            layout_more_options1 = itemView.findViewById(R.id.layout_more_options1);
            copy1 = itemView.findViewById(R.id.copy1);
            report1 = itemView.findViewById(R.id.report1);
            x1 = itemView.findViewById(R.id.x1);

            layout2 = itemView.findViewById(R.id.card2);
            text2 = itemView.findViewById(R.id.txt2);
            text2_romanization = itemView.findViewById(R.id.txt2_romanization);
            image2 = itemView.findViewById(R.id.image2);
            progressBar2 = itemView.findViewById(R.id.progressBarNormal2);
            layout_more2 = itemView.findViewById(R.id.layout_more2);
            image_more2 = itemView.findViewById(R.id.options2);
            layout_more_options2 = itemView.findViewById(R.id.layout_more_options2);
            copy2 = itemView.findViewById(R.id.copy2);
            report2 = itemView.findViewById(R.id.report2);
            x2 = itemView.findViewById(R.id.x2);
            // A tap on the row itself goes to onItemClick, separately from the per-card listeners
            // attached during binding.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout is
            // changing, and it is passed on unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // May be null; every forwarding call checks for null, so taps made before registration are
        // dropped.
        this.mClickListener = itemClickListener;
    }

    // implemented to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
        /**
         * item is the card index within the row, 0 or 1.
         */
        void onPlay(int position, int item);
        /**
         * Called only when the options strip is opened, never when it is closed with x.
         */
        void updateMore(int position, int item);
        void onCopy(String text);
        void onReport(String text);
    }

    /**
     * This runs on a background thread and moves the bar about one step per millisecond.
     * threadNormal holds only the latest thread, and isPlayingNormal is shared by all bars.
     */
    private void progressNormalRun(final int duration, final ProgressBar progressBar) {

        threadNormal = new Thread(new Runnable() {
            int progressStatus = 0;
            @Override
            public void run() {
                // The bar ends about 300 ms before the clip length. A clip under 300 ms, for
                // example 250, keeps a maximum of 250, the loop never runs because 0 < -50 is
                // false, and the final call fills the bar at once.
                if (duration >= 300) progressBar.setMax(duration - 300);
                else progressBar.setMax(duration);
                // Stops when the count reaches duration minus 300 or when isPlayingNormal is
                // cleared, whichever comes first.
                while (progressStatus < duration -300 && isPlayingNormal) {
                    try {
                        Thread.sleep(1);//milliseconds
                    } catch (InterruptedException e) {
                        // An interrupt is only logged and the loop continues with the next step.
                        e.printStackTrace();
                    }
                    progressBar.setProgress(progressStatus);
                    progressStatus +=1;
                }
                // Runs even after an early stop, so the bar always ends full; ProgressBar caps the
                // value at its maximum, which is 300 below duration for clips of 300 ms or more.
                progressBar.setProgress(duration);
            }

        });
        // A new thread starts for every playing card on every bind.
        threadNormal.start();
    }
}
