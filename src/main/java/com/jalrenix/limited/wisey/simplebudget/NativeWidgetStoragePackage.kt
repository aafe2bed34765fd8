/*
 * Registers NativeWidgetStorageModule with React Native. It creates the module only when asked for
 * its exact name. The info provider declares it as a TurboModule that is created on first use, not
 * eagerly.
 */
package com.jalrenix.limited.wisey.simplebudget

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class NativeWidgetStoragePackage : BaseReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    if (name == NativeWidgetStorageModule.NAME) {
      NativeWidgetStorageModule(reactContext)
    } else {
      // Any other name returns null, leaving it to other packages.
      null
    }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider = ReactModuleInfoProvider {
    // The module name fills both the name and class-name fields. needsEagerInit false delays
    // construction until JS first requests it.
    val info = ReactModuleInfo(
      NativeWidgetStorageModule.NAME,
      NativeWidgetStorageModule.NAME,
      canOverrideExistingModule = false,
      needsEagerInit = false,
      isCxxModule = false,
      isTurboModule = true
    )
    mapOf(NativeWidgetStorageModule.NAME to info)
  }
}
