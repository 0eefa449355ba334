package app.ui2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import da.a_2

abstract class StateViewModel<State, Effect>(
  initialState: State
) : ViewModel() {

  open inner class UiModelWrapper

  inner class StateTransform(val transformer: State.() -> State) : UiModelWrapper()
  inner class EffectEvent(
    val effect: Effect,
    val stateTransform: StateTransform? = null
  ) : UiModelWrapper()

  private val mutableState = MutableLiveData<State>()
  private val mutableEffect = MutableLiveData<Event<Effect>>()

  /**
   * Observers only get a state that differs from the last one emitted.
   */
  val stateLiveData = mutableState.distinctUntilChanged()
  val effectLiveData: LiveData<Event<Effect>> = mutableEffect

  protected val disposables = a_2()

  @Volatile
  protected var currentState: State = initialState
    private set

  init {
    // Set directly so observers see the initial state at once; later updates use postValue.
    mutableState.value = initialState
  }

  private fun dispatchEffect(effectEvent: EffectEvent) {
    // Any state transform is applied before the effect is posted.
    effectEvent.stateTransform?.let { updateState(it.transformer) }
    mutableEffect.postValue(Event(effectEvent.effect))
  }

  /**
   * Synchronized so concurrent transforms run in sequence and none is lost.
   */
  @Synchronized
  private fun updateState(transformer: State.() -> State) {
    val newState = currentState.transformer()
    mutableState.postValue(newState)
    currentState = newState
  }

  override fun onCleared() {
    disposables.d()
  }

  protected fun dispatchUiModel(uiModelWrapper: UiModelWrapper) {
    when (uiModelWrapper) {
      is StateTransform -> updateState(uiModelWrapper.transformer)
      is EffectEvent -> dispatchEffect(uiModelWrapper)
    }
  }
}
