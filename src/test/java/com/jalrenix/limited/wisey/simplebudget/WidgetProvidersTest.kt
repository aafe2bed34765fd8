/*
 * Runs each widget provider through one cycle: placing an instance draws today's sample budget and
 * arms a midnight alarm, a tap opens the app, firing the alarm redraws from the budget stored by
 * then, and disabling the provider cancels the alarm. Both sizes share the steps, so both must
 * draw the same texts, colours and mascot.
 */
package com.jalrenix.limited.wisey.simplebudget

import android.app.AlarmManager
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class WidgetProvidersTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Taken from the clock because nothing here hands the providers a date.
   */
  private val today = LocalDate.now()

  @Test
  fun smallWidget() = placeTapAndRefresh(BudgetWidgetProvider::class.java, R.layout.widget_layout_small)

  @Test
  fun mediumWidget() = placeTapAndRefresh(BudgetWidgetMediumProvider::class.java, R.layout.widget_layout_medium)

  private fun placeTapAndRefresh(provider: Class<out AppWidgetProvider>, layout: Int) {
    // Stored before placing, since placing draws at once.
    storeBudget(app, sampleBudget(today))
    val widgets = shadowOf(AppWidgetManager.getInstance(app))
    val id = widgets.createWidget(provider, layout)
    assertShows(widgets.getViewFor(id), "For today", R.color.violetVerbena, "100", R.color.white, null, R.drawable.excited)

    // Placing the widget armed the alarm for the next midnight.
    val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    // single fails when placing armed no alarm or more than one.
    val alarm = alarms.scheduledAlarms.single()
    val midnight = today.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    // Compared as doubles to allow up to a second between the test's midnight and the provider's.
    assertEquals(midnight.toDouble(), alarm.triggerAtMs.toDouble(), 1000.0)

    widgets.getViewFor(id).findViewById<View>(R.id.widget_background)!!.performClick()
    val opened = shadowOf(app).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, opened.action)
    assertEquals(Uri.parse("wiseysimplebudget://open"), opened.data)

    // At midnight the provider's own action redraws its instances.
    storeBudget(app, sampleBudget(today).copy(transactions = listOf(spent(150.0, today))))
    alarms.fireAlarm(alarm)
    // Idling the main looper delivers what fireAlarm sent before the views are read.
    shadowOf(Looper.getMainLooper()).idle()
    // As in the logic test: 150 spent against today's 100 leaves nothing, and 2200 over the 21
    // later days gives 104.7.
    assertShows(widgets.getViewFor(id), "Tomorrow", R.color.pink, "104.7", R.color.pink, "No money for today", R.drawable.depressed)

    // Sent straight to the instance's provider, which must cancel the alarm it armed.
    widgets.getAppWidgetProviderFor(id).onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
    assertTrue(alarms.scheduledAlarms.isEmpty())
  }

  private fun assertShows(view: View, top: String, topColor: Int, amount: String, amountColor: Int, bottom: String?, mascot: Int) {
    fun text(id: Int) = view.findViewById<TextView>(id)!!
    assertEquals(top, text(R.id.tv_top_text).text.toString())
    assertEquals(app.getColor(topColor), text(R.id.tv_top_text).currentTextColor)
    assertEquals(amount, text(R.id.tv_budget_text).text.toString())
    assertEquals(app.getColor(amountColor), text(R.id.tv_budget_text).currentTextColor)
    // A null bottom text must hide its line with GONE.
    assertEquals(if (bottom == null) View.GONE else View.VISIBLE, text(R.id.tv_bottom_text).visibility)
    if (bottom != null) assertEquals(bottom, text(R.id.tv_bottom_text).text.toString())
    assertEquals(mascot, shadowOf(view.findViewById<ImageView>(R.id.iv_mascot)!!.drawable).createdFromResId)
  }
}
