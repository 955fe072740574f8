package com.edu.classroom.message

/**
 * Fewer fetched messages were stored than were handed to the database.
 */
class MsgPersistException : Exception("message persist error")
