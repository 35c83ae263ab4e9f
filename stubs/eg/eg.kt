// Stand-in for Play services geofencing, in memory; g_2.fire is the device entering (1) or leaving (2).
package eg

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

object l_2 {
    fun b(context: Context) = g_2()
}

class Task(private val error: Exception?) {
    fun g(onSuccess: () -> Unit) = apply { if (error == null) onSuccess() }
    fun e(onFailure: (Exception) -> Unit) = apply { error?.let(onFailure) }
}

class g_2 {
    fun h(request: i_2, pendingIntent: PendingIntent): Task {
        if ((fences.keys + request.fences.map { it.k() }).size > 100) return Task(Exception("Too many geofences"))
        request.fences.forEach { fences[it.k()] = it to pendingIntent }
        return Task(null)
    }

    fun b(ids: List<String>) = Task(null).also { require(ids.isNotEmpty()); fences.keys -= ids }

    companion object {
        val fences = mutableMapOf<String, Pair<d_2, PendingIntent>>()

        fun fire(context: Context, id: String, transition: Int) =
            fences.getValue(id).second.send(context, 0, Intent().putExtra("id", id).putExtra("transition", transition))
    }
}

class d_2 {
    private var id = ""
    var region = Triple(0.0, 0.0, 0f)
    fun k() = id

    class a_2 {
        private val fence = d_2()
        fun d(id: String) = apply { fence.id = id }
        fun b(lat: Double, lng: Double, radius: Float) = apply { fence.region = Triple(lat, lng, radius) }
        fun c(expirationMillis: Long) = this
        fun e(transitionTypes: Int) = this
        fun a() = fence
    }
}

class i_2(val fences: List<d_2>) {
    class a_2 {
        private var fences = listOf<d_2>()
        fun b(geofences: List<d_2>) = apply { fences += geofences }
        fun c() = i_2(fences.also { require(it.isNotEmpty()) })
    }
}

/**
 * This stub reports at most one triggering fence, unlike Play services, whose GeofencingEvent
 * comes from fromIntent and can list several.
 */
class GeofencingEvent(intent: Intent) {
    val geofenceTransition = intent.getIntExtra("transition", 0)
    val triggeringGeofences = listOfNotNull(g_2.fences[intent.getStringExtra("id")]?.first)
}
