// Stand-in for the Play Games activity result codes: no Play services here.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_SIGN_IN_FAILED = 501;
    public static final int RESULT_LICENSE_FAILED = 502;
    public static final int RESULT_APP_MISCONFIGURED = 503;
}
