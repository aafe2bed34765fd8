// Stand-in for React Native's TurboModule marker (see README).
package com.facebook.react.turbomodule.core.interfaces

/**
 * Empty; React Native's declares initialize and invalidate.
 */
interface TurboModule
