/*
 * Stand-in for the Cocos2d-x engine's Java-to-script bridge (org.cocos2dx.lib): no script engine
 * here, so the script it is given is logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.d("Cocos2dxJavascriptJavaBridge", value);
    }
}
