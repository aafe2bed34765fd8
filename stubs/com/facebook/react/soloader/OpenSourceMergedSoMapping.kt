// Stand-in for React Native's mapping of merged native libraries (see README).
package com.facebook.react.soloader

/**
 * Empty; React Native's maps merged library names.
 */
object OpenSourceMergedSoMapping
