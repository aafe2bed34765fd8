/*
 * Draws the medium home-screen widget from getWidgetPresentationData and keeps it current with an
 * alarm set for the next local midnight. onUpdate redraws each widget and then schedules the
 * alarm. The alarm's broadcast returns through onReceive, which collects all of this provider's
 * widget ids and calls onUpdate again, so each run sets up the next one. onEnabled marks the
 * widget as used and starts the chain, and onDisabled cancels it by rebuilding the same
 * PendingIntent.
 */
package com.jalrenix.limited.wisey.simplebudget

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class BudgetWidgetMediumProvider : AppWidgetProvider() {

    companion object {
        /**
         * Marks broadcasts sent by the midnight alarm; onReceive refreshes the widgets only for
         * this action.
         */
        private const val ACTION_AUTO_UPDATE = "com.jalrenix.limited.wisey.simplebudget.ACTION_AUTO_UPDATE_WIDGET_MEDIUM"

        internal fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            val todayLocalDate = LocalDate.now()
            val presentationData = getWidgetPresentationData(context, todayLocalDate)
            val views = RemoteViews(context.packageName, R.layout.widget_layout_medium)

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("wiseysimplebudget://open")).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A distinct request code per widget gives each widget its own PendingIntent, so
            // FLAG_UPDATE_CURRENT for one widget does not overwrite another's.
            val requestCode = -appWidgetId
            val pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            val pendingIntent = PendingIntent.getActivity(context, requestCode, intent, pendingFlags)
            // Tapping the background opens the app through the deep-link URI;
            // FLAG_ACTIVITY_NEW_TASK is needed because the launch does not come from an activity.
            views.setOnClickPendingIntent(R.id.widget_background, pendingIntent)

            views.setTextViewText(R.id.tv_top_text, presentationData.topText)
            views.setTextColor(R.id.tv_top_text, context.getColor(presentationData.topTextColorResId))

            views.setTextViewText(R.id.tv_budget_text, presentationData.budgetText)
            views.setTextColor(R.id.tv_budget_text, context.getColor(presentationData.budgetColorResId))

            views.setImageViewResource(R.id.iv_mascot, presentationData.mascotImageResId)

            // GONE rather than INVISIBLE lets the layout reclaim the space when there is no bottom
            // text.
            if (presentationData.bottomText != null) {
                views.setTextViewText(R.id.tv_bottom_text, presentationData.bottomText)
                views.setViewVisibility(R.id.tv_bottom_text, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.tv_bottom_text, View.GONE)
            }

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        /**
         * The fixed request code 1 and the same action produce an equal PendingIntent on every
         * call. A new alarm therefore replaces the previous one, and cancelUpdate can find it.
         */
        private fun getPendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, BudgetWidgetMediumProvider::class.java).apply {
                action = ACTION_AUTO_UPDATE
            }
            val flags = PendingIntent.FLAG_UPDATE_CURRENT or (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0)
            return PendingIntent.getBroadcast(context, 1, intent, flags)
        }

        internal fun scheduleNextUpdate(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val pendingIntent = getPendingIntent(context)

            // Adds the milliseconds left until the next local midnight to the wall-clock time; at
            // 23:30 that is 1 800 000 ms.
            val nowDateTime = LocalDateTime.now()
            val midnightDateTime = nowDateTime.toLocalDate().plusDays(1).atStartOfDay()
            val millisUntilMidnight = ChronoUnit.MILLIS.between(nowDateTime, midnightDateTime)
            val timeInMillis = System.currentTimeMillis() + millisUntilMidnight

            try {
                // On API 31 and later without permission for exact alarms, an inexact 15-minute
                // window opening at midnight is used instead. A SecurityException is only logged,
                // leaving no alarm set until the next onUpdate.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setWindow(
                        AlarmManager.RTC_WAKEUP,
                        timeInMillis,
                        AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                        pendingIntent
                    )
                } else {
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        timeInMillis,
                        pendingIntent
                    )
                }
            } catch (se: SecurityException) {
                Log.e("BudgetWidgetMedium", "Could not schedule exact alarm.", se)
            }
        }

        internal fun cancelUpdate(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            alarmManager.cancel(getPendingIntent(context))
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        scheduleNextUpdate(context)
    }

    override fun onEnabled(context: Context) {
        NativeWidgetStorageModule.markWidgetUsed(context)
        scheduleNextUpdate(context)
    }

    override fun onDisabled(context: Context) {
        cancelUpdate(context)
    }

    /**
     * super.onReceive routes the standard widget broadcasts to onUpdate, onEnabled and onDisabled;
     * the check below handles only the alarm's own action.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (ACTION_AUTO_UPDATE == intent.action) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisAppWidget = ComponentName(context.packageName, javaClass.name)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget)
            onUpdate(context, appWidgetManager, appWidgetIds)
        }
    }
}
