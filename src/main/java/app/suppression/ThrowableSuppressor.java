/*
 * Adds a suppressed exception to a throwable through reflection, calling Throwable.addSuppressed
 * only when the runtime exposes it, and also returns a Kotlin fallback random source. The nested
 * holder scans Throwable's public methods once, on first field access, and caches the Method
 * objects that addSuppressed then invokes.
 */
package app.suppression;

import java.lang.reflect.Method;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

public class ThrowableSuppressor {
    public void addSuppressed(Throwable receiver, Throwable other) {
        try {
            Intrinsics.checkNotNullParameter(receiver, "cause");
            Intrinsics.checkNotNullParameter(other, "exception");
            // Reading this field triggers the holder's one-time class initialization; null means
            // no matching method was found, and the call then does nothing.
            Method method = ThrowableMethods.addSuppressedMethod;
            if (method != null) {
                method.invoke(receiver, other);
            }
        } catch (Throwable th) {
            // Everything caught, including the null-check failures above and reflection errors
            // such as InvocationTargetException, is rethrown as the same object without wrapping.
            throw sneakyThrow(th);
        }
    }

    public kotlin.random.Random newStrategy() {
        return new kotlin.random.FallbackThreadLocalRandom();
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type lets callers write throw sneakyThrow(th); the cast is
        // unchecked at runtime, so this always throws the original object and never returns.
        throw (T) thrown;
    }

    private static final class ThrowableMethods {
        public static final Method addSuppressedMethod;
        public static final ThrowableMethods instance = new ThrowableMethods();
        public static final Method getSuppressedMethod;

        static {
            Method getSuppressed;
            Method addSuppressed;
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
            int length = methods.length;
            int i = 0;
            while (true) {
                getSuppressed = null;
                if (i >= length) {
                    addSuppressed = null;
                    break;
                }
                Method candidate = methods[i];
                if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = candidate.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // singleOrNull yields null unless there is exactly one parameter, so only the
                    // one-argument overload taking Throwable matches.
                    if (Intrinsics.areEqual(ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
                        addSuppressed = candidate;
                        break;
                    }
                }
                i++;
            }
            addSuppressedMethod = addSuppressed;
            int methodCount = methods.length;
            int j = 0;
            while (true) {
                if (j >= methodCount) {
                    break;
                }
                Method candidate = methods[j];
                // Matched by name alone, with no parameter check, so the first getSuppressed in
                // the array wins.
                if (Intrinsics.areEqual(candidate.getName(), "getSuppressed")) {
                    getSuppressed = candidate;
                    break;
                }
                j++;
            }
            getSuppressedMethod = getSuppressed;
        }
    }
}
