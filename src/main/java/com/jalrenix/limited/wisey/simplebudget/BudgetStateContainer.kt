/*
 * Pairs one BudgetData snapshot with an Int version, and equality compares both.
 */
package com.jalrenix.limited.wisey.simplebudget

data class BudgetStateContainer(
    val state: BudgetData,
    val version: Int
)
