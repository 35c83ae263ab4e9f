package app.geofence

import hp.a_2
import hp.o_2
import retrofit2.Call

/**
 * The relative path "geofence/transition" resolves against the base URL set in GeofenceService.
 */
interface GeofenceApi {
    @o_2("geofence/transition")
    fun sendTransition(@a_2 event: GeofenceEvent): Call<Void>
}
