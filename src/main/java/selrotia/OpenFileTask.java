/*
 * Runnable that opens the given file through the chooser host, passing a null option map.
 */
package selrotia;

import java.util.Map;

class OpenFileTask implements Runnable {
    final ChooserHost host;
    final String fileWithPompts;

    OpenFileTask(final ChooserHost host, final String fileWithPompts) {
        this.host = host;
        this.fileWithPompts = fileWithPompts;
    }

    public void run() {
        host.openFile(fileWithPompts, (Map) null);
    }
}
