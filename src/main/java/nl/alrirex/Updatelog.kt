/*
 * Keeps a fixed, ordered list of version entries, each with a number, a date label and a list of
 * points, and turns it into one plain-text block. The list is built once and never changed
 * afterwards. tekst reads the entries in list order, so the order written in versies is the order
 * shown. Each entry becomes a header line followed by one bullet line per point, and a blank line
 * separates the entries.
 */
package nl.alrirex

/**
 * As a singleton object, versies is created once per process on first access and is shared by
 * every caller of tekst.
 */
object Updatelog {

    /**
     * A plain value holder. datum may be an empty string, which tekst treats as having no date and
     * leaves out of the header. punten is printed in its own order, one bullet per element. An
     * empty list would give a header followed by a trailing newline and no bullets.
     */
    class Versie(val nummer: String, val datum: String, val punten: List<String>)

    /**
     * Entries are written newest first, and tekst keeps this order. Long points are split with +
     * only for source layout, so each still prints as a single line with no break where the pieces
     * join. The last entry uses an empty datum to get a header without a date.
     */
    val versies = listOf(
        Versie("1.3.1", "oktober 2026", listOf(
            "Op de DEI-site wordt het treinnummer van de geladen trein alvast " +
                "ingevuld (de sms-code vul je zelf in).",
            "Volgende trein: ook treinen die op het eindstation niet beginnen " +
                "maar er doorheen rijden tellen mee. Na 18956 (Aken → Maastricht) " +
                "stelt de app nu 18961 voor in plaats van een intercity van NS.",
            "Wat is nieuw werkt weer (de knop deed in 1.3 niets).",
            "De seinen zijn terug: op het lint links van het spoor en in het " +
                "paneel het eerstvolgende sein (Sein 140 = bediend, P-Sein 803 = " +
                "P-sein, VS 809 = voorsein). Uitzetten kan via ⚙ → Op het lint " +
                "→ Seinen en ⚙ → Paneel rechts → Sein. De lampen van het icoon " +
                "tonen niet het echte seinbeeld."
        )),
        Versie("1.3", "oktober 2026", listOf(
            "Onderaan het paneel rechts een knop 'Digital European Instruction " +
                "ontvangen?'. Die opent de site van ProRail (dei.partner.prorail.nl) " +
                "in een venster in de app, over het lint en het paneel; de bovenbalk " +
                "met km, vertraging en klok blijft zichtbaar. Sluiten met ✕ of de " +
                "terugknop, ↻ om te vernieuwen. Verbergen kan via ⚙ → Paneel rechts.",
            "Nieuwe disclaimer bij het opstarten: de app is een hulpmiddel op " +
                "basis van openbare gegevens die kunnen afwijken; de machinist " +
                "blijft altijd verantwoordelijk.",
            "Nieuw overweg-icoon: andreaskruis, twee ronde lampkasten naast de " +
                "paal en een rood-wit gestreept bord eronder. De lampen knipperen " +
                "zoals eerst.",
            "⚙ → Over RailNav: maker, met dank aan, bronnen en de disclaimer. " +
                "Onder het versienummer staat klein 'Gemaakt door Pim Voorbeeld'.",
            "Live data verversen: alleen nog 10 of 30 seconden (60 s is vervallen)."
        )),
        Versie("1.2.1", "oktober 2026", listOf(
            "De seinen zijn weer uit de app gehaald. De verbeteringen van het " +
                "bolletje bij stations (1.2) blijven."
        )),
        Versie("1.2", "oktober 2026", listOf(
            "Het bolletje van een station staat op het midden van jóuw perronspoor " +
                "(uit de dienstregeling), bijv. Landgraaf spoor 1 en 2 die achter " +
                "elkaar liggen.",
            "Rem je af voor een station waar je nog moet stoppen, dan schuift " +
                "de trein op het lint niet meer voorbij het bolletje (bijv. " +
                "Chevremont richting Heerlen).",
            "Bij vertrek en andere kleine sprongen schuift de trein soepel naar " +
                "zijn echte plek."
        )),
        Versie("1.1", "oktober 2026", listOf(
            "Stations op het lint staan nu op het midden van de perronsporen " +
                "(ProRail), niet meer op het stationspunt dat soms 100 tot 250 m verderop lag.",
            "Sta je stil bij een station, dan staat de trein op het lint precies op het bolletje.",
            "De trein rijdt vloeiend over het lint en loopt niet meer achter op de GPS: " +
                "de positie wordt met je snelheid vooruit gerekend.",
            "Live data kan nu ook elke 10 seconden worden ververst.",
            "Bovenin staat alleen nog vertraging. Op tijd of te vroeg = 0 (geen −0:20 meer).",
            "Overweg in het paneel: een andreaskruis met twee rode lampen die om de beurt " +
                "knipperen, zoals een echte overweg. Uit te zetten via ⚙ → Paneel rechts → " +
                "Knipperende lampen.",
            "Het overwegvak is niet meer rood: kies onder ⚙ → Paneel rechts → Stijl van het vak " +
                "tussen Amber (amber rand) en Rood-wit (grijs vak met een rood-witte streep links)."
        )),
        Versie("1.0", "oktober 2026", listOf(
            "Overwegen per rijrichting: een overweg die maar één spoor kruist " +
                "(zoals OVW 11.7 in Nuth, alleen Sittard → Heerlen) verschijnt alleen " +
                "als hij op jouw spoor ligt.",
            "Bij een station kijkt de app naar het spoor waar je binnenkomt of " +
                "vertrekt (live data of dienstregeling). Op de vrije baan geldt rechts rijden.",
            "Vertrek je van een gewijzigd spoor, of kom je binnen op een gewijzigd " +
                "spoor, dan toont de app de overwegen van beide sporen. Bij twijfel " +
                "staat de overweg er altijd.",
            "Dit overzicht: ⚙ → Wat is nieuw."
        )),
        Versie("0.9", "oktober 2026", listOf(
            "Geen verwachte tijden meer op het lint en in het paneel, alleen de dienstregeling.",
            "De ring telt na de vertrektijd de opgebouwde vertraging op de seconde op; " +
                "de vertraging bovenin loopt gelijk mee.",
            "Ingekorte rit: het nieuwe eindpunt krijgt het label EINDPUNT (niet meer VERVALT), " +
                "de stops daarna VERVALT, en naast de klok staat het nieuwe eindpunt " +
                "(bijv. Krd → Hrl)."
        )),
        Versie("0.8 en eerder", "", listOf(
            "Volgende trein: vanaf de laatste tussenstop de vervolgtrein met Klaarzetten en Laden.",
            "Liggende lay-out met het lint links en het paneel rechts; het paneel is zelf in te stellen.",
            "Spoorwijzigingen: alleen het nieuwe spoor, in oranje.",
            "Overwegen in het paneel als OVW met het nummer van de bordjes langs de baan.",
            "Dienstregelpunten met afkorting op het lint (aan/uit in de instellingen).",
            "Nieuwe naam RailNav en een nieuw icoon; welkomstvenster bij het opstarten.",
            "Kaart en rit opnemen verwijderd.",
            "De basis: lint met dienstregeling, GPS-positie, kilometrering van ProRail, " +
                "vertraging en optioneel live data van NS."
        ))
    )

    /**
     * Joins the rendered entries with two newlines, so exactly one blank line sits between
     * consecutive entries and there is no newline before the first entry or after the last.
     */
    fun tekst(): String =
        versies.joinToString("\n\n") { v ->
            val kop = if (v.datum.isEmpty()) "Versie ${v.nummer}" else "Versie ${v.nummer}  ·  ${v.datum}"
            // Points are joined with single newlines, and each starts with a bullet and two
            // spaces. An entry with points a and b therefore renders as "Versie X\n•  a\n•  b",
            // with exactly one newline between the header and the first bullet.
            kop + "\n" + v.punten.joinToString("\n") { "•  $it" }
        }
}
