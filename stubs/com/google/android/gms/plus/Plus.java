// Stand-in for the Plus sign-in scope: no Play services here.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Scope;

public final class Plus {
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("plus.login");
}
