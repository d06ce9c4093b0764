package com.facebook.ads;

/**
 * Stand-in for Audience Network's Ad: what every ad event names as its source.
 */
public interface Ad {
}
