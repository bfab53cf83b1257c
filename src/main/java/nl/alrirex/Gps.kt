/*
 * Registers itself with the GPS provider for updates every second with no minimum distance, and
 * delivers them on the main looper. Each fix goes straight to onUpdate. The aan flag makes
 * repeated start or stop calls do nothing until the state changes. The other listener callbacks
 * are left empty.
 */
package nl.alrirex

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/** Haalt GPS-fixes op (1 per seconde) via de LocationManager. */
class Gps(context: Context, private val onUpdate: (Location) -> Unit) : LocationListener {

    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var aan = false

    /**
     * This checks the provider's current setting and does not depend on whether updates have been
     * started.
     */
    val beschikbaar: Boolean
        get() = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    /**
     * No permission check is made here. The caller must already hold location permission, or
     * requestLocationUpdates throws a SecurityException.
     */
    @SuppressLint("MissingPermission")
    fun start() {
        if (aan) return
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, INTERVAL_MS, 0f, this, Looper.getMainLooper())
        aan = true
    }

    fun stop() {
        if (!aan) return
        // Unregistering this listener stops all further calls to onUpdate.
        locationManager.removeUpdates(this)
        aan = false
    }

    override fun onLocationChanged(locatie: Location) = onUpdate(locatie)

    @Deprecated("Alleen nodig voor oudere Android-versies")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) = Unit

    override fun onProviderEnabled(provider: String) = Unit

    override fun onProviderDisabled(provider: String) = Unit

    companion object {
        const val INTERVAL_MS = 1000L
    }
}
