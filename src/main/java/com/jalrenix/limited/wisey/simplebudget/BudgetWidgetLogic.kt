/*
 * Reads a JSON budget snapshot from the widget's private SharedPreferences and turns it into
 * today's figures, then into text, colors and a mascot image for the widget. Data flows from
 * readBudgetData into calculateWidgetData. That step parses the period end and last checkout dates
 * and works out the days left, today's spending, the savings carried since the last checkout and
 * tomorrow's daily allowance. getWidgetPresentationData then picks one of four widget states from
 * those figures. Dates are compared as LocalDate values, and the yyyy-MM-dd form is also the key
 * format of the daily plan and extra history maps. Amounts are truncated or rounded to one decimal
 * place at each stage.
 */
package com.jalrenix.limited.wisey.simplebudget

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.round

private const val TAG = "BudgetWidgetLogic"
private const val SHARED_PREFERENCES_NAME = "com.jalrenix.limited.wisey.simplebudget.widget"
/**
 * Preferences key whose string value holds the JSON decoded into BudgetStateContainer.
 */
private const val BUDGET_DATA_KEY = "budget"

/**
 * Used both to parse stored dates and to build the keys for dailyPlanHistory and
 * dailyExtraHistory, so lookups only match keys written in this exact form.
 */
private val ymdDateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
private val isoDateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME
/**
 * Groups thousands with a space and keeps at most one decimal, dropping a trailing zero: 1234.5
 * becomes "1 234.5" and 1200.0 becomes "1 200"; the sign is added by formatAmount.
 */
private val amountFormatter = DecimalFormat("#,##0.#", DecimalFormatSymbols(Locale.US).apply {
    groupingSeparator = ' '
    decimalSeparator = '.'
})

// Rounds away binary error first, so 0.7 + 0.1 (0.7999999999999999) truncates to 0.8, not 0.7.
private fun Double.truncateToOneDecimal(): Double = floor(round(this * 1e7) / 1e6) / 10.0

/**
 * kotlin.math.round sends ties to the even integer, so 0.25 becomes 2.5, then 2, then 0.2.
 */
private fun Double.roundToOneDecimal(): Double = round(this * 10) / 10.0

/**
 * Tries plain yyyy-MM-dd, then an ISO date-time with an optional offset, then a strict offset
 * date-time. Only the date as written is kept, with no time-zone conversion. Null input gives
 * null, and a string no format accepts is logged and also gives null.
 */
private fun dateFromString(dateString: String?): LocalDate? {
    if (dateString == null) return null
    return try {
        LocalDate.parse(dateString, ymdDateFormatter)
    } catch (e1: DateTimeParseException) {
        try {
            LocalDateTime.parse(dateString, DateTimeFormatter.ISO_DATE_TIME).toLocalDate()
        } catch (e2: DateTimeParseException) {
            try {
                LocalDateTime.parse(dateString, isoDateTimeFormatter).toLocalDate()
            } catch (e3: DateTimeParseException) {
                Log.w(TAG, "Failed to parse date string: $dateString", e3)
                null
            }
        }
    }
}

/**
 * Identity: a LocalDate has no time part, so it already stands for the start of its day.
 */
private fun startOfDay(date: LocalDate): LocalDate = date

/**
 * Whole days from `from` to `to`, negative when `to` is earlier.
 */
private fun differenceInCalendarDays(from: LocalDate, to: LocalDate): Long = ChronoUnit.DAYS.between(from, to)

/**
 * Counts both ends, so the 10th to the 12th gives 2 + 1 = 3. An unparseable end date and an end
 * already past both return 1, the same value as the last day itself.
 */
private fun calcRemainingDays(endStr: String, fromDate: LocalDate = LocalDate.now()): Int {
    val endDate = dateFromString(endStr) ?: return 1

    val fromDay = startOfDay(fromDate)
    val endDay = startOfDay(endDate)

    if (endDay < fromDay) return 1

    val diff = differenceInCalendarDays(fromDay, endDay)
    return (diff + 1).toInt()
}

