// Stand-in for the Audience Network SDK's AdSize (not served).
package com.facebook.ads;

public enum AdSize {
    /**
     * The only size here; the SDK offers others.
     */
    BANNER_HEIGHT_50
}
