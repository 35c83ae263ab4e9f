/*
 * Builds one Retrofit instance with Gson conversion on first access to the object and exposes the
 * GeofenceApi created from it.
 */
package app.geofence

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object GeofenceService {
    /**
     * The base URL comes from the geofence.baseUrl system property, with a fixed default when it
     * is unset.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("geofence.baseUrl", "https://api.example"))   // Base URL de tu API
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    val api: GeofenceApi = retrofit.create(GeofenceApi::class.java)
}
