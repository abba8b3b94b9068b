// Stand-in for androidx.databinding.ViewDataBinding, the base class of generated bindings in the
// data-binding runtime, which no registry serves. It finds the tagged views of a layout, observes
// the bound LiveData with the lifecycle owner and reruns the bindings on the main thread.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Base of the generated bindings. A subclass reads its variables in executeBindings(), registers
 * each LiveData it reads under a local field id, and marks itself dirty in onFieldChange(); this
 * class turns a LiveData change into one executeBindings() pass on the main thread.
 */
public abstract class ViewDataBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout";

    /** The component for binding adapters; the app has none, so this is usually null. */
    private final DataBindingComponent mBindingComponent;

    private final View mRoot;

    /** One registration per local field id; null where nothing is registered. */
    private final LiveDataRegistration[] mLocalFieldObservers;

    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // An owner below STARTED is not shown: its start listener runs the bindings later.
            if (!isOwnerStarted()) {
                return;
            }
            executePendingBindings();
        }
    };

    /** True while mRebindRunnable is posted and has not run yet. */
    private boolean mPendingRebind = false;

    /** Guards against executeBindings() running inside itself. */
    private boolean mIsExecutingPendingBindings = false;

    /**
     * True while updateLiveDataRegistration() starts an observer: LiveData then delivers the value
     * that executeBindings() has just read, which is no change.
     */
    private boolean mInLiveDataRegisterObserver = false;

    private LifecycleOwner mLifecycleOwner;

    /** Runs the pending bindings each time the owner reaches STARTED. */
    private LifecycleEventObserver mOnStartListener;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = checkAndCastToBindingComponent(bindingComponent);
        mRoot = root;
        mLocalFieldObservers = new LiveDataRegistration[localFieldCount];
    }

    private static DataBindingComponent checkAndCastToBindingComponent(Object bindingComponent) {
        if (bindingComponent == null) {
            return null;
        }
        if (!(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("The provided bindingComponent parameter must be an"
                    + " instance of DataBindingComponent.");
        }
        return (DataBindingComponent) bindingComponent;
    }

    /**
     * Inflates {@code layoutId} and binds it through the app's merged mapper. The result is the
     * binding class the mapper makes for that layout, or null if no mapper knows it.
     */
    @SuppressWarnings("unchecked")
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return (T) DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                checkAndCastToBindingComponent(bindingComponent));
    }

    /**
     * Walks the view tree under {@code root} and returns the views that a binding keeps, by index:
     * the root tagged "layout/&lt;name&gt;_N" and each view tagged "binding_N" go to index N; an
     * untagged view whose id is a key of {@code viewsWithIds} goes to that key's value. A subtree
     * already bound by another binding is skipped.
     *
     * @param includes included layouts; this app includes none, so callers pass null
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, Object includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds,
            boolean isRoot) {
        Object objTag = view.getTag();
        if (objTag instanceof ViewDataBinding) {
            return;
        }
        String tag = objTag instanceof String ? (String) objTag : null;
        boolean isBound = false;
        if (isRoot && tag != null && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            int underscoreIndex = tag.lastIndexOf('_');
            if (underscoreIndex > 0 && isNumeric(tag, underscoreIndex + 1)) {
                putView(bindings, parseTagInt(tag, underscoreIndex + 1), view);
                isBound = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)
                && isNumeric(tag, BINDING_TAG_PREFIX.length())) {
            putView(bindings, parseTagInt(tag, BINDING_TAG_PREFIX.length()), view);
            isBound = true;
        }
        if (!isBound && viewsWithIds != null) {
            int id = view.getId();
            if (id > 0) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0) {
                    putView(bindings, index, view);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** The first view found for an index keeps it. */
    private static void putView(Object[] bindings, int index, View view) {
        if (bindings[index] == null) {
            bindings[index] = view;
        }
    }

    private static boolean isNumeric(String tag, int start) {
        int length = tag.length();
        if (start >= length) {
            return false;
        }
        for (int i = start; i < length; i++) {
            if (!Character.isDigit(tag.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static int parseTagInt(String tag, int start) {
        return Integer.parseInt(tag.substring(start));
    }

    public View getRoot() {
        return mRoot;
    }

    /**
     * Tags the root with this binding, so the binding can be found from its root view. The
     * generated constructor calls this after clearing the layout tags that mapBindings read.
     */
    protected void setRootTag(View view) {
        view.setTag(this);
    }

    /**
     * Property-change callbacks cannot be registered in this stand-in (the app adds none), so there
     * is no one to notify.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    /**
     * Sets the owner with which the bound LiveData are observed. Registrations made before now
     * start observing with it; pending bindings run when it reaches STARTED. Null stops observing.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = (source, event) -> {
                    if (event == Lifecycle.Event.ON_START) {
                        executePendingBindings();
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
        for (LiveDataRegistration registration : mLocalFieldObservers) {
            if (registration != null) {
                registration.setLifecycleOwner(lifecycleOwner);
            }
        }
    }

    private boolean isOwnerStarted() {
        LifecycleOwner owner = mLifecycleOwner;
        return owner == null
                || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    /**
     * Keeps {@code liveData} as the one registration of {@code localFieldId}, replacing (and no
     * longer observing) the LiveData registered there before; null clears the field. Returns
     * whether the registration changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        mInLiveDataRegisterObserver = true;
        try {
            LiveDataRegistration current = mLocalFieldObservers[localFieldId];
            if (liveData == null) {
                return unregisterFrom(localFieldId);
            }
            if (current != null) {
                if (current.liveData == liveData) {
                    return false;
                }
                unregisterFrom(localFieldId);
            }
            LiveDataRegistration registration = new LiveDataRegistration(localFieldId, liveData);
            mLocalFieldObservers[localFieldId] = registration;
            registration.setLifecycleOwner(mLifecycleOwner);
            return true;
        } finally {
            mInLiveDataRegisterObserver = false;
        }
    }

    private boolean unregisterFrom(int localFieldId) {
        LiveDataRegistration registration = mLocalFieldObservers[localFieldId];
        if (registration == null) {
            return false;
        }
        mLocalFieldObservers[localFieldId] = null;
        registration.setLifecycleOwner(null);
        return true;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (mInLiveDataRegisterObserver) {
            return;
        }
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /**
     * Schedules one executePendingBindings() on the main thread. While the lifecycle owner is
     * below STARTED nothing is posted: the bindings run when the owner reaches STARTED.
     */
    protected void requestRebind() {
        if (!isOwnerStarted()) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mUIThreadHandler.post(mRebindRunnable);
    }

    /**
     * Runs executeBindings() now if any binding is pending. Called from inside executeBindings(),
     * it schedules another pass instead.
     */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Applies the changed variables to the views and registers the LiveData it reads. */
    protected abstract void executeBindings();

    /**
     * Called when the LiveData registered under {@code localFieldId} changes ({@code fieldId} is 0
     * for the whole value). Returns true when the binding must run again.
     */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public abstract boolean hasPendingBindings();

    public static int safeUnbox(Integer boxed) {
        return boxed == null ? 0 : boxed;
    }

    public static float safeUnbox(Float boxed) {
        return boxed == null ? 0f : boxed;
    }

    public static boolean safeUnbox(Boolean boxed) {
        return boxed != null && boxed;
    }

    /**
     * One local field's LiveData. It is observed only while the binding has a lifecycle owner, and
     * with that owner, so changes arrive only while the owner is at least STARTED.
     */
    private final class LiveDataRegistration implements Observer<Object> {
        final int localFieldId;
        final LiveData<?> liveData;
        private LifecycleOwner observedWith;

        LiveDataRegistration(int localFieldId, LiveData<?> liveData) {
            this.localFieldId = localFieldId;
            this.liveData = liveData;
        }

        void setLifecycleOwner(LifecycleOwner owner) {
            if (observedWith == owner) {
                return;
            }
            if (observedWith != null) {
                liveData.removeObserver(this);
            }
            observedWith = owner;
            if (owner != null) {
                liveData.observe(owner, this);
            }
        }

        @Override
        public void onChanged(Object value) {
            if (mLocalFieldObservers[localFieldId] != this) {
                return;
            }
            handleFieldChange(localFieldId, liveData, 0);
        }
    }
}
