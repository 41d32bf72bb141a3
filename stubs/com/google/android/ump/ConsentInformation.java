// Stand-in for com.google.android.ump.ConsentInformation: consent gathering ends at once, without error, and ads may not be requested.
package com.google.android.ump;

import java.util.function.Consumer;

public class ConsentInformation {
    public void requestConsent(Consumer<FormError> onDone) {
        onDone.accept(null);
    }

    public boolean canRequestAds() {
        return false;
    }
}
