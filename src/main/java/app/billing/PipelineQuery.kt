package app.billing

import query.QueryClause
import query.writeOptions

import store.QuerySettings

import util.newLazy

import v4.QueryClient

import wire.PipelineRequest
import wire.PipelineSpec
import wire.StageSpec

class PipelineQuery(
    val settings: QuerySettings,
    val client: QueryClient,
    val stages: ArrayList<QueryClause>
) {
    /**
     * Copy taken on first access; later changes to stages are not seen by building, equality or
     * toString.
     */
    val stageList: List<QueryClause> by newLazy {
        stages.toList()
    }

    fun buildPipeline(): PipelineRequest {
        val requestBuilder = PipelineRequest.newBuilder()
        val pipelineBuilder = PipelineSpec.newBuilder()
        // Each stage carries its name, the arguments evaluated against the client, and its options
        val stageSpecs = stageList.map { stage ->
            val name = stage.name
            // Arguments are evaluated against the client on every build, not cached.
            val args = stage.arguments(client)
            val stageBuilder = StageSpec.newBuilder()
            stageBuilder.d()
            StageSpec.setName(stageBuilder.b as StageSpec, name)
            for (arg in args) {
                stageBuilder.d()
                StageSpec.addArg(stageBuilder.b as StageSpec, arg)
            }
            // Options are written after all arguments of the stage.
            writeOptions(stageBuilder::putOptions)
            stageBuilder.b() as StageSpec
        }
        pipelineBuilder.d()
        // Stages keep the order of stageList.
        PipelineSpec.addAllStages(pipelineBuilder.b as PipelineSpec, stageSpecs)
        val pipeline = pipelineBuilder.b() as PipelineSpec
        requestBuilder.d()
        PipelineRequest.setPipeline(requestBuilder.b as PipelineRequest, pipeline)
        return requestBuilder.b() as PipelineRequest
    }

    /**
     * Compares the settings mapping and stages only, so queries on different clients can be equal.
     */
    override fun equals(other: Any?) =
        this === other
                ||
                other is PipelineQuery
                && settings.mapping == other.settings.mapping
                && stageList == other.stageList

    override fun hashCode() = settings.mapping.hashCode() * 31 + stages.hashCode()

    /**
     * Shows stage names only: stages named a and b print as "a|b".
     */
    override fun toString() = stageList.joinToString("|", transform = { it.name })
}
