/*
 * Application class whose onCreate only defers to LeitingApplication's startup.
 */
package com.valnotor.android.javascript;

import com.leiting.sdk.LeitingApplication;

public class ElnApplication extends LeitingApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
