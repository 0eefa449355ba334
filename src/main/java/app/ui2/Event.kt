package app.ui2

open class Event<out T>(private val content: T) {

  /**
   * Once set, getContentIfNotHandled returns null, so a re-observed event is not acted on twice.
   */
  private var hasBeenHandled = false

  /**
   * Returns the content and prevents its use again.
   *
   * @return The content if it has not been handled yet, null otherwise.
   */
  fun getContentIfNotHandled(): T? {
    if (hasBeenHandled)
      return null

    hasBeenHandled = true
    return content
  }

  /**
   * Returns the content, even if it's already been handled.
   */
  fun peekContent() = content
}
