// Stand-in for Google Play services (app indexing is not rebuilt): the kind of service a
// GoogleApiClient is built with, e.g. AppIndex.API.
package com.google.android.gms.common.api;

public final class Api {

    public Api() {
    }
}
