/*
 * Checks for the event dispatch thread and defers events onto it.
 */
package com.qualatia.util;

public interface CheckCorrectDispatchThread
{
	public boolean isEventDispatchThread();

	public void fireEventsOnDispatchThread(DeferredEventProcessor deferredEvent);
}
