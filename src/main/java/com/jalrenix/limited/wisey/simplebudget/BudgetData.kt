/*
 * Holds one immutable budget snapshot: transactions, running totals, daily allowances, period,
 * reminder settings and two String-keyed histories of daily plans and extras.
 */
package com.jalrenix.limited.wisey.simplebudget

/**
 * Being a data class, equals, hashCode and copy cover all fifteen fields, so a change means
 * copying with new values.
 */
data class BudgetData(
    val onboarding: String?,
    val transactions: List<Transaction>,
    val initialBudget: Double,
    val currentBudget: Double,
    val dailyBudgetBase: Double,
    val dailyBudgetEffective: Double,
    val todayBudgetExtra: Double,
    val lastCheckout: String,
    val dailyBudgetEffectiveOnStartOfDay: Double,
    val period: Period,
    val reminder: Any?,
    val reminderMode: String,
    val periodEndAcknowledged: Boolean,
    val dailyPlanHistory: Map<String, Double>,
    val dailyExtraHistory: Map<String, Double>)
