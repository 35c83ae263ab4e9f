/*
 * Robolectric tests that play Dart's side: call looks up the handler MainActivity registered in
 * the stub messenger and invokes it directly, and the checks read the stub's static fence table
 * and the stored "region_ids" set. Fine location is granted when the class is built, and
 * transitions are checked against a MockWebServer.
 */
package app.shift_flow

import android.Manifest.permission.ACCESS_FINE_LOCATION
import eg.g_2
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private val permissions = shadowOf(context).apply { grantPermissions(ACCESS_FINE_LOCATION) }
    /**
     * The static table outlives each test, so it is cleared before the activity is built; building
     * it runs configureFlutterEngine, which registers the handler.
     */
    private val dart = g_2.fences.clear().let { Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine.dartExecutor.binaryMessenger }

    /**
     * Gives null on success, the error code on error, or "notImplemented" if neither runs before
     * the handler returns; non-map arguments become fences at 1.0, 2.0 with no radius.
     */
    private fun call(method: String, vararg fences: Any): String? {
        var answer: String? = "notImplemented"
        dart.getValue("app.shift_flow/geofence")(MethodCall(method, mapOf("geofences" to fences.map { it as? Map<*, *> ?: mapOf("id" to it, "lat" to 1.0, "lng" to 2.0) })), object : MethodChannel.Result {
            override fun success(result: Any?) { answer = null }
            override fun error(code: String, message: String?, details: Any?) { answer = code }
            override fun notImplemented() {}
        })
        return answer
    }

    private fun state() = g_2.fences.keys to context.getSharedPreferences("on_device_geofences", 0).getStringSet("region_ids", null)

    @Test
    fun addGeofences() {
        call("addGeofences", "a", mapOf("id" to "b", "lat" to 5.0, "lng" to 6.0, "radius" to 250.0), mapOf("id" to "c"))
        // "a" gets a 100f radius, and "c", which has no coordinates, is expected to be left out.
        assertEquals(listOf(Triple(1.0, 2.0, 100f), Triple(5.0, 6.0, 250f)), g_2.fences.values.map { it.first.region })
        permissions.denyPermissions(ACCESS_FINE_LOCATION)
        assertEquals("PERMISSION_DENIED", call("addGeofences", "d"))
        assertEquals(setOf("a", "b") to setOf("a", "b"), state())
        permissions.grantPermissions(ACCESS_FINE_LOCATION)
        assertEquals(null, call("addGeofences", "d"))
        // Only "d" remains, so each successful add is expected to replace earlier fences in both
        // places.
        assertEquals(setOf("d") to setOf("d"), state())
        assertEquals(null, call("addGeofences", mapOf("id" to "e")))
        assertEquals("ERROR_ADDING_GEOFENCES", call("addGeofences", *Array(101) { "$it" }))
    }

    @Test
    fun removeAndClearGeofences() {
        call("addGeofences", "a", "b")
        // A map with an id but no coordinates is expected to match nothing, unlike the string "a".
        assertEquals("NO_GEOFENCES", call("removeGeofences", mapOf("id" to "a")))
        assertEquals(null, call("removeGeofences", "a"))
        assertEquals(setOf("b"), state().first)
        assertEquals(null, call("clearAllGeofences"))
        // Clearing is expected to remove the stored key, so the set reads back null rather than
        // empty.
        assertEquals(emptySet<String>() to null, state())
        assertEquals(null, call("clearAllGeofences"))
        assertEquals("notImplemented", call("other"))
    }

    @Test
    fun transitionsArePosted() {
        val server = MockWebServer().apply { repeat(2) { enqueue(MockResponse()) } }
        System.setProperty("geofence.baseUrl", server.url("/").toString())
        call("addGeofences", "a", "b")
        g_2.fire(context, "a", 1)
        g_2.fire(context, "b", 2)
        // Idling the main looper delivers the fired broadcasts, so the receiver runs before
        // requests are awaited.
        ShadowLooper.idleMainLooper()
        // Compared as a set because the two enqueued calls may arrive in either order.
        assertEquals(setOf("""{"regionId":"a","type":"ENTER"}""", """{"regionId":"b","type":"EXIT"}"""),
            List(2) { server.takeRequest(5, SECONDS)!!.run { assertEquals("/geofence/transition", path); body.readUtf8() } }.toSet())
    }
}
