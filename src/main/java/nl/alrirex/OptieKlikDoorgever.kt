/*
 * Forwards a click on one settings-popup option to MainActivity.onPopupOptionClick, with the
 * index, options, value, activity, binding and theme fixed at construction.
 */
package nl.alrirex

import android.view.View
import nl.alrirex.databinding.PopupInstellingenBinding

class OptieKlikDoorgever(
    val index: Int, val opties: List<String>,
    val waarde: String, val activity: MainActivity,
    val binding: PopupInstellingenBinding, val thema: Thema
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The clicked view is passed along as the last argument.
        MainActivity.onPopupOptionClick(index, opties, waarde, activity, binding, thema, view)
    }
}
