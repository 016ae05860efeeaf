// Stand-in for Tapjoy's connect callback (com.tapjoy.TapjoyConnectNotifier).
package com.tapjoy;

public interface TapjoyConnectNotifier {
    void connectSuccess();

    void connectFail();
}
