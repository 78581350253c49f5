package app.tuning

import androidx.compose.runtime.Composable

/**
 * Passes the same arguments straight to OptionList.
 */
@Composable
fun OptionListContent(options: ArrayList<String>, selected: Int, onSelect: (Int) -> Unit) =
        OptionColumn(options, selected, onSelect)
