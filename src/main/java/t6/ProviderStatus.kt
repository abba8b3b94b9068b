package t6

/**
 * A location provider and its LocationProvider status.
 */
data class ProviderStatus(val provider: String, val status: Int)
