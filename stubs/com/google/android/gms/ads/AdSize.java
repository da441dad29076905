/*
 * Stand-in for the ad SDK's banner size (see AdView): the standard banner's height in dp.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Width is omitted; the SDK's banner is 320 dp wide.
     */
    public static final AdSize BANNER = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
