/*
 * Abstract serializable function base that keeps its arity and delegates toString to
 * renderLambdaToString.
 */
package obdatix

import java.io.Serializable

abstract class Lambda<out R>(private val arity: Int) : FunctionBase<R>, Serializable {
  override fun toString(): String {
    return renderLambdaToString(this)
  }
}
