/*
 * Stand-in for Firestore's UserDataReader (Firebase, which the registry doesn't serve): turns the
 * values a pipeline stage is given into Firestore Value protos (the real served proto classes).
 */
package com.google.firebase.firestore

import com.google.firestore.v1.ArrayValue
import com.google.firestore.v1.MapValue
import com.google.firestore.v1.Value
import com.google.protobuf.NullValue

class UserDataReader(val databaseId: String) {
    fun parseQueryValue(input: Any?): Value = when (input) {
        null -> Value.newBuilder().setNullValue(NullValue.NULL_VALUE).build()
        is Value -> input
        is Boolean -> Value.newBuilder().setBooleanValue(input).build()
        is Int, is Long, is Short, is Byte -> Value.newBuilder().setIntegerValue((input as Number).toLong()).build()
        is Number -> Value.newBuilder().setDoubleValue(input.toDouble()).build()
        is String -> Value.newBuilder().setStringValue(input).build()
        is List<*> -> Value.newBuilder().setArrayValue(ArrayValue.newBuilder().addAllValues(input.map(::parseQueryValue))).build()
        is Map<*, *> -> Value.newBuilder().setMapValue(MapValue.newBuilder().putAllFields(input.entries.associate { (k, v) -> k as String to parseQueryValue(v) })).build()
        else -> throw IllegalArgumentException("Unsupported type: ${input.javaClass.name}")
    }
}
