/*
 * Stand-in for the device's side of the app's start: under Robolectric SoLoader finds no native
 * library folder, so it is put in test mode before the app's own onCreate (Fresco.initialize).
 */
package com.tv.uzzu;

import com.facebook.soloader.SoLoader;

public class TestUzzuApplication extends UzzuApplication {
    @Override
    public void onCreate() {
        // This must come before super.onCreate, which would otherwise fail first.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
