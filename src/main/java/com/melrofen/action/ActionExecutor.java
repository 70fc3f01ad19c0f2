package com.melrofen.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melrofen.util.Log;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * ActionExecutor is a singleton class that executes one at a time all actions
 * received through its action queue (always executed in its own thread) and
 * dispatches events to registered listeners (in the UI thread or in its own
 * thread).
 * 
 */
public class ActionExecutor implements Runnable {
    // //////////////////
    // Constants
    // //////////////////
    public final static int ACTION_TIMEOUT = 100; // milliseconds

    /**
     * Event type codes delivered to the UI thread handler.
     */
    public interface ActionEventType {
        public static final int ACTION_EXECUTION_CANCELED = 0;
        public static final int ACTION_EXECUTION_STARTED = 1;
        public static final int ACTION_EXECUTION_COMPLETED = 2;
        public static final int ACTION_EXECUTION_FAILED = 3;
        public static final int SLEEP_PEROID_TIMEOUT = 5;
        public static final int ACTION_EXECUTE_IN_UI_THREAD = 6;
    }

    // //////////////////
    // Member variables
    // //////////////////
    protected static ActionExecutor sInstance = null;
    private Thread m_Thread = null;
    private boolean m_bStopFlag = false;
    private Vector<IActionExecutionEventListener> m_OwnThreadEventListenerList = null;
    private Vector<IActionExecutionEventListener> m_UIThreadEventListenerList = null;
    private Vector<ITimeoutEventListener> m_OwnThreadTimeoutListenerList = null;
    private Vector<ITimeoutEventListener> m_UIThreadTimeoutListenerList = null;
    private PriorityBlockingQueue<IAction> m_ActionQueue = null;
    private Handler m_ActionEventHandler = null;
    private volatile int m_ExecutionPauseDuration = 0;
    private volatile boolean m_bExecutionPaused = false;
    private volatile boolean m_bUIActionSuccess = false;

    // /////////////////////////////////////////////
    // public Constructors
    // /////////////////////////////////////////////
    protected ActionExecutor() {
        // unbounded queue, ordered by action priority
        m_ActionQueue = new PriorityBlockingQueue<IAction>(16, new ActionComparator());
        m_OwnThreadEventListenerList = new Vector<IActionExecutionEventListener>();
        m_UIThreadEventListenerList = new Vector<IActionExecutionEventListener>();
        m_OwnThreadTimeoutListenerList = new Vector<ITimeoutEventListener>();
        m_UIThreadTimeoutListenerList = new Vector<ITimeoutEventListener>();

        // this handler will be executed in the UI thread
        m_ActionEventHandler = new Handler(Looper.getMainLooper()) {
            // !!This method will be executed in the UI thread!!
            // it handles events delivered to it by the Action-executing thread.
            public void handleMessage(Message msg) {
                // sendEventToUIThread puts the event code in arg1 and the action in obj. For
                // SLEEP_PEROID_TIMEOUT the action is null.
                final int actionEventType = msg.arg1;
                IAction action = (IAction) msg.obj;

                switch (actionEventType) {
                case ActionEventType.ACTION_EXECUTION_STARTED:
                    notifyExecutionStarted(action, true);
                    break;

                case ActionEventType.ACTION_EXECUTION_CANCELED:
                    notifyExecutionCanceled(action, true);
                    break;

                case ActionEventType.ACTION_EXECUTION_COMPLETED:
                    notifyExecutionCompleted(action, true);
                    break;

                case ActionEventType.ACTION_EXECUTION_FAILED:
                    notifyExecutionFailed(action, true);
                    break;

                case ActionEventType.SLEEP_PEROID_TIMEOUT:
                    notifySleepPeriodTimeout(true);
                    break;

                // The worker thread stays paused in checkExecutionPause while this runs. If
                // resumeImmediately() is false, it waits until resumeExecution() is called or the
                // pause times out.
                case ActionEventType.ACTION_EXECUTE_IN_UI_THREAD:
                    // for UI actions: execute them directly in the UI thread
                    m_bUIActionSuccess = action.doAction();
                    if (action.resumeImmediately()) {
                        // resume immediately, otherwise a timeout will unpause execution
                        // and 'resumeExecution()' will be called externally, later.
                        // (e.g., a UI action may need external events to be completed)
                        ActionExecutor.getInstance().resumeExecution();
                    }
                    break;

                default:
                    break;
                }
            }

        };

        // start the executor thread
        m_Thread = new Thread(this);
        m_Thread.start();
    }

    // /////////////////////////////////////////////
    // Methods
    // /////////////////////////////////////////////

    public static ActionExecutor getInstance() {
        // Created lazily on first call. Creating the instance also starts the worker thread.
        if (sInstance == null) {
            sInstance = new ActionExecutor();
        }
        return sInstance;
    }

