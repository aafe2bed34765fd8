/*
 * Runs the JavaScript app's main component through a React activity delegate.
 */
package com.jalrenix.limited.wisey.simplebudget

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

  /**
   * The name of the main component registered from JavaScript, which the host runs.
   */
  override fun getMainComponentName(): String = "WiseySimpleBudget"

  /**
   * fabricEnabled is read as the delegate is made, reflecting whether the entry point had loaded
   * by then.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(this, mainComponentName, fabricEnabled)
}
