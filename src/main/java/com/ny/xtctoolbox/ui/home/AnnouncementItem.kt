/*
 * One announcement entry; DialogClickListener shows its title, its updateTime when that is not
 * empty, and its content.
 */
package com.ny.xtctoolbox.ui.home

data class AnnouncementItem(
    val id: Int,
    val title: String,
    val content: String,
    val updateTime: String,
    val priority: String,
    val type: String
)
