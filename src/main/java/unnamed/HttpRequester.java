package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.ProxySelector;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;

/**
 * Sends one request to the update server. The route follows the platform's proxy selector, so the
 * standard http.proxyHost / http.proxyPort properties point it at another server.
 */
public class HttpRequester {

    private static final int TIMEOUT = 20000;

    public HttpRequester(Context context) {
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIMEOUT);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIMEOUT);
        client.setRoutePlanner(new ProxySelectorRoutePlanner(
                client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        return client.execute(request);
    }
}