/**
 * A zero, negative or NaN budget gives 0, and fewer than 1 day counts as 1. Example: 100 over 3
 * days is 33.333…, truncated to 33.3.
 */
private fun calcDailyBudget(budget: Double, days: Int): Double {
    if (!(budget > 0.0)) return 0.0
    val denom = maxOf(days, 1).toDouble()
    return (budget / denom).truncateToOneDecimal()
}

private fun formatAmount(amount: Double): String {
    val prefix = if (amount < 0) "-" else ""
    val absAmount = abs(amount)
    return prefix + amountFormatter.format(absAmount)
}

/**
 * Sums the amounts of transactions whose date parses to the target day; entries with unparseable
 * dates are skipped, and an empty list gives 0.
 */
private fun getSpent(on: LocalDate, from: List<Transaction>): Double {
    val startOfTargetDay = startOfDay(on)
    val transactionsOnDate = from.filter {
        val transactionDate = dateFromString(it.date) ?: return@filter false
        transactionDate == startOfTargetDay
    }
    return transactionsOnDate.sumOf { it.amount }
}

/**
 * Adds up unspent money for each day from the last checkout day up to, but not including, today.
 * Returns 0 when the checkout date cannot be parsed or is today or later.
 */
private fun calculateSavingsSince(lastCheckoutStr: String, today: LocalDate, data: BudgetData): Double {
    val lastCheckoutDate = dateFromString(lastCheckoutStr)
    if (lastCheckoutDate == null) {
        Log.w(TAG, "Could not parse lastCheckoutDate: $lastCheckoutStr")
        return 0.0
    }
    val startOfToday = startOfDay(today)

    if (lastCheckoutDate >= startOfToday) return 0.0

    var totalSavings = 0.0
    var currentDateInLoop: LocalDate? = lastCheckoutDate
    val periodStartDate = dateFromString(data.period.start)

    // The starting plan is the one stored for the checkout day, failing that the nearest earlier
    // day back to the period start with a positive plan, and failing that dailyBudgetBase.
    var prevDailyPlan = data.dailyPlanHistory[lastCheckoutStr]
    if (prevDailyPlan == null || prevDailyPlan <= 0) {
        var tempPrevDate: LocalDate? = lastCheckoutDate
        // Steps back one day at a time; no search happens if the period start cannot be parsed.
        while (tempPrevDate != null && periodStartDate != null && tempPrevDate >= periodStartDate) {
            val dateStr = tempPrevDate.format(ymdDateFormatter)
            val histPlan = data.dailyPlanHistory[dateStr]
            if (histPlan != null && histPlan > 0) {
                prevDailyPlan = histPlan
                break
            }
            tempPrevDate = tempPrevDate.minusDays(1)
        }
    }
    if (prevDailyPlan == null || prevDailyPlan <= 0) {
        prevDailyPlan = data.dailyBudgetBase
    }

    while (currentDateInLoop != null && currentDateInLoop < startOfToday) {
        val dateStr = currentDateInLoop.format(ymdDateFormatter)

        // A day with no stored plan reuses the last positive plan seen, so gaps in the history
        // inherit the previous value.
        val planForDay = data.dailyPlanHistory[dateStr] ?: prevDailyPlan!!
        val extraForDay = data.dailyExtraHistory[dateStr] ?: 0.0

        // Only a positive stored plan is carried forward; a zero or negative one applies to its
        // own day only.
        data.dailyPlanHistory[dateStr]?.let { if (it > 0) prevDailyPlan = it }

        // Days with neither a plan nor an extra budget contribute no savings
        if (planForDay > 0.0 || extraForDay > 0.0) {
            // An overspent day counts as 0, not as negative savings: with plan 20 and extra 5,
            // spending 30 adds 0 and spending 10 adds 15.
            totalSavings += maxOf(0.0, planForDay + extraForDay - getSpent(currentDateInLoop, data.transactions))
        }

        currentDateInLoop = currentDateInLoop.plusDays(1)
    }
    return totalSavings.truncateToOneDecimal()
}

