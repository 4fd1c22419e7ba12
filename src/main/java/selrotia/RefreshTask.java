package selrotia;

/**
 * Refreshes the license table, then sets stopped so the panel can tell the refresh has finished.
 */
class RefreshTask implements Runnable {

  final RegistrationPanel __outerThis;

  RefreshTask(final RegistrationPanel __outerThis) {
    this.__outerThis = __outerThis;
  }

  @Override
  public void run() {
    __outerThis.refreshLicenseTable();

    __outerThis.stopped = true;
  }

};
