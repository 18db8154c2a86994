/*
 * Runnable unit of work that the pool tracks by id while it runs and can cancel.
 */
package com.lib.trans.event.work;

public interface Work extends Runnable {

	String getId();

	long getDuration();

	boolean cancel();

}
