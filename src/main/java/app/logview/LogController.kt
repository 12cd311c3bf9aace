/*
 * Collects log lines in a buffer and tells weakly held views to refresh, but only on the main
 * thread. log appends the text and a newline, then flush calls notifyListeners. Off the main
 * thread, that call posts one message to a lazily created main-looper handler, and the handler
 * calls notifyListeners again on the main thread. There, cleared references are removed while each
 * live view is refreshed.
 */
package app.logview

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.TextView
import java.lang.ref.WeakReference
import stdlib.lazy

class LogController {
	private val listeners = ArrayList<WeakReference<LogView>>()

	private val notifyUi = lazy {
		UiHandler(this)
	}

	// Views are only refreshed on the main thread; other threads hand over through the handler
	private fun notifyListeners() {
		if (!isMainThread()) {
			// When a message is already queued, no second one is sent, so a burst of off-thread
			// log calls ends in a single refresh.
			if (!handler.hasMessages(UiHandler.MSG_NOTIFY_LISTENER)) {
				handler
					.obtainMessage(
						UiHandler.MSG_NOTIFY_LISTENER)
					.sendToTarget()
			}
		}
		else {
			val iterator = listeners.iterator()
			while (iterator.hasNext()) {
				val listener = iterator.next()
				val view = listener.get()
				if (view == null) {
					iterator.remove()
				}
				else
					view.let(LogView::refresh)
			}
		}
	}

	private val buffer = LogBuffer()

	fun log(any: Any?) {
		buffer
			.appendAny(any)
			.append(NEWLINE)
		flush()
	}

	private val handler: Handler get() {
		return notifyUi.value
	}

	private fun isMainThread(): Boolean {
		return Looper.myLooper() == Looper.getMainLooper()
	}

	companion object {
		private val NEWLINE = "\n"
	}

	fun addListener(view: LogView) {
		listeners.add(WeakReference(view))
	}

	fun bindTo(textView: TextView) {
		buffer.bindTo(textView)
	}

	fun flush() {
		notifyListeners()
	}

	private class UiHandler(private val controller: LogController): Handler(Looper.getMainLooper()) {
		override fun handleMessage(msg: Message) {
			when(msg.what) {
				MSG_NOTIFY_LISTENER -> {
					controller.notifyListeners()
				}
			}
		}

		companion object {
			const val MSG_NOTIFY_LISTENER = 653276
		}
	}
}
