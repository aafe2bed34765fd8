// Stand-in for SoLoader (see README): there are no native libraries to load here, so init only
// records that it ran.
package com.facebook.soloader

import android.content.Context

object SoLoader {
  private var initialized = false

  @JvmStatic
  fun init(context: Context, mapping: Any) {
    initialized = true
  }

  @JvmStatic
  fun isInitialized(): Boolean = initialized
}
