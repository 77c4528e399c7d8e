/*
 * Stand-in for the Cocos2d-x engine's HTTP helper (org.cocos2dx.lib): no HTTPDNS service here, the
 * call is only logged.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

public class Cocos2dxHttpURLConnection {

    public static void initHttpDns(Context context, String accountId) {
        Log.d("Cocos2dxHttpURLConnection", "initHttpDns " + accountId);
    }
}
