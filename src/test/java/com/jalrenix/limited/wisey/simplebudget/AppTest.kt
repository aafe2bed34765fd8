/*
 * Checks how the application, the React host and the widgets fit together. Robolectric gives each
 * test a fresh application with empty storage and no widgets, which the null and false starting
 * values rely on.
 */
package com.jalrenix.limited.wisey.simplebudget

import android.appwidget.AppWidgetManager
import android.content.ContextWrapper
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private val app = RuntimeEnvironment.getApplication() as MainApplication
  /**
   * A getter, so each read asks the host again and assertSame(storage, storage) checks that one
   * module is cached.
   */
  private val storage get() = app.reactHost.getNativeModule("NativeWidgetStorage") as NativeWidgetStorageModule
  private val widgets = shadowOf(AppWidgetManager.getInstance(app))

  @Test
  fun startLoadsTheNativeSideAndListsThePackages() {
    // Start-up must run SoLoader.init before the new-architecture entry point loads, which sets
    // fabricEnabled.
    assertTrue(SoLoader.isInitialized())
    assertTrue(DefaultNewArchitectureEntryPoint.fabricEnabled)
    val host = app.reactNativeHost as DefaultReactNativeHost
    // Core package first, then the app's storage package; getNativeModule takes the first package
    // listing a name.
    assertEquals(
        listOf(MainReactPackage::class.java, NativeWidgetStoragePackage::class.java),
        host.getPackages().map { it.javaClass })
    assertEquals("index", host.getJSMainModuleName())
    assertFalse(host.getUseDeveloperSupport())
    assertTrue(host.isNewArchEnabled && host.isHermesEnabled)
    // Two reads must give one host.
    assertSame(app.reactHost, app.reactHost)
  }

  @Test
  fun widgetLinkOpensMainActivityWhichRunsTheApp() {
    val link = Intent(Intent.ACTION_VIEW, Uri.parse("wiseysimplebudget://open"))
    // The tap's link and the launcher intent must both resolve to MainActivity.
    assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
    assertEquals(MainActivity::class.java.name,
        app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
    Robolectric.buildActivity(MainActivity::class.java, link).setup()
    assertEquals("WiseySimpleBudget", app.reactHost.runningComponentName)
  }

  @Test
  fun moduleIsFoundByNameOnce() {
    assertEquals("NativeWidgetStorage", storage.getName())
    assertSame(storage, storage)
    assertNull(app.reactHost.getNativeModule("NativeOther"))
  }

  @Test
  fun storageKeepsItemsInTheWidgetsFile() {
    assertNull(storage.getItem("budget"))
    storage.setItem("budget", "{}")
    // The static getItem, taking a plain Context, reads what the module stored.
    assertEquals("{}", NativeWidgetStorageModule.getItem(app, "budget"))
    storage.removeItem("budget")
    assertNull(storage.getItem("budget"))
  }

  @Test
  fun reloadRedrawsOnlyProvidersWithPlacedWidgets() {
    val small = widgets.createWidget(BudgetWidgetProvider::class.java, R.layout.widget_layout_small)
    storage.setItem("budget", budgetJson(sampleBudget(LocalDate.now())))
    // Only the small provider has a placed widget, so only it gets the reload broadcast;
    // createWidget itself broadcasts nothing.
    storage.reloadWidgets()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals("100", widgets.getViewFor(small).findViewById<TextView>(R.id.tv_budget_text)!!.text.toString())
    assertEquals(listOf(BudgetWidgetProvider::class.java.name), shadowOf(app).broadcastIntents.map { it.component!!.className })
  }

  @Test
  fun analyticsTellWhetherWidgetsWereEverUsedAndArePlaced() {
    val promise = RecordingPromise()
    // One promise is reused; each resolve overwrites value, so every call reads its own result.
    fun analytics(): Map<String, Any?> {
      storage.getAnalytics(promise)
      return (promise.value as WritableNativeMap).toHashMap()
    }
    assertEquals(mapOf("used" to false, "active" to false), analytics())
    // Marked on the first placement, used stays when no widget is placed any more.
    BudgetWidgetMediumProvider().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
    assertEquals(mapOf("used" to true, "active" to false), analytics())
    // used came from the medium provider's enabled broadcast, while active follows the widgets
    // placed now.
    widgets.createWidget(BudgetWidgetProvider::class.java, R.layout.widget_layout_small)
    assertEquals(mapOf("used" to true, "active" to true), analytics())

    // getApplicationContext returns the wrapper itself because ReactApplicationContext wraps the
    // application context; otherwise the module would skip the failing getSharedPreferences.
    val unreadable = object : ContextWrapper(app) {
      override fun getApplicationContext() = this
      override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences = error("unreadable")
    }
    // Built outside the host so it gets the failing context; the error must come back as a
    // rejection with this code.
    NativeWidgetStorageModule(ReactApplicationContext(unreadable)).getAnalytics(promise)
    assertEquals("GET_WIDGET_ANALYTICS_ERROR", promise.errorCode)
  }
}
