/*
 * Builds the content of a modal dialog that exports the current project as a static web site,
 * either into a local directory or onto an FTP server. buildLayout must run before show: it
 * creates the tabbed local, FTP, web server and browser panes and the stop-button glass pane. show
 * then loads their settings from one JSON file shared by all instances and writes them back once
 * the modal dialog closes. An apply action runs doWebExport on the Swing thread, which validates
 * the target, fills the shared fields and starts an ExportTask on a daemon thread. exportImageMap
 * takes an FTPClient or null and builds the site section by section through createDir and
 * uploadFile, which write locally when the client is null and upload otherwise, while the stop
 * button sets a flag that is polled between steps.
 */
package selrotia.imagemap;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.filechooser.FileSystemView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSON_Util;

import ts.gui.ComponentUtil;
import ts.gui.ImageMgr;
import ts.gui.KeyedTabbedPane;
import ts.gui.Messages;
import ts.gui.OptionPaneLabels;
import ts.gui.SettingsRegistry;
import ts.gui.SwingInvoker;
import ts.gui.TSGuiUtil;
import ts.gui.glasspane.GlassPaneContainer;
import ts.gui.glasspane.StopButtonPane;
import ts.gui.tablelayout2.RowTableLayout;
import ts.gui.window.MessageBoxes;
import ts.gui.window.WindowUtil;
import core.util.ArrayUtil;
import core.util.FilePathUtil;
import core.util.File_Util;
import core.util.IOUtil;
import core.util.SettingsProvider;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.ET_Dir;
import selrotia.GlobalProjectSettings;
import selrotia.Main_Frame;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaSettings;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Out_Ini_Cfg;
import selrotia.SelroTia_Version_Mgr;
import selrotia.filetreewalk.FileCollector;
import selrotia.filetreewalk.FileTreeWalker;

/**
 * Serves as the dialog content, the listener for the stop and apply buttons, the settings provider
 * registered under getSettingsName, and a project change listener. The Swing side (show,
 * doWebExport) and the export side (exportImageMap and its helpers) pass data through
 * package-private fields such as localDstDir, subDir, exportPane and stopRequested.
 */
public class WebExportPanel extends JPanel implements ActionListener, SettingsProvider, ProjectChangeListener {
   String webServerExportText = SelroTiaMsg.Instance().Get("&Web_Export.Projekt_fuer_Web_Server_exportieren");
   private JPanel contentPanel;
   private KeyedTabbedPane settingsTabs;
   GlassPaneContainer glassPane;
   /**
    * Single-element array used as a mutable flag. actionPerformed sets it on the Swing thread when
    * the stop button fires, and doWebExport clears it before each export. isStopped and
    * createDirectories read it between export steps.
    */
   boolean[] stopRequested = new boolean[]{false};
   /**
    * Project directory from SelroTiaProps, refreshed by projectChanged. doWebExport refuses to
    * export when it is null or empty, and every source path in the export is built by appending to
    * it.
    */
   String projectDir;
   /**
    * exportImageMap sets this to subDir, so it names the top directory of the site below
    * localDstDir or on the server and prefixes every destination path.
    */
   String projectName;
   private JLabel projectLabel;
   /**
    * Destination subdirectory chosen by doWebExport: the trimmed local subdirectory or the FTP
    * subdirectory field. It is also passed as the project id to the page writer and the index
    * writer.
    */
   String subDir;
   /**
    * Canonical base directory of a local export. With no FTP client, createDir and uploadFile
    * resolve every relative destination against it.
    */
   String localDstDir;
   String exportPath;
   /**
    * historyPane and exportPane are both taken from the selected tab by doWebExport. Once
    * historyPane is non-null, logMessage writes to its text area instead of standard output.
    */
   ImageMapHistoryPane historyPane;
   ExportPane exportPane;
   /**
    * doWebExport refuses to start an export while this thread is alive, so the fixed temp file
    * names used during an export are never written by two exports at once.
    */
   Thread exportThread;
   /**
    * Page generator shared by all sections. Its checkMode, chosen in doWebExport, decides which
    * files count as selected. exportImageMap calls clearDialogs and setProjectId on it before each
    * section.
    */
   ImageMapWriter pageExporter = new ImageMapWriter(this);
   private IndexGenerator indexWriter = new IndexGenerator();
   /**
    * Passed unchanged to every page, template and index generator call; nothing in this class
    * changes it.
    */
   private boolean pageFlag = true;
   private LocalExportPane localPane;
   FtpExportPane ftpPane;
   private ImageMapWebServerPane webServerPane;
   private ImageMapBrowserPane browserPane;
   /**
    * Cache for loadJsFileList, parsed on first use and kept for the lifetime of the panel.
    */
   private Vector<String> jsFileList;
   /**
    * Files keyed by section directory name, such as DOKUMENT, PROZESSMODELLE or BILDER, read only
    * when checkMode is SINGLEELEMENTALLREFERENCES. If it is null in that mode, every section
    * except the document folder exports no files.
    */
   Map<String, List<File>> referencedFiles;
   /**
    * Holds one sub-object per tab under the keys local, browser, server and ftp.
    */
   private static JSONObject settingsJson;
   private static File settingsFile;
   /**
    * The dialog is built on the first show call and reused afterwards. dialogBounds keeps its last
    * bounds between sessions so the next show can restore them.
    */
   private JDialog exportDialog;
   private Rectangle dialogBounds;
   Date createdAt = new Date();
   SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

   static {
      // Resolved once when the class loads, from the directory returned by getLogIniDir, so every
      // instance reads and writes the same file.
      String fileName = ET_Dir.Instance().getLogIniDir() + "/webexport_settings.json";
      settingsFile = new File(fileName);
   }

   /**
    * Registration happens before any component exists. The layout must therefore be built with
    * buildLayout before a project change or a settings restore reaches this panel, because
    * projectChanged uses projectLabel and setProperties uses the web server and browser panes
    * without null checks.
    */
   public WebExportPanel() {
      super(null);
      ProjectChangeMgr.Instance().registerProjectChangeListener(this);
      String name = this.getSettingsName();
      SettingsRegistry.Instance().register(name, this);
   }

   /**
    * Must be called once before show. buildPanel creates the glass pane added here, and the
    * closing projectChanged call fills the project label and the FTP subdirectory field from the
    * current project.
    */
   public final void buildLayout() {
      this.setLayout(new BorderLayout());
      this.buildPanel();
      this.add(this.glassPane, "Center");
      Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
      TSGuiUtil.setFontRecursive(this, JComponent.class, font, true);
      this.projectChanged();
   }

   /**
    * Runs one modal session. The first call builds the dialog. Each call loads the settings
    * sections into the panes, and setVisible blocks until the user closes the modal dialog. After
    * that, the bounds and pane settings are saved and the JSON file is rewritten.
    */
   public void show(JFrame frame) {
      System.out.println("ImageMap_Export_Pane.showMe()");
      if (this.exportDialog == null) {
         String title = SelroTiaMsg.Instance().Get("&Web_Export");
         this.exportDialog = new JDialog(frame);
         this.exportDialog.setTitle(title);
         this.exportDialog.setModal(true);
         this.exportDialog.setIconImages(Main_Frame.ICON_IMAGES);
         this.exportDialog.getContentPane().add(this);
         this.exportDialog.pack();
         WindowUtil.setRelativeSize(this.exportDialog, 0.4D, 0.4D);
         this.exportDialog.setMinimumSize(this.getPreferredSize());
         WindowUtil.centerOn((Window)this.exportDialog, (Component)frame);
         // Registry-backed settings reach setProperties only here, that is, only when the dialog
         // is first created.
         SettingsRegistry.Instance().restore(this);
         this.exportDialog.addWindowListener(new WindowCloseListener(this));
      }

      // settings are read once and shared by all instances
      if (settingsJson == null) {
         settingsJson = JSON_Util.readObjectLenient(settingsFile, true, org.json.MapType.TreeMap);
         // A null result from the lenient read is replaced by an empty sorted object, so the
         // section lookups below always have a parent object.
         if (settingsJson == null) {
            settingsJson = JSON_Util.createSortedObject();
         }
      }

      JSONObject object;
      if (this.localPane != null) {
         // optOrCreateObject creates each section on demand, so the optJSONObject lookups after
         // the dialog closes find a section for every pane that exists.
         object = JSON_Util.optOrCreateObject(settingsJson, "local", true, org.json.MapType.TreeMap);
         this.localPane.loadSettings(object);
      }

      if (this.browserPane != null) {
         object = JSON_Util.optOrCreateObject(settingsJson, "browser", true, org.json.MapType.TreeMap);
         this.browserPane.loadJson(object);
      }

      if (this.webServerPane != null) {
         object = JSON_Util.optOrCreateObject(settingsJson, "server", true, org.json.MapType.TreeMap);
         this.webServerPane.loadJson(object);
      }

      if (this.ftpPane != null) {
         object = JSON_Util.optOrCreateObject(settingsJson, "ftp", true, org.json.MapType.TreeMap);
         // Only the SubDir value of the FTP section is carried over. It is wrapped in TsProperties
         // because the FTP pane takes its settings in that form.
         this.ftpPane.setSettings(TsProperties.of("SubDir", object.optString("SubDir", "")));
      }

      // Bounds from the previous session are fitted to the current screen before reuse. Reading
      // them back stores the rectangle that was actually applied.
      if (this.dialogBounds != null) {
         this.exportDialog.setBounds(WindowUtil.fitToScreen(this.dialogBounds));
         this.exportDialog.getBounds(this.dialogBounds);
      }

      // Because the dialog is modal, this call returns only after the dialog is hidden, so
      // everything below runs once per closed session.
      this.exportDialog.setVisible(true);
      if (this.dialogBounds == null) {
         this.dialogBounds = new Rectangle();
      }

      // Records the closing bounds for the next show call.
      this.exportDialog.getBounds(this.dialogBounds);
      System.out.println("ImageMap_Export_Pane.showMe() done");
      if (settingsJson != null) {
         if (this.localPane != null) {
            object = settingsJson.optJSONObject("local");
            this.localPane.saveSettings(object);
         }

         if (this.browserPane != null) {
            object = settingsJson.optJSONObject("browser");
            this.browserPane.saveJson(object);
         }

         if (this.webServerPane != null) {
            object = settingsJson.optJSONObject("server");
            this.webServerPane.saveJson(object);
         }

         if (this.ftpPane != null) {
            object = settingsJson.optJSONObject("ftp");
            object.put("SubDir", this.ftpPane.getSettings().getProperty("SubDir", ""));
         }

         // Refreshes the header comment with the current time. In a sorted object, the key
         // 0comment sorts before the lowercase section names and z sorts after them.
         settingsJson.put("0comment", "Web-Export Settings: " + new Date().toString());
         settingsJson.put("z", "");
         // The whole shared file is rewritten after every closed session.
         JSON_Util.writeObject(settingsFile, settingsJson, 2, 1);
      }

   }

