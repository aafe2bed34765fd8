// Stand-in for React Native's host classes (see README): no JavaScript runs here, so the host
// resolves native modules from the app's packages and keeps the name of the component it runs.
package com.facebook.react

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfoProvider

interface ReactApplication {
  val reactNativeHost: ReactNativeHost
  val reactHost: ReactHost
}

abstract class ReactNativeHost(application: Application) {
  abstract fun getPackages(): List<ReactPackage>
  /**
   * Abstract in this stub; React Native's ReactNativeHost returns "index.android" unless
   * overridden.
   */
  abstract fun getJSMainModuleName(): String
  abstract fun getUseDeveloperSupport(): Boolean
}

/**
 * Empty in this stub; React Native's ReactPackage declares createViewManagers among others.
 */
interface ReactPackage

abstract class BaseReactPackage : ReactPackage {
  abstract fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule?
  abstract fun getReactModuleInfoProvider(): ReactModuleInfoProvider
}

/**
 * A class here; React Native's ReactHost is an interface.
 */
class ReactHost(context: Context, private val reactNativeHost: ReactNativeHost) {
  private val reactContext = ReactApplicationContext(context)
  private val modules = HashMap<String, NativeModule>()

  var runningComponentName: String? = null
    private set

  fun startSurface(componentName: String) {
    runningComponentName = componentName
  }

  /**
   * Resolves a module by name as React Native's TurboModule manager does: the first listed
   * package whose module info names it as a TurboModule makes it, once.
   */
  @Synchronized
  fun getNativeModule(name: String): NativeModule? =
    modules[name] ?: reactNativeHost.getPackages().filterIsInstance<BaseReactPackage>()
      .firstOrNull { it.getReactModuleInfoProvider().getReactModuleInfos()[name]?.isTurboModule == true }
      ?.getModule(name, reactContext)?.also { modules[name] = it }
}

open class ReactActivityDelegate(
  private val activity: ReactActivity,
  private val mainComponentName: String?
) {
  open fun onCreate(savedInstanceState: Bundle?) {
    mainComponentName?.let { (activity.application as ReactApplication).reactHost.startSurface(it) }
  }
}