/**
 * The stored JSON is an object whose state member holds the budget data. A missing key, bad JSON
 * or any other exception is logged and yields null.
 */
private fun readBudgetData(context: Context): BudgetData? {
    try {
        val prefs = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        val jsonString = prefs.getString(BUDGET_DATA_KEY, null)
        if (jsonString == null) {
            Log.w(TAG, "Budget data string is null.")
            return null
        }
        val gson = Gson()
        val container = gson.fromJson(jsonString, BudgetStateContainer::class.java)
        Log.d(TAG, "Successfully decoded budget data.")
        return container.state
    } catch (e: JsonSyntaxException) {
        Log.e(TAG, "Failed to decode budget data JSON", e)
        return null
    } catch (e: Exception) {
        Log.e(TAG, "Failed to read budget data", e)
        return null
    }
}

/**
 * Without stored data or a parsable period end, this returns zeros with periodHasEnded set, which
 * the presentation shows as an empty balance.
 */
private fun calculateWidgetData(context: Context, date: LocalDate): WidgetCalculatedData {
    val data = readBudgetData(context)
        ?: return WidgetCalculatedData(null, date, 0.0, 0.0, 0.0, 0.0, true, 0.0)

    val periodEndDate = dateFromString(data.period.end)
    if (periodEndDate == null) {
        Log.w(TAG, "Could not parse period end date: ${data.period.end}")
        return WidgetCalculatedData(data, date, 0.0, 0.0, 0.0, 0.0, true, 0.0)
    }

    val todayStartOfDay = startOfDay(date)
    val todayStr = todayStartOfDay.format(ymdDateFormatter)
    // The period counts as ended only after its end day, not on it.
    val periodNumericallyEnded = todayStartOfDay > startOfDay(periodEndDate)

    val remainingDaysForCurrentPeriod = calcRemainingDays(data.period.end, todayStartOfDay)
    // True on the end day, and also after it, because calcRemainingDays returns 1 in both cases.
    val isEffectivelyLastDay = remainingDaysForCurrentPeriod <= 1

    val spentToday = getSpent(todayStartOfDay, data.transactions)
    val lastCheckoutDateObj = dateFromString(data.lastCheckout)

    // Used when the last checkout is today or unknown, and as the fallback for an unknown
    // reminderMode.
    val baseBudgetForToday = data.dailyBudgetEffectiveOnStartOfDay + data.todayBudgetExtra

    val spendableTodayCandidate: Double
    // The rollover modes apply only when the last checkout falls on an earlier day than today.
    if (lastCheckoutDateObj != null && startOfDay(lastCheckoutDateObj) < todayStartOfDay) {
        val savings = calculateSavingsSince(data.lastCheckout, todayStartOfDay, data)
        spendableTodayCandidate = when (data.reminderMode) {
            "addToToday" -> {
                val yesterdayStr = lastCheckoutDateObj.format(ymdDateFormatter)
                val yesterdayPlannedBudget = data.dailyPlanHistory[yesterdayStr] ?: data.dailyBudgetBase
                val finalYesterdayBudget = if (yesterdayPlannedBudget <= 0.0) data.dailyBudgetBase else yesterdayPlannedBudget
                finalYesterdayBudget + maxOf(0.0, savings)
            }
            "increaseDaily" -> calcDailyBudget(data.currentBudget, remainingDaysForCurrentPeriod)
            "ask" -> if (savings > 0) data.dailyPlanHistory[todayStr] ?: data.dailyBudgetBase else calcDailyBudget(data.currentBudget, remainingDaysForCurrentPeriod)
            else -> {
                Log.w(TAG, "Rollover check: Unexpected reminderMode '${data.reminderMode}' or invalid lastCheckoutDate. Using stored values.")
                baseBudgetForToday
            }
        }
    } else {
        spendableTodayCandidate = baseBudgetForToday
    }
    val spendableToday = spendableTodayCandidate.truncateToOneDecimal()

    // Never negative, and rounded rather than truncated.
    val remainingToday = maxOf(0.0, spendableToday - spentToday).roundToOneDecimal()
    val remainingForPeriod = maxOf(0.0, data.currentBudget)

    val effectiveDailyBudgetTomorrow: Double
    // Either branch divides remainingForPeriod by the days after today: 90 left with 4 days
    // including today gives 90 / 3 = 30. On the last day, or with nothing left, the result is 0.
    if (!isEffectivelyLastDay && spentToday > spendableToday && remainingForPeriod > 0.0) {
        val daysLeftTomorrow = maxOf(0, remainingDaysForCurrentPeriod - 1)
        effectiveDailyBudgetTomorrow = if (daysLeftTomorrow > 0) calcDailyBudget(remainingForPeriod, daysLeftTomorrow) else 0.0
    } else if (!isEffectivelyLastDay && remainingForPeriod > 0.0) {
        effectiveDailyBudgetTomorrow = calcDailyBudget(remainingForPeriod, maxOf(1, remainingDaysForCurrentPeriod - 1))
    } else {
        effectiveDailyBudgetTomorrow = 0.0
    }

    return WidgetCalculatedData(
        budgetData = data,
        today = date,
        spendableToday = spendableToday,
        spentToday = spentToday,
        remainingToday = remainingToday,
        remainingForPeriod = remainingForPeriod,
        periodHasEnded = periodNumericallyEnded,
        effectiveDailyBudgetTomorrow = effectiveDailyBudgetTomorrow.truncateToOneDecimal()
    )
}

