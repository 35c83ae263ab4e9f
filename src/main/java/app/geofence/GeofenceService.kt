package app.geofence

import gp.a_2
import retrofit2.Retrofit

/**
 * The Retrofit instance and api proxy are built once, on first access, and shared.
 */
object GeofenceService {
    private val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("geofence.baseUrl", "https://api.example"))   // Base URL de tu API
        .addConverterFactory(a_2.f())
        .build()

    val api: GeofenceApi = retrofit.create(GeofenceApi::class.java)
}
