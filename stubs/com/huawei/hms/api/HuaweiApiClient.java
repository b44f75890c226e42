// Stand-in for the HMS HuaweiApiClient: a connect succeeds at once, unless a test sets connectFailure.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

public class HuaweiApiClient {
    public static ConnectionResult connectFailure;

    private ConnectionCallbacks connectionCallbacks;
    private OnConnectionFailedListener connectionFailedListener;
    private boolean connected;

    /**
     * Calls back synchronously, inside connect, whereas the HMS client connects asynchronously and
     * reports later.
     */
    public void connect(Activity activity) {
        connected = connectFailure == null;
        if (connected) {
            connectionCallbacks.onConnected();
        } else {
            connectionFailedListener.onConnectionFailed(connectFailure);
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final HuaweiApiClient client = new HuaweiApiClient();

        public Builder(Context context) {
        }

        /**
         * Ignores the API it is given, whereas HMS adds it to the client.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.connectionFailedListener = listener;
            return this;
        }

        public HuaweiApiClient build() {
            return client;
        }
    }
}
