/*
 * Connects Flutter method-channel calls to an on-device geofencing client, turning Dart maps into
 * fence objects and reporting each outcome through MethodChannel.Result. The ids of registered
 * fences are kept in the private SharedPreferences file on_device_geofences under region_ids, and
 * that set is the state that adding and clearing share. addGeofences first removes every stored
 * fence, then registers the new list against a single broadcast PendingIntent for
 * GeofenceBroadcastReceiver, and it stores the ids only on success. removeGeofences unregisters
 * the ids it is given but leaves the stored set unchanged.
 */
package app.geofence

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import app.shift_flow.GeofenceBroadcastReceiver
import eg.d_2
import eg.g_2
import eg.i_2
import eg.l_2
import io.flutter.plugin.common.MethodChannel

class GeofenceManager(private val context: Context) {

    private val geofencingClient: g_2 = l_2.b(context)
    /**
     * The intent is built on first use and then reused, so every add call registers against the
     * same PendingIntent with request code 1001. From API 31 an explicit mutability flag is
     * required, so FLAG_MUTABLE is used there; below that, FLAG_CANCEL_CURRENT replaces any
     * earlier intent with the same request code.
     */
    private val pendingIntent by lazy {
        val intent = Intent(context, GeofenceBroadcastReceiver::class.java)
        PendingIntent.getBroadcast(
            context,
            1001,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_MUTABLE
            else
                PendingIntent.FLAG_CANCEL_CURRENT
        )
    }

    // Utils

    private fun getStoredRegionIds(): Set<String> {
        val prefs = context.getSharedPreferences("on_device_geofences", Context.MODE_PRIVATE)
        // getStringSet has a nullable return type, so the elvis keeps callers on a non-null set.
        return prefs.getStringSet("region_ids", emptySet()) ?: emptySet()
    }

    private fun writeRegionIds(ids: Set<String>) {
        // apply writes to disk in the background, but later reads in the same process already see
        // the new set.
        context.getSharedPreferences("on_device_geofences", Context.MODE_PRIVATE)
            .edit()
            .putStringSet("region_ids", ids)
            .apply()
    }

    private fun clearStoredRegionIds() {
        context.getSharedPreferences("on_device_geofences", Context.MODE_PRIVATE)
            .edit()
            .remove("region_ids")
            .apply()
    }

    private fun getPendingIntentValue(): PendingIntent {
        return pendingIntent
    }

    /**
     * A null list gives an empty list. An entry is dropped unless its id is a String and both lat
     * and lng are Doubles. For example, {id:"a", lat:1.0, lng:2.0} gives one fence with radius
     * 100, while {id:"b", lat:1, lng:2} with Int coordinates is skipped.
     */
    private fun toGeofences(geofences: List<Map<String, Any>>?): List<d_2> {
        return geofences?.mapNotNull { fence ->
            val id = fence["id"] as? String
            val lat = fence["lat"] as? Double
            val lng = fence["lng"] as? Double
            // Any number is taken as the radius (Dart sends a Double). A missing key gives 100.
            val radius = (fence["radius"] as? Number)?.toFloat() ?: 100f

            if (id != null && lat != null && lng != null) {
                d_2.a_2()
                    .d(id)
                    .b(lat, lng, radius)
                    .c(-1L)
                    .e(3)
                    .a()
            } else null
        } ?: emptyList()
    }

     /**
      * Reports ERROR_CLEARING_GEOFENCES with the exception message when removal fails.
      */
     fun clearAllGeofences(result: MethodChannel.Result) {
        removeAllGeofences(
            onSuccess = { result.success(null) },
            onError = { error -> result.error("ERROR_CLEARING_GEOFENCES", error.message, null) }
        )
    }


    fun removeAllGeofences(
        onSuccess: () -> Unit = {},
        onError: (Exception) -> Unit = {},
        onFinally: () -> Unit = {}
    ) {
        // Removal uses only the stored id set.
        val regionIds = getStoredRegionIds().toList()
        // With nothing stored, the client is not called, and onFinally still runs, so every path
        // ends with onFinally.
        if (regionIds.isEmpty()) {
            onSuccess()
            onFinally()
            return
        }

        // The stored ids are cleared whichever lambda runs, so a failed removal still empties the
        // set, and onFinally always follows onSuccess or onError.
        geofencingClient.b(regionIds)
            .g {
                clearStoredRegionIds()
                onSuccess()
                onFinally()
            }
            .e { error ->
                clearStoredRegionIds()
                onError(error)
                onFinally()
            }
    }

    fun addGeofences(geofences: List<Map<String, Any>>?, result: MethodChannel.Result) {
        // Only fine location is checked; without it the call ends with PERMISSION_DENIED before
        // any fence is removed.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            result.error("PERMISSION_DENIED", "Location permission not granted", null)
            return
        }

        // Adding runs in onFinally, so it goes ahead even when removing the old fences failed, and
        // that removal error is not reported. An empty or fully invalid input list therefore
        // clears everything and returns success.
        removeAllGeofences(onFinally = {
            val geofenceList = toGeofences(geofences)
            if (geofenceList.isEmpty()) return@removeAllGeofences result.success(null)
            val req = i_2.a_2()
                .b(geofenceList)
                .c()

            geofencingClient.h(req, getPendingIntentValue())
                .g {
                    Log.d("GeofenceManager", "Geofences added")
                    // The set is written only after the client call succeeds, so the next
                    // removeAllGeofences targets exactly this list.
                    writeRegionIds(geofenceList.map { it.k() }.toSet())
                    result.success(null)
                }
                .e { error ->
                    Log.e("GeofenceManager", "Error adding geofences: ${error.message}")
                    result.error("ERROR_ADDING_GEOFENCES", error.message, null)
                }
        })
    }

    fun removeGeofences(geofences: List<Map<String, Any>>?, result: MethodChannel.Result) {
        // Input is parsed the same way as in addGeofences, so entries lacking a String id or
        // Double lat and lng are skipped here too.
        val regionIds = toGeofences(geofences).map { it.k() }
        // If no valid entry remains, NO_GEOFENCES is returned without calling the client.
        if (regionIds.isEmpty()) {
            result.error("NO_GEOFENCES", "No geofences to remove", null)
            return
        }

        // The stored region_ids set is not updated, so a later removeAllGeofences still passes
        // these ids.
        geofencingClient.b(regionIds)
            .g {
                Log.d("GeofenceManager", "Geofences removed")
                result.success(null)
            }
            .e { error ->
                Log.e("GeofenceManager", "Error removing geofences: ${error.message}")
                result.error("ERROR_REMOVING_GEOFENCES", error.message, null)
            }
    }
}
