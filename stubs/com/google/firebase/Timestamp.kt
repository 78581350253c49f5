/*
 * Stand-in for com.google.firebase.Timestamp (Firebase, which the registry doesn't serve): a point
 * in time as seconds and nanoseconds, made from a Date.
 */
package com.google.firebase

import java.util.Date

data class Timestamp(val seconds: Long, val nanoseconds: Int) {
    constructor(date: Date) : this(Math.floorDiv(date.time, 1000L), (Math.floorMod(date.time, 1000L) * 1_000_000).toInt())

    companion object {
        @JvmStatic
        fun now(): Timestamp = Timestamp(Date())
    }
}
