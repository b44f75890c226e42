/*
 * Uploads order JSON to a pay server by HTTP POST, on a new background thread for each call, and
 * reports the outcome through RequestCallback. The target URL is read from the "zeus.pay.url"
 * system property at every upload, so a change to the property affects the next call.
 */
package com.zeus.pay;

import com.zeus.core.callback.RequestCallback;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class ZeusPay {
    private static final ZeusPay instance = new ZeusPay();

    public static ZeusPay getInstance() {
        return instance;
    }

    /**
     * POSTs the order info to the pay server named by the system property "zeus.pay.url"; the
     * callback runs on the upload's own thread.
     */
    public void uploadPayOrderInfo(final String json, final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("zeus.pay.url")).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(json.getBytes("UTF-8"));
                    out.close();
                    // Any status other than 200, other 2xx codes included, goes to onFailed with
                    // the status and its reason phrase, and the body is left unread.
                    int code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onFailed(code, connection.getResponseMessage());
                        return;
                    }
                    // The \A delimiter makes the whole body one token; an empty body has no token,
                    // so onSuccess then gets "".
                    Scanner body = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    callback.onSuccess(body.hasNext() ? body.next() : "");
                    body.close();
                } catch (Exception e) {
                    // Every exception ends here with code -1 and its message, including a missing
                    // or malformed URL and a refused connection.
                    callback.onFailed(-1, e.getMessage());
                }
            }
        }).start();
    }
}