/**
 * Checks run in order: an ended or empty period wins over an overspent day, an overspent day shows
 * tomorrow's allowance, nothing left shows 0, and otherwise the remaining amount for today is
 * shown. Only the first two states switch both colors from the white and violet defaults to pink.
 */
fun getWidgetPresentationData(context: Context, date: LocalDate = LocalDate.now()): WidgetPresentationData {
    val calculatedData = calculateWidgetData(context, date)

    var topTextString: String
    var bottomTextString: String? = null
    var budgetTextString: String
    var determinedWidgetState: WidgetState
    var budgetTextColorResId = R.color.white
    var topTextColorResId: Int = R.color.violetVerbena
    var mascotImageResId: Int

    if (calculatedData.periodHasEnded || calculatedData.remainingForPeriod <= 0.0 ) {
        determinedWidgetState = WidgetState.EMPTY_BALANCE_GENERAL
        topTextString = "Empty balance"
        budgetTextString = "0"
        topTextColorResId = R.color.pink
        budgetTextColorResId = R.color.pink
        mascotImageResId = R.drawable.depressed
    } else if (calculatedData.spentToday > calculatedData.spendableToday) {
        determinedWidgetState = WidgetState.TOMORROW_BALANCE
        topTextString = "Tomorrow"
        budgetTextString = formatAmount(calculatedData.effectiveDailyBudgetTomorrow)
        bottomTextString = "No money for today"
        topTextColorResId = R.color.pink
        budgetTextColorResId = R.color.pink
        mascotImageResId = R.drawable.depressed
    } else if (calculatedData.remainingToday <= 0.0) {
        determinedWidgetState = WidgetState.ZERO_BALANCE_TODAY
        topTextString = "For today"
        budgetTextString = formatAmount(0.0) // Will be 0 sans sign
        bottomTextString = null
        mascotImageResId = R.drawable.sad
    } else {
        determinedWidgetState = WidgetState.POSITIVE_BALANCE
        topTextString = "For today"
        budgetTextString = formatAmount(calculatedData.remainingToday)
        bottomTextString = null
        mascotImageResId = R.drawable.excited
    }

    return WidgetPresentationData(
        state = determinedWidgetState,
        topText = topTextString,
        topTextColorResId = topTextColorResId,
        budgetText = budgetTextString,
        budgetColorResId = budgetTextColorResId,
        bottomText = bottomTextString,
        mascotImageResId = mascotImageResId
    )
}
