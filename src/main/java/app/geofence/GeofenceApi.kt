/*
 * Declares one Retrofit POST to geofence/transition that sends a GeofenceEvent as the request body
 * and expects no response content.
 */
package app.geofence

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface GeofenceApi {
    @POST("geofence/transition")
    fun sendTransition(@Body event: GeofenceEvent): Call<Void>
}
