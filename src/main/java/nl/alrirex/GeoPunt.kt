package nl.alrirex

/** Punt langs het traject, met afstand in km en positie op het lint. */
class GeoPunt(val lat: Double, val lon: Double, val km: Double, val lint: Int, val lintKm: Double)
