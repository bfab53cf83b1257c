package nl.alrirex

// Punt op de kaart. perronStation/perronWel/perronNiet: bij welk station
// het punt hoort en voor welke sporen het wel of juist niet geldt.
class Infrapunt(
    val soort: Char, val code: String, val naam: String,
    val lat: Double, val lon: Double, val hoek: Int? = null,
    val perronStation: String? = null,
    val perronWel: Set<String> = emptySet(),
    val perronNiet: Set<String> = emptySet()
)
