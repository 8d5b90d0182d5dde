/*
 * Lists the ad slots; CONTENT is the single value defined.
 */
package com.ixlerel.dev1046765.app1210186.ads;

/**
 * The ad slots a screen can fill.
 */
public enum AdPlacements {
    CONTENT
}
