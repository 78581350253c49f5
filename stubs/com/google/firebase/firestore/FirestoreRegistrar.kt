/*
 * Stand-in for Firestore's component registrar (Firebase, which the registry doesn't serve). Its
 * factory hands the Firebase component container the one in-memory FirebaseFirestore of
 * FirebaseFirestore.kt.
 */
package com.google.firebase.firestore

import com.google.firebase.components.ComponentContainer

object FirestoreRegistrar {
    @JvmStatic
    fun create(container: ComponentContainer): FirebaseFirestore = FirebaseFirestore.getInstance()
}
