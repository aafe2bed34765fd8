/*
 * The four states a widget's presentation can take.
 */
package com.jalrenix.limited.wisey.simplebudget

enum class WidgetState {
    EMPTY_BALANCE_GENERAL,
    TOMORROW_BALANCE,
    ZERO_BALANCE_TODAY,
    POSITIVE_BALANCE
}
