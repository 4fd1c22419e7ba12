/*
 * Refreshes its LicenseInfoPanel's license table, then sets the panel's stopped flag to true.
 */
package selrotia;

class RefreshTask implements Runnable {

  final LicenseInfoPanel __outerThis;

  RefreshTask(final LicenseInfoPanel __outerThis) {
    this.__outerThis = __outerThis;
  }

  @Override
  public void run() {
    __outerThis.refreshLicenseTable();

    __outerThis.stopped = true;
  }

};
