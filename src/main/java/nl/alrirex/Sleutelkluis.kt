package nl.alrirex

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Veilige opslag van de NS API-sleutel — versleuteld via Android Keystore.
 * Valt terug op gewone voorkeuren als de Keystore onbeschikbaar is (uiterst geval).
 */
class Sleutelkluis(context: Context) {

    /**
     * If the master key or the encrypted file cannot be created, a separate plain file is used.
     * Its values are not encrypted, and the two files never share entries.
     */
    private val prefs: SharedPreferences = try {
        val master = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context,
            "kluis",
            master,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } catch (e: Exception) {
        context.getSharedPreferences("kluis_reserve", Context.MODE_PRIVATE)
    }

    /**
     * A blank stored value reads as null.
     */
    var sleutel: String?
        get() = prefs.getString("ns_sleutel", null)?.takeIf { it.isNotBlank() }
        set(waarde) {
            prefs.edit().apply {
                // Null or blank removes the entry. Other values are stored trimmed.
                if (waarde.isNullOrBlank()) remove("ns_sleutel") else putString("ns_sleutel", waarde.trim())
                // apply() writes to disk asynchronously, while reads see the new value at once.
                apply()
            }
        }

    /** Veilige weergave: alleen de laatste 4 tekens van de sleutel. */
    fun getZichtbaarDeel(): String? = sleutel?.takeLast(4)
}
