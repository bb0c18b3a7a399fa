/*
 * Adapts a Kotlin lambda to a LiveData Observer and passes each value on to it. Equality and hash
 * follow the wrapped lambda, so two wrappers around the same lambda compare equal. mode is stored
 * but not read here.
 */
package com.ny.xtctoolbox.ui.settings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * LiveData Observer 包装器
 */
class FunctionObserver<T>(val mode: Int, private val function: (T) -> Unit) : Observer<T>,
    FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    }

    override fun hashCode() = function.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
