/*
 * A catalog album's name and its tracks as Songs; HomeDataList reads contentList directly and
 * requires at least one track in it.
 */
package com.belletix.mp3songsdownloader.musicarchive;

import com.belletix.mp3songsdownloader.model.Song;

import java.util.ArrayList;

/**
 * A catalog album and its tracks.
 */
public class MusicArchiveModel {
    public String name;
    public ArrayList<Song> contentList;

    public MusicArchiveModel(String name, ArrayList<Song> contentList) {
        this.name = name;
        this.contentList = contentList;
    }
}
