package app.sizing

import callbacks.ValueCallback

import holders.CallbackHolder

import kotlin.jvm.internal.m_2

import layout.Dimensions

class SizeProvider : Dimensions {
    /**
     * Read through cacheKey on every access, so assigning a new source changes the reported size.
     */
    override val width: Float get() = cacheKey.size.width
    override val height: Float get() = cacheKey.size.height

    var cacheKey: SizeSource = UnspecifiedSize
    var builder: CallbackHolder? = null

    fun newBuilder(callback: ValueCallback): CallbackHolder =
        CallbackHolder(28, false).also {
            it.callback = callback as m_2
            builder = it
        }
}
