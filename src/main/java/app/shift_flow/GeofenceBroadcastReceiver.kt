/*
 * Turns a geofence transition broadcast into reports: code 1 becomes "ENTER", any other code
 * "EXIT", and one asynchronous sendTransition call per triggering fence is enqueued through
 * GeofenceService.api.
 */
package app.shift_flow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import app.geofence.GeofenceEvent
import app.geofence.GeofenceService
import eg.GeofencingEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class GeofenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val event = GeofencingEvent(intent)
        val type = if (event.geofenceTransition == 1) "ENTER" else "EXIT"
        for (fence in event.triggeringGeofences) {
            GeofenceService.api.sendTransition(GeofenceEvent(fence.k(), type)).enqueue(object : Callback<Void> {
                // Retrofit calls onResponse for any HTTP status, so server errors pass unlogged;
                // only failed calls reach onFailure.
                override fun onResponse(call: Call<Void>, response: Response<Void>) {}
                override fun onFailure(call: Call<Void>, t: Throwable) {
                    Log.e("GeofenceReceiver", "Error sending transition: ${t.message}")
                }
            })
        }
    }
}
