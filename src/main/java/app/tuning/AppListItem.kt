/*
 * Renders one app-list row by index: the entry's label, checked when its package name is in
 * selected, and a click action remembered per onSelect and app.
 */
package app.tuning

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class AppListItem(
    private val items: List<AppEntry>,
    private val selected: Set<String>,
    private val onSelect: (String) -> Any?,
) {
    @Composable
    operator fun invoke(index: Int) {
        items[index].let { app ->
            CheckableRow(
                title = app.label,
                checked = selected.contains(app.packageName),
                onClick = remember(onSelect, app) { SelectedNameAction(onSelect, app, 0) },
            )
        }
    }
}
