package cn.zenrorel.service.util;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Glide fetcher that sends the headers of the GlideUrl (such as Authorization) with the request,
 * following up to five redirects.
 */
public class MyHttpUrlFetcher implements DataFetcher<InputStream> {
    private static final int MAX_REDIRECTS = 5;

    private final GlideUrl glideUrl;
    private HttpURLConnection urlConnection;
    private InputStream stream;
    private volatile boolean isCancelled;

    public MyHttpUrlFetcher(GlideUrl glideUrl) {
        this.glideUrl = glideUrl;
    }

    @Override
    public InputStream loadData(Priority priority) throws Exception {
        return loadDataWithRedirects(glideUrl.toURL(), 0);
    }

    private InputStream loadDataWithRedirects(URL url, int redirects) throws IOException {
        if (redirects >= MAX_REDIRECTS) {
            throw new IOException("Too many (> " + MAX_REDIRECTS + ") redirects!");
        }
        urlConnection = (HttpURLConnection) url.openConnection();
        for (Map.Entry<String, String> header : glideUrl.getHeaders().entrySet()) {
            urlConnection.addRequestProperty(header.getKey(), header.getValue());
        }
        urlConnection.setConnectTimeout(2500);
        urlConnection.setReadTimeout(2500);
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);
        urlConnection.connect();
        if (isCancelled) {
            return null;
        }
        int statusCode = urlConnection.getResponseCode();
        if (statusCode / 100 == 2) {
            stream = urlConnection.getInputStream();
            return stream;
        } else if (statusCode / 100 == 3) {
            String location = urlConnection.getHeaderField("Location");
            if (location == null || location.isEmpty()) {
                throw new IOException("Received empty or null redirect url");
            }
            urlConnection.disconnect();
            return loadDataWithRedirects(new URL(url, location), redirects + 1);
        }
        throw new IOException("Request failed " + statusCode + ": " + urlConnection.getResponseMessage());
    }

    @Override
    public void cleanup() {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
        }
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
    }

    @Override
    public String getId() {
        return glideUrl.getCacheKey();
    }

    @Override
    public void cancel() {
        isCancelled = true;
    }
}
