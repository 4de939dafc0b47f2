/*
 * Holds one alphabet card: the letter, its romanization and two UI flags. The flags start false
 * and change only through their setters. AlphaActivity sets playingNormal while the card's clip
 * plays and clears moreOpened on every card other than the tapped one.
 */
package com.garsaren.coreanoparaviajar.model;

/**
 * One alphabet card: the letter in Hangul, its romanization, and the card's playing and
 * options-panel state.
 */
public class SubCategoryItem {

    private String text;
    private String textRomanization;
    private boolean playingNormal = false;
    private boolean moreOpened = false;

    public SubCategoryItem(String text, String textRomanization) {
        this.text = text;
        this.textRomanization = textRomanization;
    }

    public String getText() {
        return text;
    }

    public String getTextRomanization() {
        return textRomanization;
    }

    public boolean isPlayingNormal() {
        return playingNormal;
    }

    public void setPlayingNormal(boolean playingNormal) {
        this.playingNormal = playingNormal;
    }

    public boolean isMoreOpened() {
        return moreOpened;
    }

    public void setMoreOpened(boolean moreOpened) {
        this.moreOpened = moreOpened;
    }
}
