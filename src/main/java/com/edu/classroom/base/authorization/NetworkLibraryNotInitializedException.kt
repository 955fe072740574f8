package com.edu.classroom.base.authorization

/**
 * A token request that could not be sent because the host's network library is not set up yet.
 */
class NetworkLibraryNotInitializedException(message: String? = null) : Exception(message)
