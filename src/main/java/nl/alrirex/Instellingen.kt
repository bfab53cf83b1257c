package nl.alrirex

import android.view.View
import nl.alrirex.databinding.PopupInstellingenBinding

/** ⚙: het instellingenvenster, het thema, het paneel rechts en de dialogen (Wat is nieuw, Over, welkom). */
class Instellingen(private val a: MainActivity) {

    /** Mag dit vak (of btnDei) volgens ⚙ → Paneel rechts getoond worden? */
    fun vakAan(vak: View): Boolean = true

    /** Een optie uit een keuzegroep (Donker/Licht, 10/30 s, Amber/Rood-wit) is gekozen. */
    fun optieGekozen(index: Int, opties: List<String>, waarde: String,
                     binding: PopupInstellingenBinding, thema: Thema, view: View) {
    }
}
