/*
 * Stand-in for a Firestore pipeline stage (Firebase, which the registry doesn't serve): a name, the
 * arguments it was given (read into Value protos by a UserDataReader) and its own options.
 */
package com.google.firebase.firestore.pipeline

import com.google.firebase.firestore.UserDataReader
import com.google.firestore.v1.Value

open class Stage(val name: String, private val arguments: List<Any?> = emptyList(), val options: Map<String, Value> = emptyMap()) {
    open fun args(userDataReader: UserDataReader): Sequence<Value> = arguments.asSequence().map(userDataReader::parseQueryValue)
}
