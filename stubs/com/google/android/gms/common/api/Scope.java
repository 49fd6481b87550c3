// Stand-in for a Play services OAuth scope: no Play services here.
package com.google.android.gms.common.api;

public final class Scope {
    public final String name;

    public Scope(String name) {
        this.name = name;
    }
}
