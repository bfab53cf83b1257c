package nl.alrirex

/** Het DEI-venster (Digital European Instruction) over lint en paneel. */
class Dei(private val a: MainActivity) {

    /** Terugknop: sluit het venster als het open is; true als de terugknop daarmee op is. */
    fun terug(): Boolean = false
}
