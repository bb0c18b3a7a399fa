/*
 * Immutable record describing one accessibility service: its app label, service label, component
 * string and enabled flag.
 */
package com.ny.xtctoolbox.ui.home

data class AccessibilityServiceItem(
    val appLabel: String,
    val serviceLabel: String,
    val component: String,
    val enabled: Boolean
)
