package app.billing

import com.google.firebase.firestore.pipeline.Stage

import com.google.firebase.firestore.FirebaseFirestore

import com.google.firebase.firestore.UserDataReader

import com.google.firestore.v1.StructuredPipeline
import com.google.firestore.v1.Pipeline

class PipelineQuery(
    val firestore: FirebaseFirestore,
    val userDataReader: UserDataReader,
    val stages: ArrayList<Stage>
) {
    /**
     * Copy taken on first access; later changes to stages are not seen by building, equality or
     * toString.
     */
    val stageList: List<Stage> by lazy {
        stages.toList()
    }

    fun buildPipeline(): StructuredPipeline {
        val requestBuilder = StructuredPipeline.newBuilder()
        val pipelineBuilder = Pipeline.newBuilder()
        // Each stage carries its name, the arguments evaluated against the userDataReader, and its options
        val stageSpecs = stageList.map { stage ->
            val name = stage.name
            // Arguments are evaluated against the userDataReader on every build, not cached.
            val args = stage.args(userDataReader)
            val stageBuilder = Pipeline.Stage.newBuilder()
            stageBuilder.setName(name)
            for (arg in args) {
                stageBuilder.addArgs(arg)
            }
            // Options are written after all arguments of the stage.
            stage.options.forEach(stageBuilder::putOptions)
            stageBuilder.build()
        }
        // Stages keep the order of stageList.
        pipelineBuilder.addAllStages(stageSpecs)
        val pipeline = pipelineBuilder.build()
        requestBuilder.setPipeline(pipeline)
        return requestBuilder.build()
    }

    /**
     * Compares the database id and stages only, so queries with different userDataReaders can be equal.
     */
    override fun equals(other: Any?) =
        this === other
                ||
                other is PipelineQuery
                && firestore.databaseId == other.firestore.databaseId
                && stageList == other.stageList

    override fun hashCode() = firestore.databaseId.hashCode() * 31 + stageList.hashCode()

    /**
     * Shows stage names only: stages named a and b print as "a|b".
     */
    override fun toString() = stageList.joinToString("|", transform = { it.name })
}
