package app.viewutil

import android.view.ViewParent
import functions.ValueCallback

/**
 * Casts the argument to ViewParent and returns its parent.
 */
internal object ParentGetter : kotlin.jvm.internal.j_2(
    1,
    ViewParent::class.java,
    "getParent",
    "getParent()Landroid/view/ViewParent;",
    0
), ValueCallback {
    override fun invoke(p0: Any?): Any? = (p0 as ViewParent).parent
}
