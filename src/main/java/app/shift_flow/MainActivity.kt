/*
 * Registers a handler on the "app.shift_flow/geofence" channel when Flutter configures the engine,
 * and routes "addGeofences", "removeGeofences" and "clearAllGeofences" to one GeofenceManager made
 * for this activity, handing it the Dart call's result to answer; any other method name is
 * answered with notImplemented.
 */
package app.shift_flow

import app.geofence.GeofenceManager
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        val geofenceManager = GeofenceManager(this)
        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "app.shift_flow/geofence").setMethodCallHandler { call, result ->
            when (call.method) {
                "addGeofences" -> geofenceManager.addGeofences(call.argument("geofences"), result)
                "removeGeofences" -> geofenceManager.removeGeofences(call.argument("geofences"), result)
                "clearAllGeofences" -> geofenceManager.clearAllGeofences(result)
                else -> result.notImplemented()
            }
        }
    }
}
