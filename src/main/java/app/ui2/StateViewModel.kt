/*
 * Holds a screen's state and one-time effects for LiveData observers. Subclasses dispatch a
 * StateTransform to update the state. They dispatch an EffectEvent to optionally update state
 * first and then post an effect wrapped in Event, so it is consumed once. currentState holds the
 * newest state right away, while the LiveData delivers changed values later on the main thread.
 */
package app.ui2

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable

abstract class StateViewModel<State, Effect>(
  initialState: State
) : ViewModel() {

  open inner class UiModelWrapper

  open inner class StateTransform(val transformer: (State) -> State) : UiModelWrapper()
  open inner class EffectEvent(
    val effect: Effect,
    val stateTransform: StateTransform? = null
  ) : UiModelWrapper()

  // Other names subclasses use for the same wrappers.
  inner class StateWrapper(transformer: (State) -> State) : StateTransform(transformer)
  inner class StateUpdate(transformer: (State) -> State) : StateTransform(transformer)
  inner class Transform(transformer: (State) -> State) : StateTransform(transformer)
  inner class EffectWrapper(effect: Effect, stateTransform: StateTransform? = null) : EffectEvent(effect, stateTransform)
  protected fun UiModelWrapper(effect: Effect, stateTransform: StateTransform? = null) = EffectEvent(effect, stateTransform)

  private val mutableState = MutableLiveData<State>()
  private val mutableEffect = MutableLiveData<Event<Effect>>()
  private val mainHandler = Handler(Looper.getMainLooper())

  /**
   * distinctUntilChanged skips a new state that equals the last one.
   */
  val stateLiveData = Transformations.distinctUntilChanged(mutableState)
  val effectLiveData: LiveData<Event<Effect>> = mutableEffect

  protected val disposables = CompositeDisposable()

  @Volatile
  protected var currentState: State = initialState
    private set

  init {
    // setValue needs the main thread, so the view model must be created there.
    mutableState.value = initialState
  }

  protected fun dispatchEffect(effectEvent: EffectEvent) {
    effectEvent.stateTransform?.let { updateState(it.transformer) }
    mainHandler.post { mutableEffect.value = Event(effectEvent.effect) }
  }

  /**
   * Synchronized so that concurrent transforms each start from the previous result. postValue lets
   * callers run off the main thread, and currentState is set directly so the next transform does
   * not wait for delivery.
   */
  @Synchronized
  private fun updateState(transformer: (State) -> State) {
    val newState = transformer(currentState)
    mutableState.postValue(newState)
    currentState = newState
  }

  override fun onCleared() {
    disposables.dispose()
  }

  protected fun dispatch(uiModelWrapper: UiModelWrapper) = dispatchUiModel(uiModelWrapper)

  protected fun dispatchUiModel(uiModelWrapper: UiModelWrapper) {
    // A plain UiModelWrapper matches neither branch and is ignored.
    when (uiModelWrapper) {
      is StateTransform -> updateState(uiModelWrapper.transformer)
      is EffectEvent -> dispatchEffect(uiModelWrapper)
    }
  }
}
