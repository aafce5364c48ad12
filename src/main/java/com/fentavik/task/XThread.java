/*
 * Thread that starts at minimum priority and records any interrupt request in a flag that stays
 * set even after the thread's own interrupt status is cleared.
 */
package com.fentavik.task;

/**
 * 带控制的线程，可以通过中断来控制
 */
public class XThread extends Thread {
    private boolean interruptRequested = false;

    public synchronized boolean isInterruptRequested() {
        return interruptRequested;
    }

    @Override
    public State getState() {
        State state;
        try {
            state = super.getState();
        } catch (final ArrayIndexOutOfBoundsException e) {
            state = State.TERMINATED;
        }
        return state;
    }

    @Override
    public synchronized void interrupt() {
        super.interrupt();
        interruptRequested = true;
    }

    @Override
    public synchronized void start() {
        setPriority(MIN_PRIORITY);
        super.start();
    }
}
