package com.belletix.mp3songsdownloader.jamendo;

import android.os.Parcel;

import com.belletix.mp3songsdownloader.model.Song;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A home category: a local picture and the catalog tags whose tracks it lists.
 */
public class JamendoModel implements Serializable {
    public int imageRes;
    public String name;
    public int type;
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
    public static class Content extends Song implements Serializable {
        public String name;
        public String image;

        public Content(int id, String name, String albumName, String artistName, String audio, long duration,
                       int year, String image) {
            super(id, name, albumName, artistName, audio, duration, -1, -1, year, 0);
            this.name = name;
            this.image = image;
        }

        protected Content(Parcel in) {
            super(in);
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

        public static final Creator<Content> CREATOR = new Creator<Content>() {
            public Content createFromParcel(Parcel source) {
                return new Content(source);
            }

            public Content[] newArray(int size) {
                return new Content[size];
            }
        };

        // Song is not Serializable, so its fields travel here.
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeObject(new Object[]{id, title, albumName, artistName, data, duration, albumId, artistId, year,
                    dateModified});
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            Object[] f = (Object[]) in.readObject();
            id = (Integer) f[0];
            title = (String) f[1];
            albumName = (String) f[2];
            artistName = (String) f[3];
            data = (String) f[4];
            duration = (Long) f[5];
            albumId = (Integer) f[6];
            artistId = (Integer) f[7];
            year = (Integer) f[8];
            dateModified = (Long) f[9];
        }
    }
}
