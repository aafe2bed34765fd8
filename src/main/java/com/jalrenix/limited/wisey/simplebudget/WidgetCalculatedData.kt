package com.jalrenix.limited.wisey.simplebudget

import java.time.LocalDate

/**
 * The amounts computed for one day. budgetData is null when no budget could be read.
 */
data class WidgetCalculatedData(
    val budgetData: BudgetData?,
    val today: LocalDate,
    val spendableToday: Double,
    val spentToday: Double,
    val remainingToday: Double,
    val remainingForPeriod: Double,
    val periodHasEnded: Boolean,
    val effectiveDailyBudgetTomorrow: Double
)
