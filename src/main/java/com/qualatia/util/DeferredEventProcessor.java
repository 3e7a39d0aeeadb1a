/*
 * Marker type for events passed to CheckCorrectDispatchThread for deferred firing.
 */
package com.qualatia.util;

public interface DeferredEventProcessor
{
}
