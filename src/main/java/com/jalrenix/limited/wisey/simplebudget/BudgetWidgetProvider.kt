/*
 * Drives the small home-screen budget widget and refreshes it once a day. Each update builds the
 * widget's views for today's date and pushes them to every widget id it is given. It then sets a
 * one-shot alarm for the next local midnight. That alarm broadcasts ACTION_AUTO_UPDATE back to
 * this receiver, which looks up all its ids and runs onUpdate again, so the alarm is re-armed each
 * day. onEnabled records that the widget was used and starts the chain, and onDisabled cancels the
 * pending alarm.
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
import android.widget.RemoteViews
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class BudgetWidgetProvider : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        
        // Each alarm fires only once, so re-arming here after every update, whether
        // system-triggered or from the alarm, is what keeps the daily refresh going.
        scheduleNextUpdate(context)
    }

    override fun onEnabled(context: Context) {
        NativeWidgetStorageModule.markWidgetUsed(context)
        scheduleNextUpdate(context)
    }

    override fun onDisabled(context: Context) {
        cancelUpdate(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class dispatches the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled. The custom alarm action is not among them, so it is checked separately
        // below.
        super.onReceive(context, intent)
        if (ACTION_AUTO_UPDATE == intent.action) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context.packageName, this.javaClass.name)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            onUpdate(context, appWidgetManager, appWidgetIds)
        }
    }

    companion object {
        /**
         * getPendingIntent builds its intent from this same constant. Changing it only there would
         * leave alarms that this receiver no longer recognises.
         */
        private const val ACTION_AUTO_UPDATE = "com.jalrenix.limited.wisey.simplebudget.ACTION_AUTO_UPDATE_WIDGET_SMALL"

        internal fun updateAppWidget(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetId: Int
        ) {
            val today = LocalDate.now()

            val presentationData = getWidgetPresentationData(context, today)

            val views = RemoteViews(context.packageName, R.layout.widget_layout_small)

            // The click opens the app through its deep-link scheme. FLAG_ACTIVITY_NEW_TASK is
            // needed because the launch comes from outside any activity.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("wiseysimplebudget://open"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            
            // Using appWidgetId as the request code gives each widget instance its own
            // PendingIntent rather than one shared entry.
            val pendingIntent = PendingIntent.getActivity(
                context,
                appWidgetId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_background, pendingIntent)

            views.setTextViewText(R.id.tv_top_text, presentationData.topText)
            views.setTextColor(R.id.tv_top_text, context.getColor(presentationData.topTextColorResId))
            
            views.setTextViewText(R.id.tv_budget_text, presentationData.budgetText)
            views.setTextColor(R.id.tv_budget_text, context.getColor(presentationData.budgetColorResId))
            
            views.setImageViewResource(R.id.iv_mascot, presentationData.mascotImageResId)
            
            // A null bottom line hides the view with GONE, so the layout collapses instead of
            // showing an empty gap.
            if (presentationData.bottomText != null) {
                views.setTextViewText(R.id.tv_bottom_text, presentationData.bottomText)
                views.setViewVisibility(R.id.tv_bottom_text, android.view.View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.tv_bottom_text, android.view.View.GONE)
            }

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        /**
         * Every call builds an equal PendingIntent: same component, same action and request code
         * 0. This lets cancelUpdate find the scheduled alarm, and a new schedule replaces the
         * previous alarm instead of adding a second one.
         */
        private fun getPendingIntent(context: Context): PendingIntent {
            val intent = Intent(context, BudgetWidgetProvider::class.java).apply {
                action = ACTION_AUTO_UPDATE
            }
            // The explicit immutability flag is added only on API 31 and later.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            return PendingIntent.getBroadcast(context, 0, intent, flags)
        }

        internal fun scheduleNextUpdate(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val pendingIntent = getPendingIntent(context)
            
            val nowDateTime = LocalDateTime.now()
            // Adding a day before taking the start of day always lands on the next midnight. Even
            // at exactly 00:00:00 this gives a delay of 24 hours, never zero.
            val midnightDateTime = nowDateTime.toLocalDate().plusDays(1).atStartOfDay()
            
            // Example: at 22:30:00 local time the delay is 1.5 h = 5,400,000 ms. It is added to
            // the epoch clock because RTC_WAKEUP expects a wall-clock time.
            val millisUntilMidnight = ChronoUnit.MILLIS.between(nowDateTime, midnightDateTime)
            
            try {
                // Without permission for exact alarms on API 31+, the alarm falls back to a
                // 15-minute window starting at midnight. The refresh may then land a little after
                // midnight.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setWindow(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + millisUntilMidnight,
                        AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                        pendingIntent
                    )
                } else {
                    // The exact, idle-allowed variant still fires while the device is dozing.
                    alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        System.currentTimeMillis() + millisUntilMidnight,
                        pendingIntent
                    )
                }
            } catch (e: SecurityException) {
                // If scheduling throws, only a log is written and no next alarm exists. Refreshes
                // resume at the next onUpdate or onEnabled.
                Log.e("BudgetWidgetProvider", "Could not schedule exact alarm.", e)
            }
        }

        internal fun cancelUpdate(context: Context) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val pendingIntent = getPendingIntent(context)
            // Called from onDisabled, after the last small widget has been removed.
            alarmManager.cancel(pendingIntent)
        }
    }
}
