package app.mapper

/**
 * The network layer's session: clearSession() forgets what the API client keeps for the logged-in
 * user.
 */
interface NetworkSession {
    fun clearSession()
}
