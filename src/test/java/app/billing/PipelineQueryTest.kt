/*
 * Builds a PipelineQuery from a where stage with an index option and a limit stage, then checks
 * the pipeline message it produces. Stage order and each stage's arguments must survive, and
 * options must stay on the stage that declared them. Equality, hash and the name-joined toString
 * must depend only on the stages given at construction.
 */
package app.billing

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.UserDataReader
import com.google.firebase.firestore.pipeline.Stage
import com.google.firestore.v1.Value
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PipelineQueryTest {
    @Test
    fun buildKeepsStagesArgumentsAndEachStagesOwnOptions() {
        val db = FirebaseFirestore.getInstance()
        // The option is a ready-built protobuf Value, so the expected options map can be compared
        // directly with the built stage's map.
        val hint = Value.newBuilder().setStringValue("by_age").build()
        val where = Stage("where", listOf("age", 3L), mapOf("index" to hint))
        val limit = Stage("limit", listOf(10L))
        val stages = arrayListOf(where, limit)
        val query = PipelineQuery(db, UserDataReader(db.databaseId), stages)

        val pipeline = query.buildPipeline().pipeline
        assertEquals(listOf("where", "limit"), pipeline.stagesList.map { it.name })
        assertEquals("age", pipeline.getStages(0).getArgs(0).stringValue)
        assertEquals(3L, pipeline.getStages(0).getArgs(1).integerValue)
        assertEquals(mapOf("index" to hint), pipeline.getStages(0).optionsMap)
        // The limit stage was given no options, so an empty map shows that the where stage's index
        // option did not spread to it.
        assertTrue(pipeline.getStages(1).optionsMap.isEmpty())

        // Later changes to the list are not seen, and equal queries hash alike.
        stages.add(Stage("offset"))
        val same = PipelineQuery(db, UserDataReader(db.databaseId), arrayListOf(where, limit))
        assertEquals(same, query)
        assertEquals(same.hashCode(), query.hashCode())
        assertEquals("where|limit", query.toString())
    }
}
