// Stand-in for React Native's default host, entry point and activity delegate (see README).
package com.facebook.react.defaults

import android.app.Application
import android.content.Context
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.soloader.SoLoader
import java.util.WeakHashMap

abstract class DefaultReactNativeHost(application: Application) : ReactNativeHost(application) {
  open val isNewArchEnabled: Boolean = false
  open val isHermesEnabled: Boolean = true
}

object DefaultReactHost {
  private val hosts = WeakHashMap<Context, ReactHost>()

  /** One host per process, that is per application, as React Native keeps it. */
  @JvmStatic
  @Synchronized
  fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
    hosts.getOrPut(context.applicationContext) { ReactHost(context, reactNativeHost) }
}

object DefaultNewArchitectureEntryPoint {
  @JvmStatic
  var fabricEnabled: Boolean = false
    private set

  /**
   * React Native's load also loads a native library; this stub only sets fabricEnabled.
   */
  @JvmStatic
  fun load() {
    check(SoLoader.isInitialized()) { "SoLoader.init must run before load()" }
    fabricEnabled = true
  }
}

/**
 * Ignores fabricEnabled, which React Native's delegate uses.
 */
open class DefaultReactActivityDelegate(
  activity: ReactActivity,
  mainComponentName: String,
  fabricEnabled: Boolean = false
) : ReactActivityDelegate(activity, mainComponentName)
