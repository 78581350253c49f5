package app.tuning

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

/*
 * Lazy list body: the chosen items under their heading, then the remaining items, with a divider heading
 * between the two groups only when both are non-empty.
 */
internal class PlanListContent<T>(
    private val chosenItems: List<T>,
    private val restItems: List<T>,
    private val heading: String,
    private val selectedIds: Set<Int>,
    private val itemClick: (T) -> Unit,
) : (LazyListScope) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(lazyListScope: LazyListScope) {
        if (chosenItems.isNotEmpty()) {
            lazyListScope.stickyHeader(
                key = "heading:chosen",
            ) {
                ScreenHeader(heading)
            }
        }
        // Keys are hash codes, so items must hash distinctly across both groups; a lazy list
        // rejects duplicate keys.
        lazyListScope.items(
            chosenItems,
            key = { item -> item.hashCode() },
        ) { item ->
            AppListItem(
                item = item,
                selectedIds = selectedIds,
                onItemClick = itemClick,
            )
        }

        // The empty-titled header acts as the divider. It is skipped when either group is empty,
        // so a single group shows no divider.
        if (chosenItems.isNotEmpty() && restItems.isNotEmpty()) {
            lazyListScope.stickyHeader(
                key = "heading:rest",
            ) {
                ScreenHeader("")
            }
        }
        lazyListScope.items(
            restItems,
            key = { item -> item.hashCode() },
        ) { item ->
            AppListItem(
                item = item,
                selectedIds = selectedIds,
                onItemClick = itemClick,
            )
        }
    }
}
