package nl.alrirex

import android.location.Location
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Acts as a one-argument function that forwards each Location to opNieuweLocatie. The receiver
 * must be a MainActivity, or invoke throws ClassCastException.
 */
internal class MainActivityOnCreate1 internal constructor(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, MainActivity::class.java, "opNieuweLocatie", "opNieuweLocatie(Landroid/location/Location;)V", 0), (Location) -> Unit {
    override fun invoke(p0: Location) {
        (receiver as MainActivity).opNieuweLocatie(p0)
    }
}
