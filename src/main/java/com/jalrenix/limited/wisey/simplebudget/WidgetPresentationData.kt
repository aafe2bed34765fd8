package com.jalrenix.limited.wisey.simplebudget

/**
 * What a widget shows: texts, their colour resources and the mascot image. A null bottomText hides
 * that line.
 */
data class WidgetPresentationData(
    val state: WidgetState,
    val topText: String,
    val topTextColorResId: Int,
    val budgetText: String,
    val budgetColorResId: Int,
    val bottomText: String?,
    val mascotImageResId: Int
)
