/*
 * Adapts a two-argument function returning a Number into a Comparator by converting its result to
 * Int.
 */
package com.ny.xtctoolbox.ui.home

class FunctionComparator(val function: (Any?, Any?) -> Number) : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return function.invoke(first, second).toInt()
    }
}
