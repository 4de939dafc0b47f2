package com.garsaren.coreanoparaviajar.controller;

/**
 * Names of the app's preferences. Each name serves as both the preferences file and the key
 * inside it.
 */
public class PreferencesController {

    public static final String lang_selected = "lang_selected";
    // Default language, used for audio lookup when none is selected
    public static final String lang = "pt";
    public static final String romanization = "romanization";
}
