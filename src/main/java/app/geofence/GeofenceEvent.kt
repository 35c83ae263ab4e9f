/*
 * Holds the payload for geofence/transition: a region id and a transition type string.
 */
package app.geofence

data class GeofenceEvent(
    val regionId: String,
    val type: String
)
