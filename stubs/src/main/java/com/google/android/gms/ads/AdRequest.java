/*
 * Stand-in for the ad library's AdRequest (All Games's AdFragments), which isn't served here: the
 * builder the fragments call, carrying nothing, since the AdView stand-in loads no ad.
 */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
