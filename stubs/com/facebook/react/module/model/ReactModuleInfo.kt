// Stand-in for React Native's module info types (see README).
package com.facebook.react.module.model

/**
 * Keeps only isTurboModule; React Native's keeps every field.
 */
class ReactModuleInfo(
  name: String,
  className: String,
  canOverrideExistingModule: Boolean,
  needsEagerInit: Boolean,
  isCxxModule: Boolean,
  val isTurboModule: Boolean
)

fun interface ReactModuleInfoProvider {
  fun getReactModuleInfos(): Map<String, ReactModuleInfo>
}
