/*
 * Gives the host its packages in a mutable list holding only the core package, so more can be
 * appended.
 */
package com.facebook.react

import com.facebook.react.shell.MainReactPackage

/**
 * The app's autolinked packages, which React Native's autolinking generates in a full build. No
 * library with native code is linked here, so the list holds React Native's core package alone.
 */
class PackageList(reactNativeHost: ReactNativeHost) {
  val packages: MutableList<ReactPackage> = mutableListOf(MainReactPackage())
}
