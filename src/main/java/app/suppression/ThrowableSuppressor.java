package app.suppression;

import java.lang.reflect.Method;

import l5.g_2;

import w5.i_2;

/**
 * Calls Throwable.addSuppressed through a reflective lookup that is made once and then reused.
 */
public class ThrowableSuppressor {
    public void addSuppressed(Throwable receiver, Throwable other) {
        try {
            i_2.e(receiver, "cause");
            i_2.e(other, "exception");
            Method method = ThrowableMethods.addSuppressedMethod;
            // When no matching addSuppressed was found, the call does nothing and other is
            // silently dropped.
            if (method != null) {
                method.invoke(receiver, new Object[]{other});
            }
        } catch (Throwable th) {
            // Any failure is rethrown unchanged and unchecked, including the
            // InvocationTargetException that Method.invoke wraps around errors.
            throw sneakyThrow(th);
        }
    }

    public x5.c_2 newStrategy() {
        return new x5.b_2();
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The static block of this holder runs only on first use, so the method search happens once,
     * lazily.
     */
    private static final class ThrowableMethods {
        public static final Method addSuppressedMethod;
        public static final ThrowableMethods instance = new ThrowableMethods();
        public static final Method getSuppressedMethod;

        static {
            Method getSuppressed;
            Method addSuppressed;
            Method[] methods = Throwable.class.getMethods();
            i_2.d(methods, "throwableMethods");
            int length = methods.length;
            int i = 0;
            while (true) {
                // Reset on every pass so that getSuppressed is null when the second search starts.
                getSuppressed = null;
                if (i >= length) {
                    addSuppressed = null;
                    break;
                }
                Method candidate = methods[i];
                // The first match wins. If the loop ends without one, addSuppressed stays null.
                if (i_2.a(candidate.getName(), "addSuppressed")) {
                    Class<?>[] parameterTypes = candidate.getParameterTypes();
                    i_2.d(parameterTypes, "it.parameterTypes");
                    if (i_2.a(g_2.q(parameterTypes), Throwable.class)) {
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
                // Matched by name only. The first getSuppressed returned by getMethods is kept.
                if (i_2.a(candidate.getName(), "getSuppressed")) {
                    getSuppressed = candidate;
                    break;
                }
                j++;
            }
            getSuppressedMethod = getSuppressed;
        }
    }
}
