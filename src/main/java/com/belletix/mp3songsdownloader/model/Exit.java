package com.belletix.mp3songsdownloader.model;

import java.util.List;

public class Exit {

    private List<com.belletix.mp3songsdownloader.model.Ads> Ads;

    /**
     * Returns null until setAds is called; the list is stored as given, not copied.
     */
    public List<com.belletix.mp3songsdownloader.model.Ads> getAds() {
        return Ads;
    }

    public void setAds(List<com.belletix.mp3songsdownloader.model.Ads> Ads) {
        this.Ads = Ads;
    }
}
