/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore), which the registry doesn't serve.
 * Documents live in an in-memory store: set(data, SetOptions.merge()) merges into a document
 * (nested maps field by field), FieldValue.serverTimestamp() becomes the write time,
 * and get() reads a document back. Tasks come from the real play-services-tasks.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp

class FirebaseFirestore private constructor(val databaseId: String) {
    internal val documents = HashMap<String, MutableMap<String, Any?>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    companion object {
        private val instance = FirebaseFirestore("(default)")

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor(val firestore: FirebaseFirestore, val path: String) {
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, "$path/$documentPath")
}

class DocumentReference internal constructor(val firestore: FirebaseFirestore, val path: String) {
    fun set(data: Any, options: SetOptions): Task<Void?> {
        // serverTimestamp becomes this process's clock when set is called, unlike Firestore, which
        // fills it in on the server.
        val fields = resolve(data as Map<*, *>, Timestamp.now())
        synchronized(firestore.documents) {
            val old = firestore.documents[path]
            firestore.documents[path] = if (options.merge && old != null) merge(old, fields) else fields
        }
        return Tasks.forResult(null)
    }

    /**
     * The returned task is already complete, unlike Firestore, whose get() finishes later.
     */
    fun get(): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(synchronized(firestore.documents) { firestore.documents[path]?.let(::copy) }))

    private fun resolve(map: Map<*, *>, now: Timestamp): MutableMap<String, Any?> =
        map.entries.associateTo(LinkedHashMap()) { (k, v) ->
            k as String to when (v) {
                is ServerTimestamp -> now
                is Map<*, *> -> resolve(v, now)
                else -> v
            }
        }

    @Suppress("UNCHECKED_CAST")
    private fun merge(old: MutableMap<String, Any?>, new: Map<String, Any?>): MutableMap<String, Any?> {
        for ((k, v) in new) {
            val before = old[k]
            old[k] = if (v is Map<*, *> && before is MutableMap<*, *>) merge(before as MutableMap<String, Any?>, v as Map<String, Any?>) else v
        }
        return old
    }

    @Suppress("UNCHECKED_CAST")
    private fun copy(map: Map<String, Any?>): Map<String, Any?> =
        map.mapValues { (_, v) -> if (v is Map<*, *>) copy(v as Map<String, Any?>) else v }
}

class DocumentSnapshot internal constructor(val data: Map<String, Any?>?) {
    fun exists(): Boolean = data != null

    /**
     * A dotted field name is read as one key, unlike Firestore, which follows it into nested maps.
     */
    fun get(field: String): Any? = data?.get(field)
}

class SetOptions internal constructor(internal val merge: Boolean) {
    companion object {
        @JvmStatic
        fun merge(): SetOptions = SetOptions(true)
    }
}

abstract class FieldValue internal constructor() {
    companion object {
        @JvmStatic
        fun serverTimestamp(): FieldValue = ServerTimestamp
    }
}

private object ServerTimestamp : FieldValue()
