/*
 * Stand-in for the publisher SDK's application class (com.leiting.sdk): the SDK is not rebuilt,
 * so it adds nothing to Application.
 */
package com.leiting.sdk;

import android.app.Application;

public class LeitingApplication extends Application {
}
