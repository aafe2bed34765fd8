/*
 * Shares widget data between JavaScript and the widget providers through one private
 * SharedPreferences file. Instance methods serve JS calls. Companion methods take a plain Context,
 * so widget providers can use the same keys without a React context. reloadWidgets asks the small
 * and medium providers to redraw by sending them the standard update broadcast. getAnalytics
 * reports whether a widget was ever added and whether any is currently placed.
 */
package com.jalrenix.limited.wisey.simplebudget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeMap

class NativeWidgetStorageModule(reactContext: ReactApplicationContext) :
  NativeWidgetStorageSpec(reactContext) {

  override fun getName(): String {
    return NAME
  }

  /**
   * apply() writes to disk asynchronously, but a read in the same process right afterwards already
   * sees the new value. Writing an existing key overwrites it.
   */
  override fun setItem(key: String, value: String) {
    val prefs = getSharedPreferences(reactApplicationContext)
    val editor = prefs.edit()
    editor.putString(key, value)
    editor.apply()
  }

  /**
   * Returns null when the key was never set or has been removed.
   */
  override fun getItem(key: String): String? {
    val prefs = getSharedPreferences(reactApplicationContext)
    return prefs.getString(key, null)
  }

  override fun removeItem(key: String) {
    val prefs = getSharedPreferences(reactApplicationContext)
    val editor = prefs.edit()
    editor.remove(key)
    editor.apply()
  }

  /**
   * Each provider is addressed explicitly by class with the ids it currently owns, so its onUpdate
   * redraws exactly those widgets. For the small provider this also re-arms its midnight alarm.
   */
  override fun reloadWidgets() {
    val context = reactApplicationContext
    val appWidgetManager = AppWidgetManager.getInstance(context)
    
    // Update Small Widget
    val smallComponent = ComponentName(context, BudgetWidgetProvider::class.java)
    val smallWidgetIds = appWidgetManager.getAppWidgetIds(smallComponent)
    // Providers with no placed widgets are skipped, so no broadcast carries an empty id array.
    if (smallWidgetIds.isNotEmpty()) {
      val updateIntent = Intent(context, BudgetWidgetProvider::class.java).apply {
        action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, smallWidgetIds)
      }
      reactApplicationContext.sendBroadcast(updateIntent)
      Log.d(NAME, "Sent broadcast to update small widgets")
    }

    // Update Medium Widget
    val mediumComponent = ComponentName(context, BudgetWidgetMediumProvider::class.java)
    val mediumWidgetIds = appWidgetManager.getAppWidgetIds(mediumComponent)
    if (mediumWidgetIds.isNotEmpty()) {
      val updateIntent = Intent(context, BudgetWidgetMediumProvider::class.java).apply {
        action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mediumWidgetIds)
      }
      reactApplicationContext.sendBroadcast(updateIntent)
      Log.d(NAME, "Sent broadcast to update medium widgets")
    }
  }

  override fun getAnalytics(promise: Promise) {
    try {
      val prefs = getSharedPreferences(reactApplicationContext)
      val result = WritableNativeMap()
      
      // The used flag is only ever set to true here, while active follows the current count.
      // Example: a widget added then removed reports used = true, active = false.
      val used = prefs.getBoolean(WIDGET_USED_KEY, false)
      val activeWidgetsCount = getActiveWidgetsCount(reactApplicationContext)
      
      result.putBoolean("used", used)
      result.putBoolean("active", activeWidgetsCount > 0)
      
      promise.resolve(result)
    } catch (e: Exception) {
      // Any failure rejects with a fixed code, so the JS promise always settles.
      promise.reject("GET_WIDGET_ANALYTICS_ERROR", e.message, e)
    }
  }

  companion object {
    const val NAME = "NativeWidgetStorage"
    const val SHARED_PREFERENCES_NAME = "com.jalrenix.limited.wisey.simplebudget.widget"
    const val WIDGET_USED_KEY = "widget_used_budget"

    @JvmStatic
    fun getSharedPreferences(context: Context): SharedPreferences {
      // Every instance and companion method passes this one name, which is what lets JS and the
      // widgets read the same values.
      return context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun getItem(context: Context, key: String): String? {
      val prefs = getSharedPreferences(context)
      return prefs.getString(key, null)
    }

    @JvmStatic
    fun setItem(context: Context, key: String, value: String) {
      val prefs = getSharedPreferences(context)
      val editor = prefs.edit()
      editor.putString(key, value)
      editor.apply()
    }

    @JvmStatic
    fun removeItem(context: Context, key: String) {
      val prefs = getSharedPreferences(context)
      val editor = prefs.edit()
      editor.remove(key)
      editor.apply()
    }
    
    @JvmStatic
    fun markWidgetUsed(context: Context) {
      val prefs = getSharedPreferences(context)
      // Reading first means onEnabled writes and logs only the first time.
      val wasUsed = prefs.getBoolean(WIDGET_USED_KEY, false)
      if (!wasUsed) {
        val editor = prefs.edit()
        editor.putBoolean(WIDGET_USED_KEY, true)
        editor.apply()
        Log.d(NAME, "Budget widget marked as used")
      }
    }
    
    @JvmStatic
    fun getActiveWidgetsCount(context: Context): Int {
      val appWidgetManager = AppWidgetManager.getInstance(context)
      val smallComponent = ComponentName(context, BudgetWidgetProvider::class.java)
      val mediumComponent = ComponentName(context, BudgetWidgetMediumProvider::class.java)
      
      val smallIds = appWidgetManager.getAppWidgetIds(smallComponent)
      val mediumIds = appWidgetManager.getAppWidgetIds(mediumComponent)
      
      // Example: 2 small and 1 medium widget give 3. getAnalytics only tests whether the total is
      // above zero.
      return smallIds.size + mediumIds.size
    }
  }
}
