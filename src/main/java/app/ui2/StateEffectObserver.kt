package app.ui2

import androidx.lifecycle.Observer

abstract class StateEffectObserver<State, Effect> {

  inner class StateObserver : Observer<State> {
    override fun onChanged(state: State) {
      zb.a_2.a("state: $state")
      onState(state)
    }
  }

  /**
   * Each effect is acted on once; the log peeks, so it also shows events already handled.
   */
  inner class EffectObserver : Observer<Event<out Effect>> {
    override fun onChanged(event: Event<out Effect>) {
      zb.a_2.a("event with effect: ${event.peekContent()}")
      val effect = event.getContentIfNotHandled()
      if (effect != null) {
        onEffect(effect)
      }
    }
  }

  /**
   * Defaults only log, so subclasses override just what they use.
   */
  open fun onEffect(effect: Effect) {
    zb.a_2.a("Ignoring effect: $effect")
  }

  open fun onState(state: State) {
    zb.a_2.a("Ignoring state: $state")
  }

  val stateObserver = StateObserver()
  val effectObserver = EffectObserver()

}
