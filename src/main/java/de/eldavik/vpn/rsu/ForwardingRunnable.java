package de.eldavik.vpn.rsu;

/** Runnable that forwards its execution to the owning service. */
class ForwardingRunnable implements Runnable {

  final RwsrsuService owner;

  ForwardingRunnable(RwsrsuService owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    // Only delegates; any exception from runDeferred propagates to whoever runs this.
    owner.runDeferred();
  }
}
