/*
 * Plain holder for a list of Ads, read and replaced through its accessors.
 */
package com.belletix.mp3songsdownloader.model;

import java.util.List;

public class Exit {

    private List<Ads> Ads;

    public List<Ads> getAds() {
        return Ads;
    }

    public void setAds(List<Ads> Ads) {
        this.Ads = Ads;
    }
}
