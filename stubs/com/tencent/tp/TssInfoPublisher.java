/*
 * Stand-in for the security SDK's info publisher (com.tencent.tp), not served by any registry.
 */
package com.tencent.tp;

public class TssInfoPublisher {

    public interface TssInfoReceiver {
        void onReceive(int infoType, String msg);
    }
}
