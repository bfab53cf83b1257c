package nl.alrirex

import java.io.IOException

/** Fout bij het ophalen van de live treinen, met een soort waar de UI een bericht op baseert. */
class NsFout(val soort: Soort, bericht: String) : IOException(bericht) {
    /**
     * The kind travels apart from the text, which becomes the IOException message.
     */
    enum class Soort { SLEUTEL, NIET_GEVONDEN, VERBINDING, ANDERS }
}
