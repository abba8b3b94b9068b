/*
 * Builds a Continuation<Unit> that starts a suspend block with a receiver on its first resume,
 * with no dispatcher interception, and resolves a continuation to its intercepted form. A compiled
 * block creates its own state machine. Any other block is wrapped in a two-state continuation that
 * calls it: a restricted one when the completion's context is EmptyCoroutineContext, and a
 * context-bearing one otherwise.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <R, T> (suspend R.() -> T).createUninterceptedCoroutine(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // The debug-probe hook may replace the completion, and every later step uses the returned one
    // rather than the argument.
    val probeCompletion = probeCoroutineCreated(completion)
    if (this is BaseContinuationImpl) {
        return create(receiver, probeCompletion)
    }
    // The block is not a compiled continuation: wrap it so that it runs on the first resume
    val context = probeCompletion.context
    return if (context === EmptyCoroutineContext) {
        // Label 0 runs the block with this object as its continuation. Label 1 is reached only
        // when the block suspended and later resumed this object, and that result then goes to the
        // completion.
        object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        // Rethrows a failure passed to the first resume, so the block is never
                        // invoked in that case.
                        result.getOrThrow()
                        (this@createUninterceptedCoroutine as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    } else {
        object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        (this@createUninterceptedCoroutine as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    }
}

// Returns the intercepted continuation if there is one, otherwise this continuation
fun <T> Continuation<T>.resolveDelegate(): Continuation<T> = (this as? ContinuationImpl)?.intercepted() ?: this
