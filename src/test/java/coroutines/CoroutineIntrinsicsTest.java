/*
 * Checks createUninterceptedCoroutine and resolveDelegate with hand-built continuations. run wraps
 * a block and the receiver "abc" in a coroutine whose Completion records the outcome, asserts
 * nothing ran on creation, resumes it once and returns what the Completion caught. Blocks come in
 * two forms: a SuspendLambda subclass made afresh through create, and plain Function2 lambdas that
 * return a value, throw, or return COROUTINE_SUSPENDED.
 */
package coroutines;

import static coroutines.CoroutineIntrinsicsKtKt.createUninterceptedCoroutine;
import static coroutines.CoroutineIntrinsicsKtKt.resolveDelegate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.junit.Test;

public class CoroutineIntrinsicsTest {
    /**
     * Key under which Tag is stored in a context, so a block can look it up in its own context.
     */
    private static final CoroutineContext.Key<Tag> TAG = new CoroutineContext.Key<Tag>() { };
    /**
     * A single shared instance, so tests can check with assertSame that the exact thrown object
     * reaches the completion.
     */
    private static final IllegalStateException ERROR = new IllegalStateException("failed");
    /**
     * A plain Function2 and not a SuspendLambda; it returns the receiver's length, 3 for "abc",
     * without suspending.
     */
    private static final Function2<String, Continuation<? super Object>, Object> LENGTH = (s, c) -> s.length();
    private static final Function2<String, Continuation<? super Object>, Object> FAILING = (s, c) -> {
        throw ERROR;
    };

    private static final class Tag extends AbstractCoroutineContextElement {
        Tag() {
            super(TAG);
        }
    }

    /** Keeps the value or exception the coroutine completes with. */
    private static final class Completion implements Continuation<Object> {
        private final CoroutineContext context;
        /**
         * Marker meaning resumeWith was never called; the blocks here complete with numbers,
         * booleans or ERROR, never with this string.
         */
        Object result = "not completed";

        Completion(CoroutineContext context) {
            this.context = context;
        }

        @Override
        public CoroutineContext getContext() {
            return context;
        }

        @Override
        public void resumeWith(Object result) {
            // From Java a kotlin.Result arrives as the bare value on success or as a
            // Result.Failure on failure; unwrapping the failure lets tests compare the exception
            // itself.
            this.result = result instanceof Result.Failure ? ((Result.Failure) result).exception : result;
        }
    }

    /** What the compiler makes of the suspend lambda {@code suspend String.() -> Int = { length }}. */
    private static final class CompiledLength extends SuspendLambda
            implements Function2<String, Continuation<? super Object>, Object> {
        /**
         * Set only on the instance made by create, which is the one whose invokeSuspend runs.
         */
        private String receiver;

        CompiledLength(Continuation<Object> completion) {
            // Arity 2 matches Function2: the receiver and the continuation.
            super(2, completion);
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Continuation<Unit> create(Object value, Continuation<?> completion) {
            // Each call builds a new instance bound to the given completion, so the instance
            // passed to run with a null completion only serves as a factory.
            CompiledLength lambda = new CompiledLength((Continuation<Object>) completion);
            lambda.receiver = (String) value;
            return (Continuation) lambda;
        }

        @Override
        protected Object invokeSuspend(Object result) {
            // Rethrows if the coroutine is resumed with a failure, before the body runs.
            ResultKt.throwOnFailure(result);
            return receiver.length();
        }

        @Override
        public Object invoke(String value, Continuation<? super Object> completion) {
            // Direct invocation creates a bound instance and runs its body at once, returning the
            // result to the caller instead of passing it to the completion.
            return ((CompiledLength) (Object) create(value, completion)).invokeSuspend(Unit.INSTANCE);
        }
    }

    /** Runs block on "abc" in context: nothing before the first resume, then its outcome. */
    private static Object run(Function2<String, Continuation<? super Object>, Object> block, CoroutineContext context) {
        Completion completion = new Completion(context);
        Continuation<Unit> coroutine = createUninterceptedCoroutine(block, "abc", completion);
        // Creating the coroutine must not start the block; only the resume below runs it.
        assertEquals("not completed", completion.result);
        coroutine.resumeWith(Unit.INSTANCE);
        return completion.result;
    }

    @Test
    public void compiledSuspendLambdaRunsOnTheFirstResumeWithItsReceiver() {
        assertEquals(3, run(new CompiledLength(null), EmptyCoroutineContext.INSTANCE));
    }

    @Test
    public void plainBlockInTheEmptyContextCompletesWithItsResultOrException() {
        assertEquals(3, run(LENGTH, EmptyCoroutineContext.INSTANCE));
        assertSame(ERROR, run(FAILING, EmptyCoroutineContext.INSTANCE));
    }

    @Test
    public void plainBlockInAnotherContextRunsInItAndCompletesWithItsResultOrException() {
        Tag tag = new Tag();
        // The block reads its own continuation's context, which must be the context given to run,
        // so it yields true only when tag is found there.
        assertEquals(true, run((s, c) -> c.getContext().get(TAG) == tag, tag));
        assertSame(ERROR, run(FAILING, tag));
    }

    @Test
    public void plainBlockThatSuspendsCompletesWithTheValueItIsResumedWith() {
        AtomicReference<Continuation<? super Object>> suspended = new AtomicReference<>();
        Completion completion = new Completion(EmptyCoroutineContext.INSTANCE);
        // The block keeps its continuation and returns COROUTINE_SUSPENDED, so the completion
        // stays untouched until that continuation is resumed with 7, which becomes the final
        // result.
        createUninterceptedCoroutine((String s, Continuation<? super Object> c) -> {
            suspended.set(c);
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }, "abc", completion).resumeWith(Unit.INSTANCE);
        assertEquals("not completed", completion.result);
        suspended.get().resumeWith(7);
        assertEquals(7, completion.result);
    }

    @Test
    public void resolveDelegateGivesTheInterceptedContinuationOrItself() {
        Completion intercepted = new Completion(EmptyCoroutineContext.INSTANCE);
        class Interceptor extends AbstractCoroutineContextElement implements ContinuationInterceptor {
            Interceptor() {
                super(ContinuationInterceptor.Key);
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> Continuation<T> interceptContinuation(Continuation<? super T> continuation) {
                // Whatever continuation it is given, the interceptor answers with intercepted.
                return (Continuation<T>) (Continuation<?>) intercepted;
            }

            @Override
            public void releaseInterceptedContinuation(Continuation<?> continuation) { }
        }
        Continuation<Unit> coroutine = createUninterceptedCoroutine(LENGTH, "abc", new Completion(new Interceptor()));
        // The coroutine's completion carries the interceptor, so resolving it yields intercepted;
        // intercepted has an empty context with no interceptor and resolves to itself.
        assertSame(intercepted, resolveDelegate(coroutine));
        assertSame(intercepted, resolveDelegate(intercepted));
    }
}