   private boolean queryClose() {
      System.out.println("ImageMap_Export_Pane.queryClose()");
      return true;
   }

   /**
    * Builds the glass pane, whose stop button sends STOPME to actionPerformed. It then lays out a
    * two-column table with a title row, the project label row and a row holding the tabs, and
    * connects listeners between the panes.
    */
   private void buildPanel() {
      this.contentPanel = new JPanel(null);
      this.contentPanel.setLayout(null);
      int pad = 5;
      Border border = BorderFactory.createEmptyBorder(pad, pad, 2 * pad, pad);
      this.contentPanel.setBorder(border);
      this.glassPane = new GlassPaneContainer();
      StopButtonPane glassContent = new StopButtonPane(true, -1);
      JButton button = glassContent.getStopButton();
      button.addActionListener(this);
      button.setActionCommand("STOPME");
      this.glassPane.setGlassComponent((Component)glassContent);
      this.glassPane.setContentComponent(this.contentPanel);
      RowTableLayout layout = new RowTableLayout();
      double[] cols = new double[]{-2.0D, -1.0D};
      double[] rows = new double[0];
      layout.setVerticalGap(6);
      layout.setHorizontalGap(4);
      layout.setColumnsAndRows(cols, rows);
      this.contentPanel.setLayout(layout);
      int y = RowTableLayout.addRow(this.contentPanel, -2.0D);
      JLabel label = ComponentUtil.createLabelWithIcon(this.webServerExportText, null, "/selrotia/imagemap/images/new_web_project.png");
      RowTableLayout.addComponent(this.contentPanel, 0, y - 1, 2, 1, null, label);
      y = RowTableLayout.addRow(this.contentPanel, -2.0D);
      label = ComponentUtil.createLabelWithIcon(SelroTiaMsg.Instance().Get("&Projekt") + ":", null, null);
      RowTableLayout.addComponent(this.contentPanel, 0, y - 1, 2, 1, null, label);
      this.projectLabel = label;
      y = RowTableLayout.addRow(this.contentPanel, -1.0D);
      // createTabs must run before the lines below, because it assigns the pane fields they
      // dereference.
      this.settingsTabs = this.createTabs();
      // The apply buttons of the local and FTP history panes both report to actionPerformed, so
      // either tab can start an export. The web server pane listens to edits of the local path
      // field and is handed the browser pane.
      this.localPane.historyPane.applyButton.addActionListener(this);
      this.localPane.fileChooser.pathField.getDocument().addDocumentListener(this.webServerPane);
      if (this.ftpPane != null) {
         this.ftpPane.historyPane.applyButton.addActionListener(this);
      }

      this.webServerPane.browserPane = this.browserPane;
      RowTableLayout.addComponent(this.contentPanel, 0, y - 1, 2, 1, null, this.settingsTabs);
   }

   /**
    * Each pane is added as a tab and also registered under a key (LOCAL, FTP, WS or WB) together
    * with its tab index. This lets doWebExport ask the tabbed pane for the selected key and pane.
    * The order of the addTab calls defines those indexes.
    */
   private KeyedTabbedPane createTabs() {
      KeyedTabbedPane tabs = new KeyedTabbedPane();
      tabs.setTabLayoutPolicy(1);
      int wf = 16;
      this.localPane = new LocalExportPane();
      tabs.addTab("Lokal", null, this.localPane, "Lokales Zielverzeichnis");
      tabs.putTab("LOCAL", this.localPane);
      tabs.putTabIndex("LOCAL", tabs.getTabCount() - 1);
      this.ftpPane = new FtpExportPane();
      tabs.addTab("FTP", null, this.ftpPane, "Upload auf einen FTP-Server");
      tabs.putTab("FTP", this.ftpPane);
      tabs.putTabIndex("FTP", tabs.getTabCount() - 1);
      this.webServerPane = new ImageMapWebServerPane();
      tabs.addTab("Web Server", null, this.webServerPane, "Lokaler Web-Server");
      tabs.putTab("WS", this.webServerPane);
      tabs.putTabIndex("WS", tabs.getTabCount() - 1);
      this.browserPane = new ImageMapBrowserPane();
      tabs.addTab("Web Browser", null, this.browserPane, "Einstellungen Web-Browser");
      tabs.putTab("WB", this.browserPane);
      tabs.putTabIndex("WB", tabs.getTabCount() - 1);
      tabs.setTabPadding(4);
      return tabs;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      // Null events and events without a source are ignored.
      if (event == null) {
         return;
      }

      String cmd = event.getActionCommand();
      System.out.println("ImageMap_Export_Pane.actionPerformed(): " + cmd);
      if (event.getSource() == null) {
         return;
      }

      // Stop sets the shared flag first and then interrupts the export thread if it is still
      // running. The polling checks can then end the export, as can any blocking call that reacts
      // to interrupts.
      if ("STOPME".equals(cmd)) {
         this.stopRequested[0] = true;
         if (this.exportThread != null && this.exportThread.isAlive() && !this.exportThread.isInterrupted()) {
            this.exportThread.interrupt();
         }

         return;
      }

      // APPLY runs all validation on the Swing thread; doWebExport starts the export itself on a
      // separate thread.
      if ("APPLY".equals(cmd)) {
         System.out.println("ImageMap_Export_Pane.actionPerformed() APPLY");
         this.doWebExport();
      }
   }

