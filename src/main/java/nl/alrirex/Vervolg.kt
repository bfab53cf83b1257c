/*
 * Holds a number, a Rit, an integer vertrek, a spoor and a station, all read-only.
 */
package nl.alrirex

class Vervolg(
    val nummer: String,
    val rit: Rit,
    val vertrek: Int,
    val spoor: String,
    val station: String
)
