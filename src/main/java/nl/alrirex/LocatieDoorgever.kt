package nl.alrirex

import android.location.Location

/**
 * Acts as a one-argument function that forwards each Location to opNieuweLocatie of the given
 * MainActivity.
 */
internal class LocatieDoorgever internal constructor(private val activity: MainActivity) : (Location) -> Unit {
    override fun invoke(locatie: Location) {
        activity.opNieuweLocatie(locatie)
    }
}
