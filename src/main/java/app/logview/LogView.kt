package app.logview

import android.widget.FrameLayout
import android.widget.TextView

open class LogView protected constructor(): FrameLayout(null) {
    private var textView: TextView? = null

    private var refreshTask: Runnable? = null
    private var refreshPending: Boolean = false
    private val isPaused: Boolean get() = false

    // Posts at most one refresh until the next measure pass clears the flag
    private fun scheduleRefresh() {
        if (!isPaused)
            if (!refreshPending) {
                post(refreshTask)
                refreshPending = true
            }
    }

    fun refresh() {
        applyText()
        scheduleRefresh()
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Clearing here lets the next refresh post again; until a measure pass runs, repeated
        // refresh calls post nothing more.
        refreshPending = false
    }

    private fun applyText() {
        controller.bindTo(textView!!)
    }

    /**
     * Returned as a plain String, which carries no spans.
     */
    val text: CharSequence get() = textView!!.text.toString()

    companion object {
        // One controller shared by every LogView, so log calls from any thread feed one buffer.
        val controller = LogController()

        @JvmStatic
        fun log(any: Any?) {
            controller.log(any)
        }
    }
}
