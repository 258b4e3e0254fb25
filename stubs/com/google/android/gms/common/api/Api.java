// Stand-in for Google Play services' Api (play-services-base, not served): names an API a
// GoogleApiClient is built with (only Plus.API here).
package com.google.android.gms.common.api;

public final class Api {
}
