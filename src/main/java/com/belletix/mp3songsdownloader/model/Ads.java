package com.belletix.mp3songsdownloader.model;

/**
 * An entry of Exit's ad list; nothing reads its members.
 */
public class Ads {
}