    /**
     * Registers an Action execution event listener. A listener can be
     * registered once for each thread type: own thread or UI thread. Actions
     * are always executed in own thread, but listeners can choose to receive
     * execution events either in own or UI thread...
     * 
     * @param listener
     *            Listener to register.
     * @param bNotifyInUIThread
     *            If true, the listener receives events in UI thread.
     * 
     * @return true if ok, false if the listener was already registered.
     */
    public boolean registerExecutionEventListener(IActionExecutionEventListener listener, boolean bNotifyInUIThread) {
        boolean result = true;

        // Listeners are compared by identity (==). The same listener may be in both the UI-thread
        // and own-thread lists.
        if (isEventListenerRegistered(listener, bNotifyInUIThread) == false) {
            getListenerList(bNotifyInUIThread).add(listener);
        } else {
            // listener already registered!
            Log.e("ActionExecutor::registerExecutionEventListener, already registered!");
            result = false;
        }
        return result;
    }

    public boolean registerTimeoutEventListener(ITimeoutEventListener listener, boolean bNotifyInUIThread) {
        boolean result = true;

        if (isTimeoutListenerRegistered(listener, bNotifyInUIThread) == false) {
            getTimeoutListenerList(bNotifyInUIThread).add(listener);
        } else {
            // listener already registered!
            Log.e("ActionExecutor::registerTimeoutEventListener, already registered!");
            result = false;
        }
        return result;
    }

    /**
     * Removes only the first identical entry. Does nothing if the listener is absent.
     */
    public void unregisterTimeoutEventListener(ITimeoutEventListener listener, boolean bNotifyInUIThread) {
        Vector<ITimeoutEventListener> listenerList = getTimeoutListenerList(bNotifyInUIThread);
        for (int i = 0; i < listenerList.size(); i++) {
            if (listenerList.elementAt(i) == listener) {
                listenerList.remove(i);
                break;
            }
        }
    }

    /**
     * The queue is unbounded, so put never blocks. Actions run in priority order, not arrival
     * order.
     */
    public void scheduleAction(IAction action) {
        m_ActionQueue.put(action);
    }

    /**
     * Runs the action on the caller's thread, not the executor thread.
     */
    public boolean processAction(IAction action) {
        return action.doAction();
    }

    /**
     * ActionExecutor's main thread: it processes incoming actions and dispatches
     * appropriate events to listeners. It is started right after its creation
     * (constructor) and stays alive until its 'stop()' method is
     * invoked.
     */
    public void run() {
        boolean success = false;
        IAction action = null;
        int count = 0;

        // The loop ends only when a NullAction is dequeued.
        while (m_bStopFlag == false) {
            try {
                // wait for an action to process (poll() with timeout is
                // like activewaiting, but the timeout allows the execution
                // thread to really stop when inactive
                action = m_ActionQueue.poll(ACTION_TIMEOUT, TimeUnit.MILLISECONDS);

                if (action != null) {
                    // NullAction has priority 0, so it is taken ahead of any queued action with a
                    // larger priority value. Those actions are then never run.
                    if (action.isNull()) {
                        // a dummy null-action pushed to queue to signal execution termination
                        m_bStopFlag = true;
                    } else {
                        // Own-thread listeners are notified synchronously before the UI-thread
                        // copy of the event is posted.
                        notifyExecutionStarted(action, false);
                        sendEventToUIThread(ActionEventType.ACTION_EXECUTION_STARTED, action);

                        if (action.isUIAction()) {
                            // wait at most 200 msec before resuming execution, paused before the
                            // UI thread can resume...
                            pauseExecution(200);
                            m_bUIActionSuccess = false;
                            // ... and send for UI thread execution
                            sendEventToUIThread(ActionEventType.ACTION_EXECUTE_IN_UI_THREAD, action);
                        } else {
                            // execute in this (own) thread
                            success = processAction(action);
                        }
                        // After a non-UI action this returns at once, unless pauseExecution() was
                        // called from outside.
                        checkExecutionPause();
                        if (action.isUIAction()) {
                            success = m_bUIActionSuccess;
                        }

                        if (success) {
                            notifyExecutionCompleted(action, false);
                            sendEventToUIThread(ActionEventType.ACTION_EXECUTION_COMPLETED, action);
                        } else {
                            // an action failed so we notify the failure
                            notifyExecutionFailed(action, false);
                            sendEventToUIThread(ActionEventType.ACTION_EXECUTION_FAILED, action);
                        } // end if..else (success)

                    } // end if..else (if action.isNull())

                } else {
                    // there are no actions to process.
                    // dispatch a SLEEP_PERIOD_TIMEOUT event (once every 6 polls)
                    count++;
                    // Each empty poll waits 100 ms, so 6 empty polls give about 600 ms of idle
                    // time per timeout event. The counter is not reset when an action arrives.
                    if (count % 6 == 0) {
                        notifySleepPeriodTimeout(false);
                        // action is null on this path; UI timeout listeners receive no action.
                        sendEventToUIThread(ActionEventType.SLEEP_PEROID_TIMEOUT, action);
                        count = 0;
                    }
                } // end if..else action != null
            } catch (InterruptedException e) {
                e.printStackTrace();
            } // end try
        } // end while
    }

