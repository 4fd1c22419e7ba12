package selrotia;

import java.util.HashMap;
import java.util.Map;

/**
 * Hides the chooser and opens filePath maximized in the main frame. A Throwable is printed, and the
 * chooser is shown again.
 */
class OpenFileRunnable implements Runnable {
  final ChooserHost __outerThis;

  final String     filePath;
  final Main_Frame mainFrame;

  OpenFileRunnable(ChooserHost __outerThis, String filePath,
      Main_Frame mainFrame) {
    super();
    this.__outerThis = __outerThis;
    this.filePath = filePath;
    this.mainFrame = mainFrame;
  }

  @Override
  public void run() {

    try {

      System.out.println("----openFileInVIEWER=" + filePath);

      // The frame option is true only around openFile. If openFile throws, the catch resets it
      // and shows the chooser again.
      MainFrameUtil.setFrameOption(true);

      Map iFrameAttr = new HashMap();

      {
        iFrameAttr.put("FILE.PATH", filePath);

        iFrameAttr.put(
            "IFRAME.SET_MAXIMUM", Boolean.TRUE);
      }

      __outerThis.setChooserVisible(false);

      mainFrame
      .openFile(
          iFrameAttr);

      MainFrameUtil.setFrameOption(false);

      mainFrame
      .refreshActions();

      mainFrame
      .refreshView();

    } catch (Throwable t2) {
      System.out.println("ERR_228220673887: " + t2);
      MainFrameUtil.setFrameOption(false);
      __outerThis.setChooserVisible(true);
    }
  }

}
