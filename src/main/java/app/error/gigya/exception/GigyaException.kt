package app.error.gigya.exception

/**
 * A sign-in response that carries an error, with its message.
 */
class GigyaException(message: String?) : Exception(message)
