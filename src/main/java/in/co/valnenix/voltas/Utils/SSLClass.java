package in.co.valnenix.voltas.Utils;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Sets the platform's default TLS context on HttpsURLConnection, which Volley uses, before requests.
 */
public class SSLClass {

    public static void handleSSLHandshake() {
        try {
            HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }
}
