/*
 * Holds one transaction: its id, amount, date as text and an optional overspend flag.
 */
package com.jalrenix.limited.wisey.simplebudget

data class Transaction(
    val id: String,
    val amount: Double,
    val date: String,
    val overspend: Boolean?
)
