/*
 * Bridges lifecycle events to a shared observer registry. When the owner reaches minState, the
 * callback joins the registry's observer collection and the registry's onChanged runnable fires.
 * When the owner drops back below that state, the callback is removed and onChanged fires again.
 * On ON_DESTROY the registry's unregister does the cleanup instead.
 */
package lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleStateObserver(
    val registry: ObserverRegistry,
    val minState: Lifecycle.State,
    val observer: LifecycleCallback,
) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val onChanged = this.registry.onChanged
        val observers = this.registry.observers

        // Maps the threshold state to the event that enters it. Any other state, such as
        // INITIALIZED, gives null, and since event is never null, no add happens for such a state.
        val eventFor: Lifecycle.Event? = when (this.minState) {
            Lifecycle.State.CREATED -> Lifecycle.Event.ON_CREATE
            Lifecycle.State.STARTED -> Lifecycle.Event.ON_START
            Lifecycle.State.RESUMED -> Lifecycle.Event.ON_RESUME
            else -> {
                null
            }
        }
        if (event == eventFor) {
            observers.add(this.observer)
            onChanged.run()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // ON_DESTROY is tested before the down event. So for minState CREATED, whose down
            // event is ON_DESTROY, unregister runs rather than the plain remove and onChanged
            // below.
            this.registry.unregister(this.observer)
        } else if (event == downEventFor(this.minState)) {
            observers.remove(this.observer)
            onChanged.run()
        }
    }

    // 离开给定状态时对应的事件
    private fun downEventFor(state: Lifecycle.State): Lifecycle.Event? = when (state) {
        Lifecycle.State.CREATED -> Lifecycle.Event.ON_DESTROY
        Lifecycle.State.STARTED -> Lifecycle.Event.ON_STOP
        Lifecycle.State.RESUMED -> Lifecycle.Event.ON_PAUSE
        else -> {
            null
        }
    }
}
