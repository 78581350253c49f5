package app.tuning

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import app.prefs.PreviewLambda

/*
 * Lazy list body: the chosen items under their heading, then the remaining items, with a divider heading
 * between the two groups only when both are non-empty.
 */
internal class AppListContent(
    private val chosenItems: List<AppEntry>,
    private val restItems: List<AppEntry>,
    private val heading: String,
    private val selectedIds: Set<String>,
    private val itemClick: (String) -> Any?,
) : (LazyListScope) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(lazyListScope: LazyListScope) {
        if (chosenItems.isNotEmpty()) {
            lazyListScope.stickyHeader(
                key = "heading:chosen",
            ) {
                showSectionLabel(heading)
            }
        }
        // Keys are package names, unique across both groups; a lazy list rejects duplicate keys.
        lazyListScope.items(
            chosenItems.size,
            key = { index -> chosenKey(chosenItems[index])!! },
        ) { index ->
            AppListItem(
                chosenItems,
                selectedIds,
                itemClick,
            )(index)
        }

        // The empty-titled header acts as the divider. It is skipped when either group is empty,
        // so a single group shows no divider.
        if (chosenItems.isNotEmpty() && restItems.isNotEmpty()) {
            lazyListScope.stickyHeader(
                key = "heading:rest",
            ) {
                showSectionLabel("")
            }
        }
        lazyListScope.items(
            restItems.size,
            key = { index -> restKey(restItems[index])!! },
        ) { index ->
            AppListItem(
                restItems,
                selectedIds,
                itemClick,
            )(index)
        }
    }

    private val chosenKey = PreviewLambda(24)
    private val restKey = PreviewLambda(25)
}
