/*
 * Makes one blocking HTTP GET per call and hands the outcome to the callback exactly once.
 * Statuses below 400 go to onResponse with the body. Statuses of 400 and above go to onFailure
 * with the error body. A missing server property or an IOException goes to onFailure with status
 * 0. read turns the stream into a UTF-8 string.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the app's configuration from its ad server. The server's address is the system
 * property "adapi.server"; the url passed in is appended to it. The request runs on the
 * calling thread, so callers make it from a thread of their own.
 */
public class AdApi {
    public static final String SERVER_PROPERTY = "adapi.server";
    private static final String TAG = "AdApi";

    public interface AdApiCallback {
        void onResponse(int statusCode, String response);

        void onFailure(int statusCode, String response);
    }

    /**
     * Reports the status and body to onResponse, or to onFailure when no server is set, the
     * server can't be reached or it answers with an error status. With log set the body is
     * logged.
     */
    public static void request(String url, String secretKey, boolean log, AdApiCallback callback,
                               String clientSecret) {
        // The property is read on every call, so setting it later takes effect on the next
        // request.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            callback.onFailure(0, "No ad server set");
            return;
        }
        int status;
        String body;
        try {
            // url is appended with no separator added: a server "S" and a url "/cfg" give "S/cfg".
            HttpURLConnection connection = (HttpURLConnection) new URL(server + url).openConnection();
            connection.setRequestProperty("X-Api-Key", secretKey);
            connection.setRequestProperty("X-Client-Secret", clientSecret);
            status = connection.getResponseCode();
            // getInputStream throws on error statuses, so those read getErrorStream instead, which
            // can be null.
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            // A null error stream gives an empty body.
            body = in == null ? "" : read(in);
            connection.disconnect();
        } catch (IOException e) {
            callback.onFailure(0, e.toString());
            return;
        }
        if (log) {
            Log.d(TAG, status + " " + body);
        }
        // For example, 204 calls onResponse, while 404 calls onFailure with 404 and the server's
        // error text.
        if (status < HttpURLConnection.HTTP_BAD_REQUEST) {
            callback.onResponse(status, body);
        } else {
            callback.onFailure(status, body);
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 4096 bytes at a time until read returns -1.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Bytes are decoded only after all have been read, so a multi-byte character split across
        // two reads stays whole.
        return out.toString("UTF-8");
    }
}
