package com.ny.xtctoolbox.ui.home

/**
 * 公告排序：先按优先级（high、normal、low），同级的按更新时间从新到旧
 */
object AnnouncementOrder : (Any?, Any?) -> Int {
    private val ranks = listOf("high", "normal", "low")

    override fun invoke(first: Any?, second: Any?): Int {
        val a = first as AnnouncementItem
        val b = second as AnnouncementItem
        val byPriority = rank(a.priority).compareTo(rank(b.priority))
        return if (byPriority != 0) byPriority else b.updateTime.compareTo(a.updateTime)
    }

    private fun rank(priority: String): Int = ranks.indexOf(priority).let { if (it < 0) 1 else it }
}