   /**
    * Checks the selected tab in a fixed order and returns at the first failure, either logging it
    * or showing an error box. The order is: a selected pane with a history pane, no running
    * export, editor mode, the licence, no visible glass pane, and then the target settings of the
    * local or FTP tab. Only when every check passes are subDir, localDstDir, ExportContext.current
    * and the writer options set and the export thread started.
    */
   private void doWebExport() {
      System.out.println("ImageMap_Export_Pane.doWebExport()");
      // Only the tab key FTP selects the FTP branch; any other selected key goes through the
      // local-directory validation.
      boolean isFtp = "FTP".equals(this.settingsTabs.getSelectedKey());
      this.exportPane = (ExportPane)this.settingsTabs.getSelectedPane();
      if (this.exportPane == null) {
         this.logMessage("m_exportPane=NULL end.", LogLevel.MSG);
      } else {
         this.historyPane = this.exportPane.historyPane;
         if (this.historyPane == null) {
            this.logMessage("m_verlaufPane=NULL end.", LogLevel.MSG);
         } else {
            // Clears the success icon and the message history of the previous run before any new
            // message is logged.
            this.historyPane.titleLabel.setIcon(null);
            this.historyPane.historyPane.setText("");
            if (this.exportThread != null && this.exportThread.isAlive()) {
               this.logMessage("thread.isAlive=true end.", LogLevel.MSG);
            } else if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
               this.logMessage("editor=false", LogLevel.MSG);
            } else {
               // the licence check is skipped when system property A174 is "32"
               int do_check = 1;
               if (StringUtil.isEqual(System.getProperty("A174", null), "32")) {
                  do_check = 0;
               }

               if (do_check != 0) {
                  boolean licvers = SelroTiaUtil.Instance().isLicensedVersion();
                  if (!licvers) {
                     this.logMessage("licvers=" + licvers + " end.", LogLevel.MSG);
                     return;
                  }
               }

               if (this.glassPane.isGlassShown()) {
                  this.logMessage("glasspane=true end.", LogLevel.MSG);
               } else {
                  // The stop flag is reset here, before the new thread exists, so a stop pressed
                  // during an earlier export does not end this one at its first check.
                  this.stopRequested[0] = false;
                  boolean[] cleanUpDstDir = new boolean[]{true};
                  String subdir;
                  if (!isFtp) {
                     // Base directory of a local export. It must be non-empty, absolute and
                     // contain no '..', otherwise an error box ends the action.
                     subdir = StringUtil.toString(this.localPane.fileChooser.getDirectory(), true, "");
                     if (subdir != null && subdir.length() >= 1) {
                        boolean abs;
                        if (subdir.contains("..") || !File_Util.Instance().isAbsolutePath(subdir)) {
                           String[] msg = new String[]{Messages.Instance().Get("&Verzeichnis_ungueltig")};
                           MessageBoxes.showError(this.glassPane, msg);
                           return;
                        }

                        this.logMessage("local_dst_dir0=" + subdir, LogLevel.MSG);
                        // The subdirectory must be relative. It is rejected if it contains '..',
                        // is absolute, or starts with a backslash, but a single '/' is exempt from
                        // the absolute test. For example, 'web/site' passes, while '../x' or '\x'
                        // is rejected.
                        String subdir_str = StringUtil.toString(this.localPane.fileChooser.getSubDirectory(), true, "");
                        if (subdir_str != null && subdir_str.length() >= 1) {
                           abs = subdir_str.equals("/");
                           boolean local_dstdir_hat_pathsep = subdir_str.contains("..");
                           boolean subdir_abs = abs ? false : File_Util.Instance().isAbsolutePath(subdir_str);
                           boolean subdir_hat_prefix = false;
                           boolean backslash = subdir_str.startsWith("\\");
                           if (!local_dstdir_hat_pathsep && !subdir_abs && !subdir_hat_prefix && !backslash) {
                              this.logMessage("subdir=" + subdir_str, LogLevel.MSG);
                              String input = this.localPane.fileChooser.getDirectory();
                              // The base path is stored in the chooser history before it is
                              // checked for existence.
                              this.localPane.fileChooser.storeHistory();

                              String subdir_chk_str;
                              int y;
                              // An absent base directory is created only after a YES_NO_OPTION
                              // question dialog returns 0 (YES_OPTION). A refusal or a failed
                              // creation ends the action.
                              if (!File_Util.Instance().isDirectory(input, true)) {
                                 subdir_chk_str = File_Util.Instance().getCanonicalPath(input, true, 0);
                                 y = JOptionPane.showConfirmDialog(this.glassPane, new MissingDirPanel(this, input), Messages.Instance().Get("&Query"), 0, 3, null);
                                 if (y != 0) {
                                    this.logMessage("ConfirmDialog != YES_OPTION", LogLevel.MSG);
                                    return;
                                 }

                                 if (File_Util.Instance().createDirectory(subdir_chk_str, 0) == null) {
                                    MessageBoxes.showInvalidPath(this.glassPane, subdir_chk_str);
                                    return;
                                 }
                              }

                              abs = this.localPane.fileChooser.verify();
                              if (!abs) {
                                 this.logMessage("verify: " + abs + " end.", LogLevel.MSG);
                                 return;
                              }

                              // The subdirectory's separators are converted and trimmed before it
                              // is joined, so the destination is the canonical base plus '/' plus
                              // the subdirectory. For example, base C:/web and subdirectory site
                              // give C:/web/site.
                              subdir_chk_str = File_Util.Instance().convertFileSeparator(subdir_str, false);
                              subdir_chk_str = File_Util.trimSeparators(subdir_chk_str);
                              this.logMessage("subdir=" + subdir_chk_str, LogLevel.MSG);
                              String local_dstdir = subdir_chk_str;
                              String local_dstdir_str = File_Util.Instance().getCanonicalPath(subdir, false, 0);
                              File local_dstdir_path = new File(local_dstdir_str);
                              local_dstdir = local_dstdir_str + "/" + local_dstdir;
                              this.logMessage("local_dst_dir1=" + local_dstdir, LogLevel.MSG);
                              // The joined destination is refused when it starts with the
                              // directory named by the windir environment variable or is a
                              // file-system root according to FileSystemView, because the export
                              // writes into this directory and can empty it.
                              boolean inWindowsDir = StringUtil.startsWith(local_dstdir, System.getenv("windir"), true);
                              boolean root = FileSystemView.getFileSystemView().isFileSystemRoot(new File(local_dstdir));
                              if (inWindowsDir || root) {
                                 MessageBoxes.showInvalidPath(this.glassPane, "\'" + local_dstdir + "\'");
                                 return;
                              }

                              // Every export starts in DEFAULT mode. The mode is raised to
                              // SINGLEELEMENTALLREFERENCES further down, and only in
                              // single-element export.
                              this.pageExporter.checkMode = CheckMode.DEFAULT;
                              boolean singleElementExport = false;
                              String startPageRef = "";
                              String startPageName;
                              // When the start page box is ticked, the start page must exist as a
                              // .eyt file in the project directory. In extended mode, its name
                              // also switches on single-element export.
                              if (this.isStartPageEnabled()) {
                                 startPageName = this.getStartPageName(true);
                                 if (startPageName == null) {
                                    String t = StringUtil.toString(this.localPane.startPageField.getText(), true, "");
                                    MessageBoxes.showError(this, SelroTiaMsg.Instance().Get("&Start Seite"), Messages.Instance().Get("&File_not_found"), t);
                                    return;
                                 }

                                 if (SelroTiaSettings.isExtendedMode()) {
                                    singleElementExport = true;
                                    startPageRef = startPageName;
                                 }
                              }

                              this.logMessage("singleElementMode=" + singleElementExport, LogLevel.MSG);
                              this.logMessage("startPageRef=" + startPageRef, LogLevel.MSG);
                              // The joined destination gets the same confirm-and-create treatment
                              // as the base. If it already exists and extended mode is on with the
                              // clean-up box ticked, cleanUpTargetDir offers to empty it, and a
                              // false result ends the action.
                              if (!File_Util.Instance().isDirectory(local_dstdir, true)) {
                                 startPageName = File_Util.Instance().getCanonicalPath(local_dstdir, true, 0);
                                 y = JOptionPane.showConfirmDialog(this.glassPane, new MissingDirPanel(this, local_dstdir), Messages.Instance().Get("&Query"), 0, 3, null);
                                 if (y != 0) {
                                    this.logMessage("ConfirmDialog != YES_OPTION", LogLevel.MSG);
                                    return;
                                 }

                                 if (File_Util.Instance().createDirectory(startPageName, 0) == null) {
                                    MessageBoxes.showInvalidPath(this.glassPane, startPageName);
                                    return;
                                 }
                              } else if (SelroTiaSettings.isExtendedMode() && this.localPane != null && this.localPane.cleanUpBox != null && this.localPane.cleanUpBox.isSelected()) {
                                 this.historyPane.historyPane.setText("");
                                 abs = this.cleanUpTargetDir(local_dstdir);
                                 this.logMessage("cleanUpDstDirMitDialog: " + local_dstdir + ": " + abs, LogLevel.MSG);
                                 cleanUpDstDir[0] = false;
                                 if (!abs) {
                                    this.logMessage("cleanUpDstDirMitDialog return false: end.", LogLevel.MSG);
                                    return;
                                 }
                              }

                              // The shared fields for the export thread are assigned only when a
                              // project directory is set. localDstDir receives the canonical base
                              // rather than the joined path, because exportImageMap appends subDir
                              // itself.
                              if (this.projectDir != null && this.projectDir.length() >= 1) {
                                 ExportContext.current = this.exportPane.optionsPane.filePane;
                                 this.localDstDir = File_Util.Instance().getFilePath(local_dstdir_path, true, 0);
                                 this.subDir = subdir_chk_str;
                                 this.logMessage("m_localDstDir: " + this.localDstDir, LogLevel.MSG);
                                 this.logMessage("m_subDir: " + this.subDir, LogLevel.MSG);
                                 // All-references mode needs the single-element box to be enabled
                                 // and both it and the start page box to be ticked. Otherwise
                                 // single-element export stays in DEFAULT mode.
                                 if (singleElementExport && this.localPane != null && this.localPane.singleElementBox != null && this.localPane.singleElementBox.isEnabled()) {
                                    boolean projectExport = this.localPane.singleElementBox.isSelected();
                                    boolean startPageExport = this.localPane.startPageBox.isSelected();
                                    if (projectExport && startPageExport) {
                                       this.pageExporter.checkMode = CheckMode.SINGLEELEMENTALLREFERENCES;
                                    }
                                 }

                                 this.logMessage("m_webExportMode: " + this.pageExporter.checkMode, LogLevel.MSG);
                                 // In single-element DEFAULT mode, the start page's own .eyt file
                                 // must be CHECKED in the current selection, or the action ends
                                 // with an error.
                                 if (singleElementExport && this.pageExporter.checkMode == CheckMode.DEFAULT) {
                                    CheckState chs = CheckState.queryState(this.projectDir + "/" + startPageRef + ".eyt", this.pageExporter.checkMode);
                                    if (chs != CheckState.CHECKED) {
                                       MessageBoxes.showError(this, SelroTiaMsg.Instance().Get("&Start_Seite_nicht_ausgewaehlt"), startPageRef);
                                       return;
                                    }
                                 }

                                 CheckMode mode = this.pageExporter.checkMode;
                              } else {
                                 this.logMessage("m_pd: " + this.projectDir + " end.", LogLevel.MSG);
                                 return;
                              }
                           } else {
                              String[] msg = new String[]{SelroTiaMsg.Instance().Get("&Unterverzeichnis"), Messages.Instance().Get("&Ungueltige_Eingabe")};
                              MessageBoxes.showError(this.glassPane, msg);
                              return;
                           }
                        } else {
                           String[] msg = new String[]{SelroTiaMsg.Instance().Get("&Kein Unterverzeichnis")};
                           MessageBoxes.showError(this.glassPane, msg);
                           return;
                        }
                     } else {
                        String[] msg = new String[]{Messages.Instance().Get("&Verzeichnis_ungueltig")};
                        MessageBoxes.showError(this.glassPane, msg);
                        return;
                     }
                  } else {
                     // FTP branch: the upload settings are refreshed from the upload pane, a
                     // connection must be selected (a non-empty name property), and the FTP
                     // subdirectory field must be non-empty. localDstDir is left as it was.
                     if (this.ftpPane.uploadPane != null) {
                        this.ftpPane.uploadSettings.clear();
                        this.ftpPane.uploadSettings.addAll(this.ftpPane.uploadPane.getProperties());
                     }

                     subdir = this.ftpPane.uploadSettings.getProperty("name", null);
                     if (subdir != null && subdir.length() >= 1) {
                        subdir = StringUtil.toString(this.ftpPane.subDirField.getText(), true, "");
                        if (subdir != null && subdir.length() >= 1) {
                           this.subDir = subdir;
                           ExportContext.current = this.exportPane.optionsPane.filePane;
                        } else {
                           String[] msg = new String[]{"kein Unterverzeichnis"};
                           MessageBoxes.showError(this.glassPane, msg);
                           return;
                        }
                     } else {
                        String[] msg = new String[]{"Keine FTP Verbindung ausgew\u00e4hlt"};
                        MessageBoxes.showError(this.contentPanel, msg);
                        return;
                     }
                  }

                  // The open-in-new-tab option is read from the local pane even for FTP exports.
                  boolean refOpenNewTabCB = false;
                  if (this.localPane.openNewTabBox != null) {
                     refOpenNewTabCB = this.localPane.openNewTabBox.isSelected();
                  }

                  this.pageExporter.setOpenInNewWindow(refOpenNewTabCB);
                  this.logMessage("m_refOpenNewTabCB: " + refOpenNewTabCB, LogLevel.MSG);
                  // ExportTask receives this panel and the FTP flag. Its thread is a daemon, so a
                  // running export does not keep the JVM alive when all other threads have ended.
                  ExportTask thread = new ExportTask(this, isFtp);
                  this.exportThread = new Thread(thread);
                  this.exportThread.setName("project_export");
                  this.exportThread.setDaemon(true);
                  this.exportThread.start();
               }
            }
         }
      }
   }

   /**
    * Called from the export thread as well as from the Swing thread. While a history pane is
    * known, each message is posted as a StatusMessageTask through SwingInvoker.invokeLater instead
    * of touching the text area directly; otherwise it goes to standard output.
    */
   void logMessage(String msg, LogLevel level) {
      if (this.historyPane != null) {
         SwingInvoker.invokeLater(new StatusMessageTask(this, msg, level));
      } else {
         System.out.println(msg);
      }

   }

   /**
    * Writes the site under projectName in a fixed order. The order is: the root directory, the
    * optional JavaScript files, the sections (document folder, PROZESSMODELLE, PROZESSKETTEN,
    * PROZESSE, TEXTE, BILDER), and last the project index page. Nothing is written when projectDir
    * is null or empty. Most failures log an error and return, leaving a partial site behind. The
    * stop flag is checked between steps, and a run that reaches the end sets the success icon.
    */
   void exportImageMap(FTPClient client) throws Exception {
      long time0 = System.currentTimeMillis();
      boolean to_local_filesystem = client == null;
      System.out.println("ImageMap_Export_Pane.exportImageMap to_local_filesystem: " + to_local_filesystem);
      if (this.projectDir != null && this.projectDir.length() >= 1) {
         this.projectName = File_Util.Instance().getBaseName2(this.projectDir);
         this.projectName = this.subDir;
         // ExportContext.current, set by doWebExport to the options file pane, also receives the
         // check mode for this run.
         CheckMode checkMode = this.pageExporter.checkMode;
         ExportContext.current.checkMode = checkMode;
         this.pageExporter.clearDialogs();
         this.pageExporter.setProjectId(this.subDir);
         // The root directory of the site is named after subDir, through projectName.
         String dir_str = this.projectName;
         this.logMessage("create dir: " + dir_str, LogLevel.MSG);
         // A failed root directory logs an error and ends the export. A stop ends it with only the
         // message logged by isStopped.
         if (!this.createDir(dir_str, this.localDstDir, client)) {
            this.logMessage("ERR: create dir failed: " + dir_str, LogLevel.ERR);
         } else if (this.isStopped()) {
         } else {
            // The JavaScript libraries are copied when the library box is ticked, and
            // unconditionally in all-references mode.
            boolean jsLibraries = this.exportPane.optionsPane.libraryBox.isSelected();
            if (this.pageExporter.checkMode == CheckMode.SINGLEELEMENTALLREFERENCES) {
               jsLibraries = true;
            }

            this.logMessage("jsLibs: " + jsLibraries, LogLevel.MSG);
            if (jsLibraries) {
               String newDir = dir_str + "/js";
               this.logMessage("create dir: " + newDir, LogLevel.MSG);
               if (!this.createDir(newDir, this.localDstDir, client)) {
                  this.logMessage("ERR: create dir failed: " + newDir, LogLevel.ERR);
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               newDir = dir_str + "/js/images";
               this.logMessage("create dir: " + newDir, LogLevel.MSG);
               if (!this.createDir(newDir, this.localDstDir, client)) {
                  this.logMessage("ERR: create dir failed: " + newDir, LogLevel.ERR);
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               String dstPath = dir_str + "/js";
               String resPrefix = "/selrotia/imagemap/js";
               // Each listed name is copied from the class-path folder /selrotia/imagemap/js into
               // js/ of the site. Blank names and names starting with # are skipped, and any
               // failed copy ends the export.
               Vector<?> jsFileNames = this.loadJsFileList();
               int count = jsFileNames != null ? jsFileNames.size() : 0;

               for(int ix = 0; ix < count; ++ix) {
                  String jsFileName = StringUtil.toString(jsFileNames.get(ix), true, "");
                  if (jsFileName != null && jsFileName.length() >= 1 && !jsFileName.startsWith("#")) {
                     int copied_by_config = 0;
                     String sub_dir;
                     // entries prefixed with "cfg/" may be overridden by a file in the project directory
                     if (jsFileName.startsWith("cfg/")) {
                        // For a cfg/ entry, a file at projectDir/cfg/<name> is uploaded as
                        // js/<name>, without the prefix. If no such file exists, the prefix is
                        // dropped and the bundled resource is copied instead. For example,
                        // cfg/x.js with no project file copies /selrotia/imagemap/js/x.js to
                        // js/x.js.
                        File configFile = new File(this.projectDir + "/" + jsFileName);
                        if (File_Util.Instance().isFile(configFile.getPath())) {
                           sub_dir = dstPath + "/" + jsFileName.substring("cfg/".length());
                           if (!uploadFile(sub_dir, this.localDstDir, client, configFile)) {
                              this.logMessage("ERR: create file failed: " + sub_dir, LogLevel.ERR);
                              return;
                           }

                           copied_by_config = 1;
                        } else {
                           jsFileName = jsFileName.substring("cfg/".length());
                        }
                     }

                     if (copied_by_config == 0 && !this.copyResourceFile(resPrefix + "/" + jsFileName, dstPath, jsFileName, this.localDstDir, client)) {
                        return;
                     }

                     if (this.isStopped()) {
                        return;
                     }
                  }
               }

               if (this.isStopped()) {
                  return;
               }

               // popupmenu.js is a template. The web project name is filled in through a temp file
               // in the ET temp directory, which is uploaded to js/popupmenu.js and deleted
               // whether or not the upload worked.
               HashMap replacements = new HashMap<>();
               ImageMap_Util.setWebProjectName(replacements, this.subDir);
               String menuFileName = "popupmenu.js";
               String menuPathSrc = "/selrotia/imagemap/js/" + menuFileName;
               String tmpFilePath = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp_" + menuFileName;
               if (!ImageMap_Util.fillTemplate(menuPathSrc, tmpFilePath, replacements, "", this.pageFlag)) {
                  return;
               }

               String menuPathDst = dstPath + "/" + menuFileName;
               File tmpPopFile = new File(tmpFilePath);
               boolean result = uploadFile(menuPathDst, this.localDstDir, client, tmpPopFile);
               tmpPopFile.delete();
               if (!result) {
                  return;
               }
            }

            if (this.isStopped()) {
               return;
            }

            // The document folder's name comes from the PROJECTPROPS property DEFAULT.DOC.DIR,
            // with DOKUMENT as the default. Its state decides both whether the section is exported
            // and whether the default index links to it.
            String defaultDocDir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
            CheckState dd_chs = CheckState.queryState(this.projectDir + "/" + defaultDocDir, checkMode);
            this.logMessage("defaultDocDir_chs: " + dd_chs, LogLevel.MSG);
            // Any state other than UNCHECKED enters the section. Each file is then queried again,
            // and only files that are not UNCHECKED are written.
            if (dd_chs != CheckState.UNCHECKED) {
               this.pageExporter.clearDialogs();
               this.pageExporter.setProjectId(this.subDir);
               String sub_dir = defaultDocDir;
               if (!this.createSubDir(this.projectName, sub_dir, this.localDstDir, client)) {
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               String docDirPath = this.projectDir + "/" + sub_dir;
               // Passing null as the section name makes createDirectories collect the document
               // subfolders itself instead of asking FileTreeWalker.
               if (!this.createDirectories(docDirPath, null, this.localDstDir, client)) {
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               List pipeline;
               // Referenced files are looked up under the key DOKUMENT. In DEFAULT mode, or when
               // no referenced files exist, all files below the folder are collected.
               if (checkMode == CheckMode.SINGLEELEMENTALLREFERENCES && this.referencedFiles != null) {
                  pipeline = this.referencedFiles.get("DOKUMENT");
               } else {
                  pipeline = new FileCollector().collect(FilePathUtil.normalizePath(docDirPath), true, false);
               }

               int count = pipeline != null ? pipeline.size() : 0;
               List<String> pages = new ArrayList<>();

               for(int ix = 0; ix < count; ++ix) {
                  if (this.isStopped()) {
                     return;
                  }

                  File src_dateipfad_path = (File)pipeline.get(ix);
                  if (src_dateipfad_path != null) {
                     String src_dateipfad = File_Util.Instance().getFilePath(src_dateipfad_path, false, 0);
                     CheckState chs = CheckState.queryState(src_dateipfad, checkMode);
                     if (chs != CheckState.UNCHECKED) {
                        // Documents are copied unchanged. For example, with projectDir /p and
                        // projectName site, /p/DOKUMENT/a/b.pdf goes to site/DOKUMENT/a/b.pdf. Its
                        // index entry is a/b.pdf and keeps the extension, because this index is
                        // written with a null extension.
                        String rel_path = StringUtil.stripLeadingString(src_dateipfad, this.projectDir, true);
                        String dst_dateipfad = this.projectName + rel_path;
                        this.logMessage("create file: " + rel_path, LogLevel.MSG);
                        boolean do_it = uploadFile(dst_dateipfad, this.localDstDir, client, src_dateipfad_path);
                        if (!do_it) {
                           this.logMessage("ERR: create file failed: " + rel_path, LogLevel.ERR);
                           return;
                        }

                        pages.add(StringUtil.stripLeadingString(src_dateipfad, this.projectDir + "/" + sub_dir + "/", true));
                     }
                  }
               }

               String sub_dir_index_path = this.projectName + "/" + sub_dir;
               // When the WEB_EXPORT.IndexHtmlMode setting (default 1) equals 2, a directory
               // listing of the source folder is written straight into localDstDir/projectName,
               // without the FTP client. Any other value writes the folder index through
               // writeIndexPage.
               if (StringUtil.isEqual(SelroTia_Out_Ini_Cfg.Instance().getConfigurationString("WEB_EXPORT.IndexHtmlMode", true, "1"), "2")) {
                  IndexGenerator wrt = new IndexGenerator();
                  wrt.writeDirectoryListing(docDirPath, this.localDstDir + "/" + this.projectName, "Projekt: " + this.projectName, "Projekt: " + this.projectName);
               } else {
                  this.writeIndexPage(this.projectName, sub_dir_index_path, defaultDocDir, pages, null, this.localDstDir, client);
               }
            }

            if (this.isStopped()) {
               return;
            }

            // Process models come from FileTreeWalker in DEFAULT mode and from referencedFiles in
            // all-references mode. If neither source applies, the section has no files but still
            // gets its directory and an empty index.
            CheckState pm_chs = CheckState.queryState(this.projectDir + "/PROZESSMODELLE", checkMode);
            this.logMessage("pm_dir_chs: " + pm_chs, LogLevel.MSG);
            if (pm_chs != CheckState.UNCHECKED) {
               this.pageExporter.clearDialogs();
               this.pageExporter.setProjectId(this.subDir);
               String sub_dir = "PROZESSMODELLE";
               if (!this.createSubDir(this.projectName, sub_dir, this.localDstDir, client)) {
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               if (!this.createDirectories(this.projectDir + "/" + sub_dir, sub_dir, this.localDstDir, client)) {
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               List pipeline = null;
               if (checkMode == CheckMode.SINGLEELEMENTALLREFERENCES && this.referencedFiles != null) {
                  pipeline = this.referencedFiles.get(sub_dir);
               }

               if (checkMode == CheckMode.DEFAULT && FileTreeWalker.Instance() != null) {
                  pipeline = FileTreeWalker.Instance().getFiles(sub_dir, null, true);
               }

               int count = pipeline != null ? pipeline.size() : 0;
               List<String> pages = new ArrayList<>();

               for(int ix = 0; ix < count; ++ix) {
                  if (this.isStopped()) {
                     return;
                  }

                  File src_dateipfad_path = (File)pipeline.get(ix);
                  if (src_dateipfad_path != null) {
                     String src_dateipfad = File_Util.Instance().getFilePath(src_dateipfad_path, false, 0);
                     CheckState chs = CheckState.queryState(src_dateipfad, checkMode);
                     if (chs != CheckState.UNCHECKED) {
                        String rel_path = StringUtil.stripLeadingString(src_dateipfad, this.projectDir, true);
                        String dst_dateipfad = this.projectName + rel_path;
                        this.logMessage("create file: " + rel_path, LogLevel.MSG);
                        // Each model becomes an HTML page with a PNG beside it. Its index entry
                        // drops the extension, and the index is written with .html. For example,
                        // /p/PROZESSMODELLE/m1.ext yields site/PROZESSMODELLE/m1.html and m1.png,
                        // with the entry m1.
                        boolean do_it = this.exportProcessModel(dst_dateipfad, this.localDstDir, client, src_dateipfad_path);
                        if (!do_it) {
                           this.logMessage("ERR: create file failed: " + rel_path, LogLevel.ERR);
                           return;
                        }

                        String page = StringUtil.stripLeadingString(src_dateipfad, this.projectDir + "/" + sub_dir + "/", true);
                        pages.add(File_Util.Instance().removeExtension(page));
                     }
                  }
               }

               String moddirPath = this.projectName + "/" + sub_dir;
               this.writeIndexPage(this.projectName, moddirPath, "Prozessmodelle", pages, ".html", this.localDstDir, client);
            }

            if (this.isStopped()) {
               return;
            }

            // Follows the process model pattern, but exportProcessChain writes only the HTML page
            // for each chain, with no PNG.
            CheckState pk_chs = CheckState.queryState(this.projectDir + "/PROZESSKETTEN", checkMode);
            this.logMessage("pk_dir_chs: " + pk_chs, LogLevel.MSG);
            if (pk_chs != CheckState.UNCHECKED) {
               this.pageExporter.clearDialogs();
               this.pageExporter.setProjectId(this.subDir);
               String sub_dir = "PROZESSKETTEN";
               if (!this.createSubDir(this.projectName, sub_dir, this.localDstDir, client)) {
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               if (!this.createDirectories(this.projectDir + "/" + sub_dir, sub_dir, this.localDstDir, client)) {
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               List pipeline = null;
               if (checkMode == CheckMode.SINGLEELEMENTALLREFERENCES && this.referencedFiles != null) {
                  pipeline = this.referencedFiles.get(sub_dir);
               }

               if (checkMode == CheckMode.DEFAULT && FileTreeWalker.Instance() != null) {
                  pipeline = FileTreeWalker.Instance().getFiles(sub_dir, null, true);
               }

               int count = pipeline != null ? pipeline.size() : 0;
               List<String> pages = new ArrayList<>();

               for(int ix = 0; ix < count; ++ix) {
                  if (this.isStopped()) {
                     return;
                  }

                  File src_dateipfad_path = (File)pipeline.get(ix);
                  if (src_dateipfad_path != null) {
                     String src_dateipfad = File_Util.Instance().getFilePath(src_dateipfad_path, false, 0);
                     CheckState chs = CheckState.queryState(src_dateipfad, checkMode);
                     if (chs != CheckState.UNCHECKED) {
                        String rel_path = StringUtil.stripLeadingString(src_dateipfad, this.projectDir, true);
                        String dst_dateipfad = this.projectName + rel_path;
                        this.logMessage("create file: " + rel_path, LogLevel.MSG);
                        boolean do_it = exportProcessChain(this.pageExporter, dst_dateipfad, this.localDstDir, this.pageFlag, client, src_dateipfad_path);
                        if (!do_it) {
                           this.logMessage("ERR: create file failed: " + rel_path, LogLevel.ERR);
                           return;
                        }

                        String page = StringUtil.stripLeadingString(src_dateipfad, this.projectDir + "/" + sub_dir + "/", true);
                        pages.add(File_Util.Instance().removeExtension(page));
                     }
                  }
               }

               String moddirPath = this.projectName + "/" + sub_dir;
               this.writeIndexPage(this.projectName, moddirPath, "Prozessketten", pages, ".html", this.localDstDir, client);
            }

            if (this.isStopped()) {
               return;
            }

            // Follows the same pattern again; exportProcess writes an HTML page and a PNG for each
            // process.
            CheckState p_chs = CheckState.queryState(this.projectDir + "/PROZESSE", checkMode);
            this.logMessage("p_dir_chs: " + p_chs, LogLevel.MSG);
            if (p_chs != CheckState.UNCHECKED) {
               this.pageExporter.clearDialogs();
               this.pageExporter.setProjectId(this.subDir);
               String sub_dir = "PROZESSE";
               if (!this.createSubDir(this.projectName, sub_dir, this.localDstDir, client)) {
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               if (!this.createDirectories(this.projectDir + "/" + sub_dir, sub_dir, this.localDstDir, client)) {
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               List pipeline = null;
               if (checkMode == CheckMode.SINGLEELEMENTALLREFERENCES && this.referencedFiles != null) {
                  pipeline = this.referencedFiles.get(sub_dir);
               }

               if (checkMode == CheckMode.DEFAULT && FileTreeWalker.Instance() != null) {
                  pipeline = FileTreeWalker.Instance().getFiles(sub_dir, null, true);
               }

               int count = pipeline != null ? pipeline.size() : 0;
               List<String> pages = new ArrayList<>();

               for(int ix = 0; ix < count; ++ix) {
                  if (this.isStopped()) {
                     return;
                  }

                  File src_dateipfad_path = (File)pipeline.get(ix);
                  if (src_dateipfad_path != null) {
                     String src_dateipfad = File_Util.Instance().getFilePath(src_dateipfad_path, false, 0);
                     CheckState chs = CheckState.queryState(src_dateipfad, checkMode);
                     if (chs != CheckState.UNCHECKED) {
                        String rel_path = StringUtil.stripLeadingString(src_dateipfad, this.projectDir, true);
                        String dst_dateipfad = this.projectName + rel_path;
                        this.logMessage("create file: " + rel_path, LogLevel.MSG);
                        boolean do_it = exportProcess(this.pageExporter, dst_dateipfad, this.localDstDir, this.pageFlag, client, src_dateipfad_path);
                        if (!do_it) {
                           this.logMessage("ERR: create file failed: " + rel_path, LogLevel.ERR);
                           return;
                        }

                        String page = StringUtil.stripLeadingString(src_dateipfad, this.projectDir + "/" + sub_dir + "/", true);
                        pages.add(File_Util.Instance().removeExtension(page));
                     }
                  }
               }

               String moddirPath = this.projectName + "/" + sub_dir;
               this.writeIndexPage(this.projectName, moddirPath, "Prozesse", pages, ".html", this.localDstDir, client);
            }

            if (this.isStopped()) {
               return;
            }

            // Texts differ from the other sections: a file that fails to convert is logged and
            // skipped instead of ending the export, and it is left out of the index.
            CheckState t_chs = CheckState.queryState(this.projectDir + "/TEXTE", checkMode);
            this.logMessage("t_dir_chs: " + t_chs, LogLevel.MSG);
            if (t_chs != CheckState.UNCHECKED) {
               this.pageExporter.clearDialogs();
               this.pageExporter.setProjectId(this.subDir);
               String sub_dir = "TEXTE";
               if (!this.createSubDir(this.projectName, sub_dir, this.localDstDir, client)) {
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               if (!this.createDirectories(this.projectDir + "/" + sub_dir, sub_dir, this.localDstDir, client)) {
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               List pipeline = null;
               if (checkMode == CheckMode.SINGLEELEMENTALLREFERENCES && this.referencedFiles != null) {
                  pipeline = this.referencedFiles.get(sub_dir);
               }

               if (checkMode == CheckMode.DEFAULT && FileTreeWalker.Instance() != null) {
                  pipeline = FileTreeWalker.Instance().getFiles(sub_dir, null, true);
               }

               int count = pipeline != null ? pipeline.size() : 0;
               List<String> pages = new ArrayList<>();

               for(int ix = 0; ix < count; ++ix) {
                  if (this.isStopped()) {
                     return;
                  }

                  File src_dateipfad_path = (File)pipeline.get(ix);
                  if (src_dateipfad_path != null) {
                     String src_dateipfad = File_Util.Instance().getFilePath(src_dateipfad_path, false, 0);
                     String rel_path = StringUtil.stripLeadingString(src_dateipfad, this.projectDir, true);
                     CheckState chs = CheckState.queryState(src_dateipfad, checkMode);
                     if (chs != CheckState.UNCHECKED) {
                        String dst_dateipfad = this.projectName + rel_path;
                        this.logMessage("create file: " + rel_path, LogLevel.MSG);
                        boolean do_it = exportTextFile(this.pageExporter, dst_dateipfad, this.localDstDir, this.pageFlag, client, src_dateipfad);
                        if (!do_it) {
                           this.logMessage("copy file failed: " + rel_path, LogLevel.ERR);
                        } else {
                           String page = StringUtil.stripLeadingString(src_dateipfad, this.projectDir + "/" + sub_dir + "/", true);
                           pages.add(File_Util.Instance().removeExtension(page));
                        }
                     }
                  }
               }

               String textdirPath = this.projectName + "/" + sub_dir;
               this.writeIndexPage(this.projectName, textdirPath, "Texte", pages, ".html", this.localDstDir, client);
            }

            if (this.isStopped()) {
               return;
            }

            // Each image becomes an HTML page through the fixed temp file ET_WebExp_bild_tmp.html.
            // The image file named by convertBildToHtml is uploaded beside the page with its own
            // extension. A failure at the conversion or the page upload deletes the temp page and
            // ends the export.
            CheckState b_chs = CheckState.queryState(this.projectDir + "/BILDER", checkMode);
            this.logMessage("b_dir_chs: " + b_chs, LogLevel.MSG);
            if (b_chs != CheckState.UNCHECKED) {
               this.pageExporter.clearDialogs();
               this.pageExporter.setProjectId(this.subDir);
               String sub_dir = "BILDER";
               if (!this.createSubDir(this.projectName, sub_dir, this.localDstDir, client)) {
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               if (!this.createDirectories(this.projectDir + "/" + sub_dir, sub_dir, this.localDstDir, client)) {
                  return;
               }

               if (this.isStopped()) {
                  return;
               }

               List pipeline = null;
               if (checkMode == CheckMode.SINGLEELEMENTALLREFERENCES && this.referencedFiles != null) {
                  pipeline = this.referencedFiles.get(sub_dir);
               }

               if (checkMode == CheckMode.DEFAULT && FileTreeWalker.Instance() != null) {
                  pipeline = FileTreeWalker.Instance().getFiles(sub_dir, null, true);
               }

               int count = pipeline != null ? pipeline.size() : 0;
               List<String> pages = new ArrayList<>();

               for(int ix = 0; ix < count; ++ix) {
                  if (this.isStopped()) {
                     return;
                  }

                  File src_dateipfad_path = (File)pipeline.get(ix);
                  if (src_dateipfad_path != null) {
                     String src_dateipfad = File_Util.Instance().getFilePath(src_dateipfad_path, false, 0);
                     String rel_path = StringUtil.stripLeadingString(src_dateipfad, this.projectDir, true);
                     CheckState chs = CheckState.queryState(src_dateipfad, checkMode);
                     if (chs != CheckState.UNCHECKED) {
                        String dst_dateipfad = this.projectName + rel_path;
                        this.logMessage("create file: " + rel_path, LogLevel.MSG);
                        String tmp_path = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp_bild_tmp.html";
                        File tmp_file = new File(tmp_path);
                        // receives the path of the image file belonging to the generated page
                        String[] imagePath = new String[1];
                        ImageMap_Util.webProjectName = this.subDir;
                        boolean do_it = ImageMap_Util.convertBildToHtml(src_dateipfad, tmp_path, imagePath, this.pageFlag);
                        if (!do_it) {
                           this.logMessage("create file failed: " + tmp_path, LogLevel.MSG);
                           tmp_file.delete();
                           return;
                        }

                        String page = StringUtil.stripLeadingString(src_dateipfad, this.projectDir + "/" + sub_dir + "/", true);
                        pages.add(File_Util.Instance().removeExtension(page));
                        // For example, site/BILDER/a/pic.ext becomes site/BILDER/a/pic.html plus
                        // the image stored as site/BILDER/a/pic.<extension of imagePath[0]>, and
                        // the index lists a/pic.
                        String dst_dateipfad_noext = File_Util.Instance().removeExtension(dst_dateipfad);
                        String html_dateipfad = dst_dateipfad_noext + ".html";
                        do_it = uploadFile(html_dateipfad, this.localDstDir, client, tmp_file);
                        if (!do_it) {
                           this.logMessage("copy file failed: " + html_dateipfad, LogLevel.MSG);
                           tmp_file.delete();
                           return;
                        }

                        tmp_file.delete();
                        tmp_path = imagePath[0];
                        String fileExt = File_Util.Instance().getFileExtension(tmp_path);
                        String img_dateipfad = dst_dateipfad_noext + "." + fileExt;
                        tmp_file = new File(tmp_path);
                        do_it = uploadFile(img_dateipfad, this.localDstDir, client, tmp_file);
                        if (!do_it) {
                           this.logMessage("copy file failed: " + img_dateipfad, LogLevel.MSG);
                           return;
                        }
                     }
                  }
               }

               String textdirPath = this.projectName + "/" + sub_dir;
               this.writeIndexPage(this.projectName, textdirPath, "Bilder", pages, ".html", this.localDstDir, client);
            }

            if (this.isStopped()) {
               return;
            }

            // The start page is considered only when its field is enabled and non-empty. With the
            // start page box unticked, startPageOk stays 1, so no warning is logged and the
            // default index is written.
            int startPageDone = 0;
            String startPageName = "";
            JTextField startPageField = this.localPane.startPageField;
            if (startPageField != null && startPageField.isEnabled()) {
               startPageName = StringUtil.toString(this.localPane.startPageField.getText(), true, "");
            }

            if (startPageName.length() > 0) {
               int startPageOk = 1;
               if (this.isStartPageEnabled()) {
                  startPageOk = 0;
                  // The generated page is looked for in the local destination as
                  // localDstDir/projectName/<name>.html and, if found, is uploaded again as
                  // projectName/index.html. Its .eyt file must not be UNCHECKED. Any failure logs
                  // an error and a warning and falls back to the default index.
                  CheckState chs = CheckState.queryState(this.projectDir + "/" + startPageName + ".eyt", checkMode);
                  if (chs != CheckState.UNCHECKED) {
                     String startPageRef = this.localDstDir + "/" + this.projectName + "/" + startPageName + ".html";
                     if (File_Util.Instance().isFile(startPageRef)) {
                        File localPath = new File(startPageRef);
                        startPageRef = this.projectName + "/index.html";
                        boolean ok = uploadFile(startPageRef, this.localDstDir, client, localPath);
                        this.logMessage("create file: " + startPageRef + ": " + ok, LogLevel.MSG);
                        if (ok) {
                           startPageOk = 1;
                           startPageDone = 1;
                        }
                     }
                  }
               }

               if (startPageOk == 0) {
                  this.logMessage("ERR: Start Seite nicht erstellt: " + startPageName, LogLevel.ERR);
                  this.logMessage("WARN: Erstelle Standard Start Seite...", LogLevel.WARN);
               }
            }

            // no usable start page: write a default index listing the exported folders
            if (startPageDone == 0) {
               // The links point to the index.html of each section whose state is not UNCHECKED,
               // matching the sections exported above. If all six sections are unchecked, the list
               // is empty.
               ArrayList<String> pages = new ArrayList<>();
               if (dd_chs != CheckState.UNCHECKED) {
                  pages.add("<a href=\"" + defaultDocDir + "/index.html\">" + defaultDocDir + "</a>");
               }

               if (pm_chs != CheckState.UNCHECKED) {
                  pages.add("<a href=\"PROZESSMODELLE/index.html\">Prozessmodelle</a>");
               }

               if (pk_chs != CheckState.UNCHECKED) {
                  pages.add("<a href=\"PROZESSKETTEN/index.html\">Prozessketten</a>");
               }

               if (p_chs != CheckState.UNCHECKED) {
                  pages.add("<a href=\"PROZESSE/index.html\">Prozesse</a>");
               }

               if (t_chs != CheckState.UNCHECKED) {
                  pages.add("<a href=\"TEXTE/index.html\">Texte</a>");
               }

               if (b_chs != CheckState.UNCHECKED) {
                  pages.add("<a href=\"BILDER/index.html\">Bilder</a>");
               }

               String pageTitle = "Projekt: " + this.projectName;
               String sitemapFilename = "Projekt: " + this.projectName;
               String label = "Verzeichnisse";
               String indexFilePath = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp_index_tmp.html";
               File indexTmpFile = new File(indexFilePath);
               this.indexWriter.projectId = this.subDir;
               // The temp index is uploaded only if it was generated. A failed upload deletes it
               // and ends the export before the success icon is set.
               boolean ok = this.indexWriter.writeProjectIndex(indexFilePath, pages, ".html", pageTitle, sitemapFilename, label, this.pageFlag);
               if (ok) {
                  String indexRef = this.projectName + "/index.html";
                  this.logMessage("create file: " + indexRef, LogLevel.MSG);
                  ok = uploadFile(indexRef, this.localDstDir, client, indexTmpFile);
                  if (!ok) {
                     this.logMessage("ERR: create file failed: " + indexRef, LogLevel.ERR);
                     indexTmpFile.delete();
                     return;
                  }
               }

               indexTmpFile.delete();
            }

            // Reached when no step above returned early.
            ImageIcon success = ImageMgr.Instance().getImageIcon("/ts/gui/images/Success.gif");
            if (this.historyPane != null) {
               this.historyPane.titleLabel.setIcon(success);
            }

            long time_spent = System.currentTimeMillis() - time0;
            System.out.println("exportImageMap: dauer: " + time_spent + " millis");
         }
      }
   }

   /**
    * Builds a folder index in the shared temp file ET_WebExp_index_tmp.html and uploads it as
    * <pathOfPagesDir>/index.html, deleting the temp file after the upload attempt. A failed upload
    * is logged but not reported to the caller, so the export continues.
    */
   private void writeIndexPage(String projectName, String pathOfPagesDir, String serverDir, List<String> pages, String ext, String localDstDir, FTPClient client) throws Exception {
      String sitemapFilename = "Projekt: " + projectName;
      String pageTitle = "Projekt: " + projectName;
      String label = serverDir;
      String indexFilePath = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp_index_tmp.html";
      File indexTmpFile = new File(indexFilePath);
      this.indexWriter.projectId = this.subDir;
      boolean ok = this.indexWriter.writeFolderIndex(indexFilePath, pages, ext, sitemapFilename, pageTitle, label, true, true, this.pageFlag);
      if (ok) {
         sitemapFilename = pathOfPagesDir + "/index.html";
         this.logMessage("create file: " + sitemapFilename, LogLevel.MSG);
         ok = uploadFile(sitemapFilename, localDstDir, client, indexTmpFile);
         indexTmpFile.delete();
         if (!ok) {
            this.logMessage("ERR: create file failed: " + sitemapFilename, LogLevel.ERR);
         }
      }

   }

   /**
    * Creates parentDirPath/subDirName through createDir and logs the attempt. It returns false
    * after logging an error when createDir reports failure. FTP errors other than the tolerated
    * reply propagate as exceptions.
    */
   private boolean createSubDir(String parentDirPath, String subDirName, String localDstDir, FTPClient client) throws Exception {
      boolean wertBool = false;
      String subDirPath = parentDirPath + "/" + subDirName;
      this.logMessage("create dir: " + subDirPath, LogLevel.MSG);
      boolean wertBool1 = this.createDir(subDirPath, localDstDir, client);
      if (!wertBool1) {
         this.logMessage("ERR: create dir failed: " + subDirPath, LogLevel.ERR);
         return wertBool;
      } else {
         wertBool = true;
         return wertBool;
      }
   }

   /**
    * Recreates a section's selected subfolders below projectName so its files can be written into
    * them. With sub_dir_str null (the document folder), it collects the folders of rooDir itself
    * and drops the root; otherwise FileTreeWalker lists them in DEFAULT mode. In all-references
    * mode the parent folders of the referenced files are used. Repeated parents do no harm,
    * because createDir accepts existing directories.
    */
   protected boolean createDirectories(String rooDir, String sub_dir_str, String localDstDir, FTPClient client) throws Exception {
      boolean wertBool = true;
      String dir_str = null;
      String dst_dateipfad = null;
      List pipeline = null;
      if (sub_dir_str == null) {
         if (this.pageExporter.checkMode == CheckMode.DEFAULT) {
            pipeline = new FileCollector().collect(FilePathUtil.normalizePath(rooDir), false, true);
            // the first entry is the root directory itself
            if (pipeline.size() > 0) {
               pipeline.remove(0);
            }
         } else if (this.pageExporter.checkMode == CheckMode.SINGLEELEMENTALLREFERENCES && this.referencedFiles != null) {
            List<?> paths = this.referencedFiles.get("DOKUMENT");
            int count = paths != null ? paths.size() : 0;
            pipeline = new ArrayList();

            for(int i = 0; i < count; ++i) {
               File path = (File)paths.get(i);
               pipeline.add(path.getParentFile());
            }

         }
      } else if (this.pageExporter.checkMode == CheckMode.DEFAULT && FileTreeWalker.Instance() != null) {
         pipeline = FileTreeWalker.Instance().getDirectories(sub_dir_str, null, true);
      } else if (this.pageExporter.checkMode == CheckMode.SINGLEELEMENTALLREFERENCES && this.referencedFiles != null) {
         List<?> paths = this.referencedFiles.get(sub_dir_str);
         int count = paths != null ? paths.size() : 0;
         pipeline = new ArrayList();

         for(int i = 0; i < count; ++i) {
            File path = (File)paths.get(i);
            pipeline.add(path.getParentFile());
         }

      }

      int count = pipeline != null ? pipeline.size() : 0;

      for(int ix = 0; ix < count; ++ix) {
         // A stop request ends the loop with true; the caller's next isStopped check then ends the
         // export.
         if (this.stopRequested[0]) {
            return wertBool;
         }

         File dateipfad_path = (File)pipeline.get(ix);
         if (dateipfad_path != null) {
            dir_str = File_Util.Instance().getFilePath(dateipfad_path, false, 0);
            CheckState chs;
            // Without an export context, every folder counts as checked.
            if (ExportContext.current == null) {
               chs = CheckState.CHECKED;
            } else {
               chs = CheckState.queryState(dir_str, this.pageExporter.checkMode);
            }

            if (chs != CheckState.UNCHECKED) {
               // Each folder is made relative to projectDir and placed below projectName.
               dir_str = StringUtil.stripLeadingString(dir_str, this.projectDir, true);
               dst_dateipfad = this.projectName + "/" + dir_str;
               this.logMessage("dir create: " + dir_str, LogLevel.MSG);
               boolean wertBool1 = this.createDir(dst_dateipfad, localDstDir, client);
               if (!wertBool1) {
                  this.logMessage("ERR: create dir failed: " + dir_str, LogLevel.ERR);
                  wertBool = false;
                  return wertBool;
               }
            }
         }
      }

      wertBool = true;
      return wertBool;
   }

   /**
    * With a client, the path is created on the server, where a relative path is resolved against
    * the session's current directory; otherwise it is resolved against localDstDir. Locally, an
    * existing directory is accepted as it is, a plain file in its place is deleted first, and
    * mkdirs creates any absent parents.
    */
   private boolean createDir(String remoteDirPath, String localDstDir, FTPClient client) throws Exception {
      boolean wertBool = false;
      if (client != null) {
         int old_code = 0;

         try {
            client.currentDirectory();
            client.createDirectory(remoteDirPath);
         } catch (FTPException ex) {
            // reply code 550 is tolerated, e.g. when the directory already exists
            old_code = ex.getCode();
            if (old_code != 550) {
               throw ex;
            }
         }

         wertBool = true;
      } else {
         File localDirPath = new File(localDstDir, remoteDirPath);
         wertBool = File_Util.Instance().isDirectory(FilePathUtil.toNormalizedPath(localDirPath), false);
         if (wertBool) {
            wertBool = true;
         } else {
            if (File_Util.Instance().isFile(localDirPath.getPath())) {
               File_Util.Instance().deleteFile(localDirPath, 0);
            }

            wertBool = localDirPath.mkdirs();
         }
      }

      return wertBool;
   }

   /**
    * Renders one process model into the fixed temp files _PM_tmp.html and _PM_tmp.png. It uploads
    * them as <name>.html and <name>.png beside dstModPath and returns false if rendering or either
    * upload fails.
    */
   private boolean exportProcessModel(String dstModPath, String localDstDir, FTPClient client, File moddirModelloPath) throws Exception {
      boolean wertBool = false;
      String tmp_path = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp1" + "_PM_tmp.html";
      String png_tmp_path = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp2" + "_PM_tmp.png";
      boolean externe_dateien = true;
      boolean do_it = false;
      String moddirModelloPath_str = moddirModelloPath.getPath();
      // When PM_EXTENSION is 1, models go through createFromProzess with its flag true, whereas
      // exportProcess passes false. Otherwise createFromProzessmodell is used.
      if (GlobalProjectSettings.PM_EXTENSION == 1) {
         do_it = this.pageExporter.createFromProzess(moddirModelloPath_str, tmp_path, png_tmp_path, externe_dateien, this.pageFlag);
      } else {
         do_it = this.pageExporter.createFromProzessmodell(moddirModelloPath_str, tmp_path, png_tmp_path, this.pageFlag);
      }

      if (!do_it) {
         return wertBool;
      } else {
         String dst_dateipfad_noext = File_Util.Instance().removeExtension(dstModPath);
         String html_dateipfad = dst_dateipfad_noext + ".html";
         File tmp_file = new File(tmp_path);
         do_it = uploadFile(html_dateipfad, localDstDir, client, tmp_file);
         if (!do_it) {
            return wertBool;
         } else {
            String png_img_dateipfad = dst_dateipfad_noext + ".png";
            tmp_file = new File(png_tmp_path);
            do_it = uploadFile(png_img_dateipfad, localDstDir, client, tmp_file);
            if (!do_it) {
               wertBool = false;
               return wertBool;
            } else {
               wertBool = true;
               return wertBool;
            }
         }
      }
   }

   /**
    * Static: takes the writer as a parameter and uses no panel state. It renders the chain to temp
    * HTML and PNG paths but uploads only the HTML page, as <name>.html.
    */
   static boolean exportProcessChain(ImageMapWriter exporter, String dstModPath, String localDstDir, boolean pageFlag, FTPClient client, File moddirModelloPath) throws Exception {
      boolean wertBool = false;
      String tmp_path = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp1" + "_PK_tmp.html";
      String png_tmp_path = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp2" + "_PK_tmp.png";
      boolean do_it = exporter.createFromProzesskette(moddirModelloPath.getPath(), tmp_path, png_tmp_path, pageFlag);
      if (!do_it) {
         return wertBool;
      } else {
         String dst_dateipfad_noext = File_Util.Instance().removeExtension(dstModPath);
         String html_dateipfad = dst_dateipfad_noext + ".html";
         File tmp_file = new File(tmp_path);
         do_it = uploadFile(html_dateipfad, localDstDir, client, tmp_file);
         if (!do_it) {
            return wertBool;
         } else {
            wertBool = true;
            return wertBool;
         }
      }
   }

   /**
    * Like exportProcessModel, but it calls createFromProzess with its flag false and uses its own
    * temp names (_P_tmp), so the section kinds do not share temp files.
    */
   static boolean exportProcess(ImageMapWriter exporter, String dstModPath, String localDstDir, boolean pageFlag, FTPClient client, File moddirModelloPath) throws Exception {
      boolean wertBool = false;
      String tmp_path = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp1" + "_P_tmp.html";
      String png_tmp_path = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp2" + "_P_tmp.png";
      boolean fuelleImageMap = false;
      boolean do_it = exporter.createFromProzess(moddirModelloPath.getPath(), tmp_path, png_tmp_path, fuelleImageMap, pageFlag);
      if (!do_it) {
         return wertBool;
      } else {
         String dst_dateipfad_noext = File_Util.Instance().removeExtension(dstModPath);
         String html_dateipfad = dst_dateipfad_noext + ".html";
         File tmp_file = new File(tmp_path);
         do_it = uploadFile(html_dateipfad, localDstDir, client, tmp_file);
         if (!do_it) {
            return wertBool;
         } else {
            String png_img_dateipfad = dst_dateipfad_noext + ".png";
            tmp_file = new File(png_tmp_path);
            do_it = uploadFile(png_img_dateipfad, localDstDir, client, tmp_file);
            if (!do_it) {
               wertBool = false;
               return wertBool;
            } else {
               wertBool = true;
               return wertBool;
            }
         }
      }
   }

   /**
    * Converts a text file, given as a path string, into HTML. It then uploads the common info
    * image from ImageMap_Util.getInfoImagePath as <name>.png beside the page, so every text page
    * gets its own copy of that image.
    */
   static boolean exportTextFile(ImageMapWriter exporter, String dstModPath, String localDstDir, boolean pageFlag, FTPClient client, String moddirModelloPath) throws Exception {
      boolean wertBool = false;
      String tmp_path = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp1" + "_T_tmp.html";
      String png_tmp_path = ImageMap_Util.getInfoImagePath();
      boolean do_it = exporter.createFromText(moddirModelloPath, tmp_path, pageFlag);
      if (!do_it) {
         return wertBool;
      } else {
         String dst_dateipfad_noext = File_Util.Instance().removeExtension(dstModPath);
         String html_dateipfad = dst_dateipfad_noext + ".html";
         File tmp_file = new File(tmp_path);
         do_it = uploadFile(html_dateipfad, localDstDir, client, tmp_file);
         if (!do_it) {
            return wertBool;
         } else {
            String png_img_dateipfad = dst_dateipfad_noext + ".png";
            tmp_file = new File(png_tmp_path);
            do_it = uploadFile(png_img_dateipfad, localDstDir, client, tmp_file);
            if (!do_it) {
               return wertBool;
            } else {
               wertBool = true;
               return wertBool;
            }
         }
      }
   }

   /**
    * Central write step of every export. The whole source file is read into memory, then either
    * uploaded through the client under dateiname or written to localDstDir/dateiname. It returns
    * false only when the bytes cannot be read or a local write throws IOException. Open, close and
    * FTP errors propagate as exceptions.
    */
   static boolean uploadFile(String dateiname, String localDstDir, FTPClient client, File localPath) throws Exception {
      boolean wertBool = false;
      byte[] data = null;
      FileInputStream fileInputStream = new FileInputStream(localPath);
      data = IOUtil.Instance().readBytes(fileInputStream, 0);
      fileInputStream.close();
      if (data == null) {
         return wertBool;
      } else {
         int old_type;
         if (client != null) {
            client.currentDirectory();
            ByteArrayInputStream dataStream = new ByteArrayInputStream(data);
            long startPoint = 0L;
            long size = 0L;
            // The client's transfer type is set to 2 for this upload and then restored to its
            // previous value; the upload starts at offset 0.
            old_type = client.getType();
            client.setType(2);
            client.upload(dateiname, dataStream, startPoint, size, null);
            client.setType(old_type);
            wertBool = true;
         } else {
            File targetDateipath = new File(localDstDir, dateiname);
            // Any existing target file is deleted before a new stream writes the data.
            if (File_Util.Instance().isFile(targetDateipath.getPath())) {
               File_Util.Instance().deleteFile(targetDateipath, 0);
            } else {
               old_type = 0;
            }

            FileOutputStream fileOutputStream = new FileOutputStream(targetDateipath);

            try {
               fileOutputStream.write(data);
               wertBool = true;
            } catch (IOException ex) {
               ex.printStackTrace();
            } finally {
               fileOutputStream.close();
            }

            old_type = 0;
         }

         return wertBool;
      }
   }

   /**
    * Copies a class-path resource out through the temp file ET_WebExp1.tmp, which every call
    * reuses, and uploads it as remoteDir/fileName. Either failure is logged with the paths
    * involved and returns false.
    */
   private boolean copyResourceFile(String classPath, String remoteDir, String fileName, String localDstDir, FTPClient client) throws Exception {
      boolean wertBool = false;
      URL path = this.getClass().getResource(classPath);
      String s = ET_Dir.Instance().getEtTempDir() + "/ET_WebExp1.tmp";
      File tmp_file = new File(s);
      this.logMessage("copy: " + path + " -> " + tmp_file, LogLevel.MSG);
      boolean wertBool1 = File_Util.Instance().copyUrlToFile(path, tmp_file);
      if (!wertBool1) {
         this.logMessage("ERR: create file failed: " + classPath + " -> " + path + " -> " + tmp_file, LogLevel.ERR);
         return wertBool;
      } else {
         String path_dst = remoteDir + "/" + fileName;
         this.logMessage("create file: " + path_dst, LogLevel.MSG);
         wertBool1 = uploadFile(path_dst, localDstDir, client, tmp_file);
         if (!wertBool1) {
            this.logMessage("ERR: create file failed: " + path_dst + " dir: " + localDstDir + " <- " + tmp_file, LogLevel.ERR);
            wertBool = false;
         } else {
            wertBool = true;
         }

         return wertBool;
      }
   }

   /**
    * Returns the stop flag and logs a message when it is set. The flag is not cleared here;
    * doWebExport resets it before the next export.
    */
   private boolean isStopped() {
      if (this.stopRequested[0]) {
         this.logMessage("Operation stopped by user.", LogLevel.MSG);
         return true;
      } else {
         return false;
      }
   }

   /**
    * files.json in the resource folder is read as an array of arrays. Only entries whose first
    * element is "file" count, and the name is taken from index 2 if present, else from index 1.
    * For example, ["file","a.js"] adds a.js, ["file","x","cfg/b.js"] adds cfg/b.js, and
    * ["dir","js"] is ignored. When no array is obtained, the cached list stays empty.
    */
   private Vector<String> loadJsFileList() {
      if (this.jsFileList == null) {
         JSONArray listArray;
         this.jsFileList = new Vector<>();
         listArray = JSON_Util.createJSONArray(IOUtil.Instance().readResourceText("/selrotia/imagemap/js", "files.json", null, 0, false));
         int count = listArray != null ? listArray.length() : 0;

         for(int i = 0; i < count; ++i) {
            JSONArray entry = listArray.optJSONArray(i);
            if (entry != null) {
               String int_type = entry.optString(0, null);
               if (int_type != null && int_type.equals("file")) {
                  String file_name = entry.optString(2, null);
                  if (file_name == null) {
                     file_name = entry.optString(1, null);
                  }

                  if (file_name != null) {
                     this.jsFileList.add(file_name);
                  }
               }
            }
         }
      }

      return this.jsFileList;
   }

   /**
    * Stores only the NewLocation marker in the registry, because the real settings live in the
    * JSON file written by show; setProperties recognises this marker and skips it.
    */
   @Override
   public TsProperties getProperties() {
      TsProperties wert = new TsProperties();
      wert.setString("NewLocation", "webexport_settings.json");
      return wert;
   }

   @Override
   public void setProperties(TsProperties paramProps) {
      if (paramProps == null) {
         return;
      } else if (paramProps.getProperty("NewLocation", "").equals("webexport_settings.json")) {
         // settings have moved to webexport_settings.json
         return;
      } else {
         // Registry data without the marker still uses the prefixed keys Ftp., WS. and WB., and
         // each subset goes to its pane. The web server and browser panes must already exist.
         TsProperties ftpProps = paramProps.getSubset("Ftp.", false, false);
         if (this.ftpPane != null) {
            this.ftpPane.setSettings(ftpProps);
         }

         TsProperties wsProps = paramProps.getSubset("WS.", false, false);
         this.webServerPane.loadProperties(wsProps);
         TsProperties wbProps = paramProps.getSubset("WB.", false, false);
         this.browserPane.loadProperties(wbProps);
      }
   }

   @Override
   public void handleEvent(String id) {
   }

   @Override
   public String getSettingsName() {
      return "Web_Export";
   }

   /**
    * Runs on every project switch and at the end of buildLayout. It refreshes projectDir, proposes
    * the project folder's base name as the FTP subdirectory, shows the canonical project path, and
    * clears pageNotFoundLoaded on the page writer.
    */
   @Override
   public void projectChanged() {
      this.projectDir = SelroTiaProps.Instance().getProjectDir();
      String baseName = File_Util.Instance().getBaseName2(this.projectDir);
      if (this.ftpPane != null) {
         this.ftpPane.subDirField.setText(baseName);
      }

      String canonicalPath = File_Util.Instance().getCanonicalPath(this.projectDir, true, 0);
      String text = SelroTiaMsg.Instance().Get("&Projekt") + ": " + canonicalPath;
      this.projectLabel.setText(text);
      this.pageExporter.pageNotFoundLoaded = false;
   }

   /**
    * Start page handling is active only when the local pane and its start page box exist and the
    * box is ticked.
    */
   private boolean isStartPageEnabled() {
      return this.localPane != null && this.localPane.startPageBox != null && this.localPane.startPageBox.isSelected();
   }

   /**
    * Reads the start page field only while it is editable. With verifyExists, the name is returned
    * only if projectDir/<name>.eyt is a file; otherwise, or for an empty field, the result is
    * null. Without verification, the raw text is returned, possibly empty. For example, start with
    * an existing /p/start.eyt returns start.
    */
   private String getStartPageName(boolean verifyExists) {
      String wert = null;
      String startPageRef = "";
      if (this.localPane.startPageField != null && this.localPane.startPageField.isEditable()) {
         startPageRef = StringUtil.toString(this.localPane.startPageField.getText(), true, "");
      }

      if (verifyExists) {
         if (startPageRef.length() > 0) {
            String path = this.projectDir + "/" + startPageRef + ".eyt";
            if (File_Util.Instance().isFile(path)) {
               wert = startPageRef;
            }
         }
      } else {
         wert = startPageRef;
      }

      return wert;
   }

   /**
    * Asks before emptying the destination and returns whether the export may go on; a directory
    * that does not exist needs nothing. Cancel or closing the dialog returns false, No keeps the
    * contents and returns true, and Yes deletes recursively. If that deletion reports failure, a
    * second dialog decides whether to continue. Continuing runs another deleteDirRecursive call
    * with a different first flag and returns true.
    */
   private boolean cleanUpTargetDir(String targetDirPath) {
      boolean wert = true;
      if (!File_Util.Instance().exists(targetDirPath)) {
         return wert;
      } else {
         String targetDir = File_Util.Instance().getCanonicalPath(targetDirPath, true, 0);
         String targetImportDir = targetDir + File.separator + "*";
         // OptionPaneLabels is reset before and after each dialog, so the Continue and Cancel
         // labels set for the error dialog do not carry over to other dialogs.
         OptionPaneLabels.reset();
         String[] message = new String[]{SelroTiaMsg.Instance().Get("&Zielverzeichnis_vollstaendig_aufraeumen") + " ?", targetDir, "  "};
         ImageMgr.Instance().getImageIcon("/ts/gui/images/Remove_all.gif");
         // Option type 1 is YES_NO_CANCEL_OPTION and message type 2 is WARNING_MESSAGE; the
         // results 0, 1, 2 and -1 mean Yes, No, Cancel and closed.
         int qa = JOptionPane.showConfirmDialog(this, message, Messages.Instance().Get("&Query"), 1, 2, null);
         OptionPaneLabels.reset();
         if (qa == 2 || qa == -1) {
            wert = false;
            return wert;
         } else if (qa == 1) {
            wert = true;
            return wert;
         } else {
            File targetDirPath_path = new File(targetDir);
            this.logMessage("DeleteDirRecursive:" + targetDir + " : Start...", LogLevel.MSG);
            boolean success = File_Util.Instance().deleteDirRecursive(targetDirPath_path, true, false, false, 1);
            this.logMessage("DeleteDirRecursive:" + targetDir + " : Result: " + success, LogLevel.MSG);
            System.out.println("deleteDirRecursive:" + targetDir + ": " + success);
            // The last entry of File_Util's error list is shown in the failure dialog, and the
            // whole list is logged as a warning.
            List dirComp = File_Util.Instance().getErrorList();
            String errMsg = null;
            if (dirComp.size() > 0) {
               errMsg = (String)dirComp.get(dirComp.size() - 1);
            }

            if (dirComp != null && dirComp.size() > 0) {
               System.out.println("deleteDirRecursive:" + targetDir + ": Errors: " + dirComp);
               this.logMessage("DeleteDirRecursive:" + targetDir + " : Errors: " + dirComp, LogLevel.WARN);
            }

            if (!success) {
               OptionPaneLabels.reset();
               OptionPaneLabels.setLabel("yes", Messages.Instance().Get("&Continue"));
               OptionPaneLabels.setLabel("no", Messages.Instance().Get("&Cancel"));
               String[] error = new String[]{Messages.Instance().Get("&Error"), SelroTiaMsg.Instance().Get("&Zielverzeichnis_vollstaendig_aufraeumen"), targetDir};
               if (errMsg != null && errMsg.length() > 0) {
                  error = ArrayUtil.append(error, errMsg);
               }

               // Option type 0 is YES_NO_OPTION and message type 0 is ERROR_MESSAGE. The Yes and
               // No buttons carry the Continue and Cancel labels set above, and any answer other
               // than Yes ends the export.
               int qa2 = JOptionPane.showConfirmDialog(this, error, Messages.Instance().Get("&Query"), 0, 0, null);
               OptionPaneLabels.reset();
               if (qa2 != 0) {
                  wert = false;
                  return wert;
               }
            }

            File_Util.Instance().deleteDirRecursive(targetDirPath_path, false, false, false, 1);
            return wert;
         }
      }
   }
}
