/*
 * Holds two scroll values and, when run later, passes them to the host's listener through onScroll
 * with true as the first argument.
 */
package com.telvino.lib.uisdk.widget;

class DeferredScrollRunnable implements Runnable {

  final ScrollDispatcher host;

  final int firstArg;

  final int secondArg;

  DeferredScrollRunnable(final ScrollDispatcher host, final int firstArg, final int secondArg) {
    this.host = host;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
  }

  @Override
  public void run() {
    this.host.listener.onScroll(true, this.firstArg, this.secondArg);
  }
}
