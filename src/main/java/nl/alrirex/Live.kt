package nl.alrirex

import nl.alrirex.databinding.PopupInstellingenBinding

/** Live data van NS: sleutel, verversen en de live stand op lint en paneel. */
class Live(private val a: MainActivity) {

    /** Sleutel- en live-knoppen van een net geopend instellingenvenster. */
    fun koppel(binding: PopupInstellingenBinding) {}

    /** Een nieuwe rit staat op het lint. */
    fun ritGeladen() {}

    /** Zoekt een nummer dat de dienstregeling niet kent bij NS; false als dat niet kan. */
    fun zoek(nummer: String): Boolean = false

    fun hervat() {}

    fun pauzeer() {}
}
