/*
 * Immutable value pairing a text number with a changed flag; equality compares both.
 */
package nl.alrirex

data class SpoorInfo(val nummer: String, val gewijzigd: Boolean)
