/*
 * Pairs a button's label with the action that runs when it is tapped.
 */
package com.ny.xtctoolbox.templates

data class ButtonItem(
    val title: String,
    val onClick: () -> Unit
)
