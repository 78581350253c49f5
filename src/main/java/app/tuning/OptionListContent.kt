package app.tuning

import androidx.compose.runtime.Composable

/**
 * Passes the same arguments straight to OptionColumn.
 */
@Composable
fun OptionListContent(options: ArrayList<String>, selected: Int, onSelect: (Int) -> Unit) =
        OptionColumn(options, selected, onSelect)
