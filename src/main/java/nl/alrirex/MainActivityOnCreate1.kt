package nl.alrirex

import android.location.Location

/**
 * Acts as a one-argument function that forwards each Location to opNieuweLocatie. The receiver
 * must be a MainActivity, or invoke throws ClassCastException.
 */
internal class MainActivityOnCreate1 internal constructor(private val receiver: Any?) : (Location) -> Unit {
    override fun invoke(p0: Location) {
        (receiver as MainActivity).opNieuweLocatie(p0)
    }
}
