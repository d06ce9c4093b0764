/*
 * Section header of the home list: its displayed title and its section type, numbered 1 to 5 as
 * HomeDataList sets them.
 */
package com.belletix.mp3songsdownloader.model;

/**
 * A home section header; type says which screen the section opens.
 */
public class TitleModel {
    public String title;
    public int type;

    public TitleModel(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
