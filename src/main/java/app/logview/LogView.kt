package app.logview

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView

open class LogView protected constructor(context: Context): FrameLayout(context) {
    private var textView: TextView? = TextView(context).also { addView(it) }

    private var refreshTask: Runnable? = null
    private var refreshPending: Boolean = false
    private val isPaused: Boolean get() = false

    // Shows the log so far, then every line the controller is told of
    init {
        controller.addListener(this)
        applyText()
    }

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
