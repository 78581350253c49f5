/*
 * Stand-in for Firebase Auth (com.google.firebase.auth), which the registry doesn't serve. Only
 * anonymous sign-in: the first sign-in makes a local user id, kept for the rest of the process,
 * and later calls give the same user. Tasks come from the real play-services-tasks.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseUser(val uid: String)

class AuthResult(val user: FirebaseUser?)

class FirebaseAuth private constructor() {
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    @Synchronized
    fun signInAnonymously(): Task<AuthResult> {
        val user = currentUser ?: FirebaseUser(UUID.randomUUID().toString().replace("-", "")).also { currentUser = it }
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
