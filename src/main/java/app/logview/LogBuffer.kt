/*
 * Keeps log text in one lock-guarded builder capped at maxLength characters, dropping the oldest
 * text after each append; binding hands a TextView the live builder under the same lock, and every
 * method returns the buffer for chaining.
 */
package app.logview

import android.text.SpannableStringBuilder
import android.widget.TextView

class LogBuffer {
	private val lock = Any()
	private val builder = SpannableStringBuilder()

	private var maxLength = 16000

	// Drops the oldest text so that at most maxLength characters remain
	private fun trimToLimit() {
		if (builder.length > maxLength) {
			val excess = builder.length - maxLength
			// With the cap of 16000, a builder of 16010 characters loses its first 10 characters.
			builder.replace(0, excess, "")
		}
	}

	fun append(text: CharSequence?): LogBuffer {
		var text: CharSequence? = text
		if (text == null) {
			text = "null"
		}

		synchronized(lock) {
			builder.append(text)
			trimToLimit()
		}
		return this
	}

	fun bindTo(textView: TextView): LogBuffer {
		synchronized(lock) {
			textView.text = builder
		}
		return this
	}

	fun appendAny(any: Any?): LogBuffer {
		return append(any?.toString())
	}

	companion object
}
