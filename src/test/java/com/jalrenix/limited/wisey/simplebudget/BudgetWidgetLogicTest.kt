/*
 * Pins the amounts and states the widget presentation derives from a stored budget on a fixed day,
 * so only the stored data and the given day decide each result.
 */
package com.jalrenix.limited.wisey.simplebudget

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class BudgetWidgetLogicTest {
  private val app = RuntimeEnvironment.getApplication()
  private val today = LocalDate.of(2026, 3, 10)
  private val budget = sampleBudget(today)

  private fun shown(budget: BudgetData): WidgetPresentationData {
    storeBudget(app, budget)
    return getWidgetPresentationData(app, today)
  }

  private fun amount(budget: BudgetData) = shown(budget).budgetText

  @Test
  fun storedBudgetGivesTodaysAmount() {
    // 100 + 5.55 − 20.2 is about 85.35, expected as 85.3; tenths are cut, not rounded, as 104.76…
    // shown as 104.7 below confirms.
    val data = shown(budget.copy(todayBudgetExtra = 5.55, transactions = listOf(spent(20.2, today))))
    assertEquals(
        WidgetPresentationData(WidgetState.POSITIVE_BALANCE, "For today", R.color.violetVerbena, "85.3",
            R.color.white, null, R.drawable.excited),
        data)
  }

  @Test
  fun statesInPriorityOrder() {
    val overspent = budget.copy(transactions = listOf(spent(150.0, today)))
    // The period's 2200 spread over the 21 days after today.
    assertEquals(
        WidgetPresentationData(WidgetState.TOMORROW_BALANCE, "Tomorrow", R.color.pink, "104.7", R.color.pink,
            "No money for today", R.drawable.depressed),
        shown(overspent))
    // A period ending today leaves no later day, so tomorrow's amount is 0.
    assertEquals("0", amount(overspent.copy(period = Period("2026-03-01", "2026-03-10"))))

    // The 40 stamped late that day in UTC still counts for today, using up the 100 exactly.
    val spentAll = shown(budget.copy(transactions = listOf(spent(60.0, today), spent(40.0, "${today}T21:15:00.000Z"))))
    assertEquals(
        WidgetPresentationData(WidgetState.ZERO_BALANCE_TODAY, "For today", R.color.violetVerbena, "0",
            R.color.white, null, R.drawable.sad),
        spentAll)

    val empty = WidgetPresentationData(WidgetState.EMPTY_BALANCE_GENERAL, "Empty balance", R.color.pink, "0",
        R.color.pink, null, R.drawable.depressed)
    // An ended period outranks overspending: the same 150 gives the empty state once the period
    // closed yesterday.
    assertEquals(empty, shown(overspent.copy(period = Period("2026-02-01", "2026-03-09"))))
    assertEquals(empty, shown(budget.copy(currentBudget = 0.0)))
  }

  @Test
  fun missingOrUnreadableDataGivesEmptyBalance() {
    assertEquals(WidgetState.EMPTY_BALANCE_GENERAL, getWidgetPresentationData(app, today).state)
    // Truncated JSON must give the empty state, not an exception; so must an end date that can't
    // be parsed.
    NativeWidgetStorageModule.setItem(app, "budget", "{\"state\": {")
    assertEquals(WidgetState.EMPTY_BALANCE_GENERAL, getWidgetPresentationData(app, today).state)
    assertEquals(WidgetState.EMPTY_BALANCE_GENERAL, shown(budget.copy(period = Period("2026-03-01", "end"))).state)
  }

  @Test
  fun rolloverModesAfterAnEarlierCheckout() {
    // Saved 0 on the 8th (overspent) and 80 + 10 - 50 = 40 on the 9th.
    val rolled = budget.copy(
        currentBudget = 2300.0,
        lastCheckout = "2026-03-08",
        dailyPlanHistory = mapOf("2026-03-08" to 100.0, "2026-03-09" to 80.0, "2026-03-10" to 90.0),
        dailyExtraHistory = mapOf("2026-03-09" to 10.0),
        transactions = listOf(spent(130.0, "2026-03-08"), spent(50.0, "2026-03-09T23:30:00.000Z")))
    // addToToday: the stored 100 plus the 40 saved.
    assertEquals("140", amount(rolled))
    // increaseDaily: 2300 over the 22 days from today to the period's end is 104.545…, shown as
    // 104.5.
    assertEquals("104.5", amount(rolled.copy(reminderMode = "increaseDaily")))
    // ask with savings: the 90 planned for today.
    assertEquals("90", amount(rolled.copy(reminderMode = "ask")))
    val nothingSaved = listOf(spent(130.0, "2026-03-08"), spent(95.0, "2026-03-09"))
    // 80 + 10 − 95 saves nothing, overspending counting as 0, and ask then gives the increaseDaily
    // amount.
    assertEquals("104.5", amount(rolled.copy(reminderMode = "ask", transactions = nothingSaved)))
    assertEquals("100", amount(rolled.copy(reminderMode = "off")))
    // A checkout today keeps the stored budget.
    assertEquals("100", amount(rolled.copy(lastCheckout = "2026-03-10")))
  }

  @Test
  fun savingsCarryTheLastPositivePlan() {
    // The 7th to the 9th take the 6th's plan of 60, but for the 8th's own 0: 60 + 0 + 60.
    val carried = budget.copy(
        lastCheckout = "2026-03-07",
        dailyPlanHistory = mapOf("2026-03-06" to 60.0, "2026-03-08" to 0.0))
    // Savings run from the checkout day through yesterday; addToToday adds their 120 to the stored
    // 100.
    assertEquals("220", amount(carried))
  }

  @Test
  fun amountsAreGroupedWithOneDecimal() {
    assertEquals("1 234.6", amount(budget.copy(dailyBudgetEffectiveOnStartOfDay = 1234.6)))
    // A whole amount drops its .0.
    assertEquals("12 345", amount(budget.copy(dailyBudgetEffectiveOnStartOfDay = 12345.0, currentBudget = 20000.0)))
  }

  @Test
  fun tenthsSurviveBinaryError() {
    // 0.7 + 0.1 is stored as 0.7999999999999999, and 0.6 / 3 as 0.19999999999999998.
    assertEquals("0.8", amount(budget.copy(dailyBudgetEffectiveOnStartOfDay = 0.7, todayBudgetExtra = 0.1)))
    // The period ends two days after today, so increaseDaily divides 0.6 by 3; cutting tenths with
    // no allowance would show 0.1 here and 0.7 above.
    assertEquals("0.2", amount(budget.copy(currentBudget = 0.6, lastCheckout = "2026-03-09", reminderMode = "increaseDaily",
        period = Period("2026-03-01", "2026-03-12"))))
  }
}
