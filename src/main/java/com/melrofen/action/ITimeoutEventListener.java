/*
 * Fired after six empty queue polls of 100 milliseconds each, about 600 milliseconds idle.
 */
package com.melrofen.action;

public interface ITimeoutEventListener {
    public void sleepPeriodTimeout();
}
