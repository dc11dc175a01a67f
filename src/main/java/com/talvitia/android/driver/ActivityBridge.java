/*
 * Every change this class makes to lastState and history goes through post, so it runs on the
 * activity's UI thread. getNext, getPrevious and isReady build helper objects with the activity,
 * and those objects' getResult supplies the value. getCurrent, isCurrent and saveState read
 * lastState directly, on the calling thread.
 */
package com.talvitia.android.driver;

import android.os.Bundle;

import com.solsalor.wrapper3.Wrapper;

import java.util.LinkedList;

/**
 * Remembers the screen shown (lastState) and the screens before it (history), for Back and for
 * re-creation. Changes run on the UI thread of the wrapper's activity.
 */
public class ActivityBridge implements SessionController {

    /**
     * The bundle key under which saveState stores lastState.
     */
    static final String BUNDLE_KEY = "BS_HE";

    private final Wrapper wrapper;
    final History history = new History();
    FlagMap lastState;
    /** Set while going back: the next screen shown is the one taken off the history. */
    boolean finished;
    private FlagMap backState;

    public ActivityBridge(Wrapper wrapper) {
        this.wrapper = wrapper;
    }

    /** The screens shown before the current one, the latest on top. */
    static class History {
        /**
         * Used as a stack: add pushes onto the front, and current peeks and remove pops from it;
         * both give null when the stack is empty.
         */
        private final LinkedList entries = new LinkedList();

        void add(FlagMap state) {
            entries.addFirst(state);
        }

        FlagMap current() {
            return (FlagMap) entries.peekFirst();
        }

        boolean isEmpty() {
            return entries.isEmpty();
        }

        void reset() {
            entries.clear();
        }

        FlagMap remove() {
            return (FlagMap) entries.pollFirst();
        }
    }

    private void post(Runnable runnable) {
        // Needs the wrapper to have an activity. The runnable runs at once when called on the UI
        // thread; otherwise it is queued.
        wrapper.getActivity().runOnUiThread(runnable);
    }

    boolean hasPendingState() {
        // False when nothing has been shown yet, or while going back.
        return lastState != null && !finished;
    }

    /** Takes the latest screen off the history; it is shown next. */
    void trimHistory() {
        // On an empty history, backState becomes null.
        backState = history.remove();
    }

    FlagMap getBackState() {
        return backState;
    }

    @Override
    public FlagMap getCurrent() {
        return lastState;
    }

    @Override
    public FlagMap getNext() {
        return (FlagMap) new SnapshotLoader(this, wrapper.getActivity()).getResult();
    }

    @Override
    public FlagMap getPrevious() {
        return (FlagMap) new MainThreadProvider(this, wrapper.getActivity()).getResult();
    }

    @Override
    public boolean isCurrent(FlagMap flagMap) {
        // Calls equals on the argument, so a null argument throws, while a null lastState just
        // gives false.
        return flagMap.equals(lastState);
    }

    @Override
    public boolean isReady() {
        return ((Boolean) new HistoryRunner(this, wrapper.getActivity()).getResult()).booleanValue();
    }

    @Override
    public void reset() {
        post(new ClearStateRunnable(this));
    }

    @Override
    public void setListener(FlagStore flagStore) {
        post(new StateUpdater(this, flagStore));
    }

    @Override
    public void start() {
        post(new ClearHistoryRunnable(this));
    }

    @Override
    public void stop() {
        post(new RunnableFlagSetter(this));
    }

    @Override
    public void saveState(Bundle bundle) {
        // putSerializable needs FlagMap to be Serializable; a null lastState is stored as null.
        bundle.putSerializable(BUNDLE_KEY, lastState);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so nothing is posted.
        if (savedInstanceState != null) {
            post(new StateRestoreRunnable(this, savedInstanceState));
        }
    }
}
