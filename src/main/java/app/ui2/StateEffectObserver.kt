/*
 * Pairs LiveData observers that pass state and one-time effects to overridable handlers, which by
 * default only log.
 */
package app.ui2

import androidx.lifecycle.Observer
import timber.log.Timber

abstract class StateEffectObserver<State, Effect> {

  inner class StateObserver : Observer<State> {
    override fun onChanged(state: State) {
      Timber.d("state: $state")
      onState(state)
    }
  }

  inner class EffectObserver : Observer<Event<out Effect>> {
    override fun onChanged(event: Event<out Effect>) {
      Timber.d("event with effect: ${event.peekContent()}")
      // Marks the event handled, so a second observer of the same event gets null and skips
      // onEffect. The log line above still shows the content.
      val effect = event.getContentIfNotHandled()
      if (effect != null) {
        onEffect(effect)
      }
    }
  }

  open fun onEffect(effect: Effect) {
    Timber.d("Ignoring effect: $effect")
  }

  open fun onState(state: State) {
    Timber.d("Ignoring state: $state")
  }

  val stateObserver = StateObserver()
  val effectObserver = EffectObserver()

}
