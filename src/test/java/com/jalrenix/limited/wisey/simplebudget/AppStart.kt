/*
 * Walks the whole app once and prints what each step yields, for reading rather than asserting.
 * Both widget sizes are placed and enabled before the budget goes in, and the storage module is
 * taken from the host as the JavaScript would reach it. Removing the budget at the end shows the
 * same widgets with nothing stored.
 */
package com.jalrenix.limited.wisey.simplebudget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.react.bridge.WritableNativeMap
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Starts the app in Robolectric, its host here, on the budget JSON file named by -Dbudget, and does
 * the JavaScript's part through NativeWidgetStorage (see README). Left out of the default test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  private val widgets = shadowOf(AppWidgetManager.getInstance(app))

  @Test
  fun run() {
    // createWidget draws each widget at once through its provider's onUpdate, before any budget is
    // stored.
    val small = widgets.createWidget(BudgetWidgetProvider::class.java, R.layout.widget_layout_small)
    val medium = widgets.createWidget(BudgetWidgetMediumProvider::class.java, R.layout.widget_layout_medium)
    for (provider in listOf(BudgetWidgetProvider::class.java, BudgetWidgetMediumProvider::class.java)) {
      // setClass makes each broadcast explicit; Robolectric delivers it only when show idles the
      // main looper.
      app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, provider))
    }

    val storage = app.reactHost.getNativeModule(NativeWidgetStorageModule.NAME) as NativeWidgetStorageSpec
    // Without -Dbudget, getProperty gives null and File throws before anything is stored.
    storage.setItem("budget", File(System.getProperty("budget")).readText())
    println("getItem(\"budget\"): ${storage.getItem("budget")}")
    storage.reloadWidgets()
    show(small, medium)

    val promise = RecordingPromise()
    storage.getAnalytics(promise)
    // A rejection leaves value null, and the cast then throws.
    println("getAnalytics: ${(promise.value as WritableNativeMap).toHashMap()}")

    // The click fires the intent set on widget_background; nextStartedActivity takes it off
    // Robolectric's queue.
    widgets.getViewFor(small).findViewById<View>(R.id.widget_background)!!.performClick()
    val opened = shadowOf(app).nextStartedActivity
    println("tap on the small widget started $opened, which resolves to " +
        app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
    Robolectric.buildActivity(MainActivity::class.java, opened).setup()
    println("the host runs the component ${app.reactHost.runningComponentName}")

    storage.removeItem("budget")
    storage.reloadWidgets()
    println("after removeItem(\"budget\"):")
    show(small, medium)
  }

  private fun show(small: Int, medium: Int) {
    // Runs the queued enabled broadcasts and the reload's redraws first, so the views read below
    // are current.
    shadowOf(Looper.getMainLooper()).idle()
    for ((name, id) in listOf("small" to small, "medium" to medium)) {
      val view = widgets.getViewFor(id)
      fun text(viewId: Int): String {
        val text = view.findViewById<TextView>(viewId)!!
        // first throws NoSuchElementException if the text has a colour other than these three.
        val colour = listOf(R.color.white, R.color.violetVerbena, R.color.pink).first { app.getColor(it) == text.currentTextColor }
        return "\"${text.text}\" in ${app.resources.getResourceEntryName(colour)}"
      }
      // INVISIBLE and GONE both print as hidden.
      val bottom = if (view.findViewById<View>(R.id.tv_bottom_text)!!.visibility == View.VISIBLE) text(R.id.tv_bottom_text) else "hidden"
      val mascot = shadowOf(view.findViewById<ImageView>(R.id.iv_mascot)!!.drawable).createdFromResId
      println("$name widget: top ${text(R.id.tv_top_text)}, amount ${text(R.id.tv_budget_text)}, bottom $bottom, " +
          "mascot ${app.resources.getResourceEntryName(mascot)}")
    }
  }
}
