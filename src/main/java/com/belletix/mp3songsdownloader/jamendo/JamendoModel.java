/*
 * Holds home categories and catalog tracks. JamendoModel pairs a drawable resource id with a name,
 * a home section type and a tags string. Its nested Content turns a catalog track into a Song that
 * plays from a URL, reports itself as not local and takes its cover from its own image field.
 * Content's parcel form writes Song's fields first, then name and image.
 */
package com.belletix.mp3songsdownloader.jamendo;

import android.os.Parcel;

import com.belletix.mp3songsdownloader.model.Song;

import java.io.Serializable;

/**
 * A home category: a local picture and the catalog tags whose tracks it lists.
 */
public class JamendoModel implements Serializable {
    public int imageRes;
    public String name;
    public int type;
    /**
     * The category name in lower case without spaces, as HomeDataList.categories builds it, used
     * as the catalog's tag filter.
     */
    public String tags;

    public JamendoModel(int imageRes, String name, int type, String tags) {
        this.imageRes = imageRes;
        this.name = name;
        this.type = type;
        this.tags = tags;
    }

    /**
     * A catalog track: name is its title, image its cover URL and data its audio URL.
     */
    public static class Content extends Song {
        public String name;
        public String image;

        public Content(int id, String name, String albumName, String artistName, String audio, long duration,
                       int year, String image) {
            // Album and artist ids are -1 and the modification date 0 because the track has no
            // media store row; name is passed on as Song's title as well, so both fields hold the
            // same text.
            super(id, name, albumName, artistName, audio, duration, -1, -1, year, 0);
            this.name = name;
            this.image = image;
        }

        protected Content(Parcel in) {
            super(in);
            // Must read in writeToParcel's order: Song's fields via super, then name, then image;
            // changing one side alone misreads every later field.
            name = in.readString();
            image = in.readString();
        }

        @Override
        public String getSongimages() {
            return image;
        }

        @Override
        public boolean isLocalSong() {
            return false;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(name);
            dest.writeString(image);
        }

        /**
         * Parcel looks up the CREATOR of the written object's class, so this one rebuilds a
         * Content with its image instead of a plain Song.
         */
        public static final Creator<Content> CREATOR = new Creator<Content>() {
            public Content createFromParcel(Parcel source) {
                return new Content(source);
            }

            public Content[] newArray(int size) {
                return new Content[size];
            }
        };
    }
}
