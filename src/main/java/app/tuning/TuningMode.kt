package app.tuning

/** Which option list the tuning sheet shows. */
enum class TuningMode { DECOY, MOTION }
