package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;

/**
 * Sends one request to the update server. The route follows the platform's proxy selector, so the
 * standard https.proxyHost / https.proxyPort properties point it at another server.
 */
public class HttpRequester {

    /**
     * Used for both the connect and the read timeout, in milliseconds: 20 seconds each.
     */
    private static final int TIMEOUT = 20000;

    public HttpRequester(Context context) {
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        // A new client per request, so no connection or state carries over between calls.
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
        // HTTPS on the platform's layered SSL socket factory, so a proxy route is tunnelled.
        client.getConnectionManager().getSchemeRegistry().register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        // The default selector is consulted on every request, so each route follows the current
        // system proxy settings.
        client.setRoutePlanner(new ProxySelectorRoutePlanner(
                client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        // A timeout or network failure surfaces as an IOException to the caller.
        return client.execute(request);
    }
}
