package com.jalrenix.limited.wisey.simplebudget

/**
 * The budget period's first and last days, as the date strings that the app writes.
 */
data class Period(
    val start: String,
    val end: String
)