    private void sendEventToUIThread(int eventType, IAction action) {
        // send a message to the UI thread that executes event dispatching
        final Message msg = Message.obtain(m_ActionEventHandler);
        msg.arg1 = eventType;
        msg.obj = action;
        msg.sendToTarget();
    }

    /**
     * Stops the execution of the action-executing main thread.
     */
    public void stop() {
        // push a dummy null action to the queue to stop execution asap...
        scheduleAction(new NullAction());
        try {
            // Waits at most 500 ms. Returns even if the thread is still running.
            m_Thread.join(500);
        } catch (InterruptedException e) {
            Log.e("ActionExecutor::stop - InterruptedException");
            e.printStackTrace();
        }

    }

    private boolean isEventListenerRegistered(IActionExecutionEventListener listener, boolean bNotifyInUIThread) {
        Vector<IActionExecutionEventListener> listenerList = getListenerList(bNotifyInUIThread);

        boolean found = false;
        for (int i = 0; i < listenerList.size(); i++) {
            if (listenerList.elementAt(i) == listener) {
                found = true;
                break;
            }
        }
        return found;
    }

    private boolean isTimeoutListenerRegistered(ITimeoutEventListener listener, boolean bNotifyInUIThread) {
        Vector<ITimeoutEventListener> listenerList = getTimeoutListenerList(bNotifyInUIThread);

        boolean found = false;
        for (int i = 0; i < listenerList.size(); i++) {
            if (listenerList.elementAt(i) == listener) {
                found = true;
                break;
            }
        }
        return found;
    }

    private Vector<IActionExecutionEventListener> getListenerList(boolean bNotifyInUIThread) {
        return bNotifyInUIThread ? m_UIThreadEventListenerList : m_OwnThreadEventListenerList;
    }

    private Vector<ITimeoutEventListener> getTimeoutListenerList(boolean bNotifyInUIThread) {
        return bNotifyInUIThread ? m_UIThreadTimeoutListenerList : m_OwnThreadTimeoutListenerList;
    }

    private void notifyExecutionFailed(IAction action, boolean bNotifyInUIThread) {
        Vector<IActionExecutionEventListener> listenerList = getListenerList(bNotifyInUIThread);

        for (int i = 0; i < listenerList.size(); i++) {
            listenerList.elementAt(i).executionFailed(action);
        }
    }

    private void notifyExecutionStarted(IAction action, boolean bNotifyInUIThread) {
        Vector<IActionExecutionEventListener> listenerList = getListenerList(bNotifyInUIThread);

        for (int i = 0; i < listenerList.size(); i++) {
            listenerList.elementAt(i).executionStarted(action);
        }
    }

    private void notifyExecutionCompleted(IAction action, boolean bNotifyInUIThread) {
        Vector<IActionExecutionEventListener> listenerList = getListenerList(bNotifyInUIThread);

        for (int i = 0; i < listenerList.size(); i++) {
            listenerList.elementAt(i).executionCompleted(action);
        }
    }

    private void notifyExecutionCanceled(IAction action, boolean bNotifyInUIThread) {
        Vector<IActionExecutionEventListener> listenerList = getListenerList(bNotifyInUIThread);

        for (int i = 0; i < listenerList.size(); i++) {
            listenerList.elementAt(i).executionCanceled(action);
        }
    }

    private void notifySleepPeriodTimeout(boolean bNotifyInUIThread) {
        Vector<ITimeoutEventListener> listenerList = getTimeoutListenerList(bNotifyInUIThread);

        for (int i = 0; i < listenerList.size(); i++) {
            listenerList.elementAt(i).sleepPeriodTimeout();
        }
    }

    /**
     * Sleeps in 20 ms steps until resumed or the duration elapses. A 200 ms pause is at most 10
     * sleeps. An interrupted sleep is not counted toward the duration.
     */
    private void checkExecutionPause() {
        if (m_bExecutionPaused) {
            int pausedTime = 0;
            while (m_bExecutionPaused && (pausedTime < m_ExecutionPauseDuration)) {
                try {
                    Thread.sleep(20);
                    pausedTime += 20;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Cleared so the next action does not start paused.
            m_bExecutionPaused = false;
            m_ExecutionPauseDuration = 0;
        }
    }

    /**
     * Only sets flags. The wait happens when the worker thread next reaches checkExecutionPause.
     */
    public void pauseExecution(int timeoutMsecs) {
        m_bExecutionPaused = true;
        m_ExecutionPauseDuration = timeoutMsecs;
    }

    public void resumeExecution() {
        m_bExecutionPaused = false;
        m_ExecutionPauseDuration = 0;
    }

    /**
     * Removes queued player actions only. An action already taken from the queue is unaffected.
     */
    public void cleanUpPlayerActions() {
        Iterator<IAction> it = m_ActionQueue.iterator();

        while (it.hasNext()) {
            IAction action = it.next();
            if (action.isPlayerAction()) {
                it.remove();
            }
        }
    }

}
