/*
 * Builds the budgets and JSON the tests store and a promise that records how a module settled. The
 * sample's period runs from 9 days before today to 21 after, 31 days in all, so 3100 is 31 × 100
 * and the 2200 left is 100 for each of the 22 days from today on.
 */
package com.jalrenix.limited.wisey.simplebudget

import android.content.Context
import com.facebook.react.bridge.Promise
import com.google.gson.Gson
import java.time.LocalDate

/**
 * A budget on its 10th of 31 days, checked out today: 100 a day, 2200 left for the period.
 */
fun sampleBudget(today: LocalDate) = BudgetData(
    onboarding = null,
    transactions = emptyList(),
    initialBudget = 3100.0,
    currentBudget = 2200.0,
    dailyBudgetBase = 100.0,
    dailyBudgetEffective = 100.0,
    todayBudgetExtra = 0.0,
    lastCheckout = today.toString(),
    dailyBudgetEffectiveOnStartOfDay = 100.0,
    period = Period(today.minusDays(9).toString(), today.plusDays(21).toString()),
    reminder = null,
    reminderMode = "addToToday",
    periodEndAcknowledged = false,
    dailyPlanHistory = emptyMap(),
    dailyExtraHistory = emptyMap())

/**
 * The date's text fills the first and third fields: a LocalDate as its ISO day, a string
 * unchanged.
 */
fun spent(amount: Double, date: Any) = Transaction(date.toString(), amount, date.toString(), null)

/** The budget as the JavaScript writes it: the state in its versioned container. */
fun budgetJson(budget: BudgetData): String = Gson().toJson(BudgetStateContainer(budget, 1))

fun storeBudget(context: Context, budget: BudgetData) =
    NativeWidgetStorageModule.setItem(context, "budget", budgetJson(budget))

/** Keeps what a module settled its promise with, as the JavaScript would receive it. */
class RecordingPromise : Promise {
  var value: Any? = null
  var errorCode: String? = null

  override fun resolve(value: Any?) {
    this.value = value
  }

  override fun reject(code: String, message: String?, throwable: Throwable?) {
    errorCode = code
  }
}
