// Stand-in for the Play Games entry points: no Play services here.
package com.google.android.gms.games;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final Api API = new Api("Games.API");
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final PlayersApi Players = new PlayersApi();

    public static final class AchievementsApi {
        public void unlock(GoogleApiClient client, String id) {
            Log.i("Games", "unlock achievement " + id);
        }
    }

    public static final class PlayersApi {
        public Player getCurrentPlayer(GoogleApiClient client) {
            return client.currentPlayer();
        }
    }
}
