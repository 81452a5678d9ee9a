/*
 * Subclasses supply the six safe hooks and isPaused. The alias verbs initialize, prepare and
 * release take the lock by calling create, start and destroy. Only resume, stop and destroy wake
 * waiting threads; pause does not.
 */
package com.baidu.tts.lifecycle;

/**
 * Runs each public verb through its protected safe hook under this object's lock, so verbs called
 * from different threads never interleave. A worker thread that must hold still while the object
 * is paused waits in waitIfPaused until resume, stop or destroy ends the pause.
 */
public abstract class AbstractLifecycle implements Lifecycle {

    /**
     * Told once, before a thread starts waiting for a paused object.
     */
    public interface PauseListener {
        void onPause();
    }

    @Override
    public synchronized void create() {
        safeCreate();
    }

    @Override
    public void initialize() {
        create();
    }

    @Override
    public void prepare() {
        start();
    }

    @Override
    public synchronized void start() {
        safeStart();
    }

    @Override
    public synchronized void resume() {
        safeResume();
        // Wakes threads blocked in waitIfPaused after the hook has run, so they re-check isPaused
        // against the new state.
        notifyAll();
    }

    @Override
    public synchronized void pause() {
        safePause();
    }

    @Override
    public synchronized void stop() {
        safeStop();
        notifyAll();
    }

    @Override
    public synchronized void destroy() {
        safeDestroy();
        notifyAll();
    }

    @Override
    public void release() {
        destroy();
    }

    @Override
    public boolean isIdle() {
        return false;
    }

    /**
     * Returns at once when not paused; otherwise tells the listener and blocks until the pause
     * ends. An interrupt while blocked is thrown to the caller.
     */
    public synchronized void waitIfPaused(PauseListener listener) throws InterruptedException {
        // The listener runs while this thread holds the lock, so it must not wait on another
        // thread that needs this object's verbs.
        if (isPaused()) {
            listener.onPause();
            while (isPaused()) {
                // wait releases the lock so that resume, stop or destroy can run. The loop
                // re-checks because a wake-up, including a spurious one, may leave the object
                // still paused.
                wait();
            }
        }
    }

    /**
     * Called by a worker that gave up on an interrupt: sets the thread's interrupt flag again so
     * the code that runs the worker sees it.
     */
    public void handleInterrupt() {
        Thread.currentThread().interrupt();
    }

    protected abstract void safeCreate();

    protected abstract void safeStart();

    protected abstract void safeResume();

    protected abstract void safePause();

    protected abstract void safeStop();

    protected abstract void safeDestroy();

}
