/*
 * A singleton one-argument function reference that casts its argument to ViewParent and returns
 * that parent's own parent, or null at the top.
 */
package app.viewutil

import android.view.ViewParent

internal object ParentGetter : kotlin.jvm.internal.FunctionReferenceImpl(
    1,
    ViewParent::class.java,
    "getParent",
    "getParent()Landroid/view/ViewParent;",
    0
), Function1<Any?, Any?> {
    override fun invoke(view: Any?): Any? = (view as ViewParent).parent
}
