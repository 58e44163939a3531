package com.renmeria.game.ludo;

/**
 * A simple struct to store a set of string-based text fields.
 */
public class TextTriple
{
    /**
     * Fields start as empty strings, not null, so callers can read them directly.
     */
    public TextTriple(){
        primary = "";
        secondary = "";
        tertiary = "";
    }
    public String primary;
    public String secondary;
    public String tertiary;
}
