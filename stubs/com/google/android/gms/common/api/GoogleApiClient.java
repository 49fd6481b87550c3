// Stand-in for the Play Games sign-in client: no Play services here.
// connect() fails with SIGN_IN_REQUIRED unless a test has called signIn(player).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Player;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private ConnectionCallbacks callbacks;
    private OnConnectionFailedListener failedListener;
    private Player player;
    private boolean connected;

    /** Test hook: later connects succeed with this player (null: fail again). */
    public void signIn(Player player) {
        this.player = player;
    }

    public void connect() {
        connected = player != null;
        if (connected) {
            if (callbacks != null) callbacks.onConnected(null);
        } else if (failedListener != null) {
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void disconnect() {
        connected = false;
    }

    /** For Games.Players: the player while connected, else null. */
    public Player currentPlayer() {
        return connected ? player : null;
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListener = listener;
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
