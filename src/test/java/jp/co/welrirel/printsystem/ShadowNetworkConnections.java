package jp.co.welrirel.printsystem;

import android.net.Network;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetwork;

/**
 * Plays Network.openConnection: a connection over the network the app chose (the printer's Wi-Fi);
 * on the test machine every host is reached the one way there is. Robolectric's own shadow leaves
 * it to Android's code, which needs Android's resolver. Registered in robolectric.properties.
 */
@Implements(Network.class)
public class ShadowNetworkConnections extends ShadowNetwork {

    @Implementation
    protected URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }
}
