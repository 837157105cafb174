// Stand-in for Play services' Api (play-services-base): the name of an API a GoogleApiClient is
// built with. The app adds only LocationServices.API.
package com.google.android.gms.common.api;

public final class Api {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
