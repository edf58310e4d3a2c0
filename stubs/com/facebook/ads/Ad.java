// Stand-in for the Audience Network SDK's Ad (not served): what the listeners are told about.
package com.facebook.ads;

/**
 * The SDK's Ad interface declares methods; this one declares none.
 */
public interface Ad {
}
