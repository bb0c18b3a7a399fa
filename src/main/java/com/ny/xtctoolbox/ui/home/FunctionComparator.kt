package com.ny.xtctoolbox.ui.home

import functions.CompareFunction

class FunctionComparator(val function: CompareFunction) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return (function.invoke(first, second) as Number).toInt()
    }
}
