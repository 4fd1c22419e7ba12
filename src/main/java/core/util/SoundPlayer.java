/*
 * Plays Swing audio-feedback cues on demand by firing the action that each cue key names in a
 * component's ActionMap. A single shared instance is built lazily, and initSounds fills a sorted
 * map from cue key to a row of key, component and ActionEvent. playSound looks a row up and runs
 * the matching action, and playAll runs every cue in key order with pauses between them.
 */
package core.util;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class SoundPlayer {

    /**
     * Maps each cue key to its Object[] row {key, component, event}. The TreeMap keeps the keys
     * sorted for playAll.
     */
    private Map sounds = new TreeMap();

    private static SoundPlayer instance;

    /**
     * Creates and fills the instance on the first call only, and later calls return the same
     * object.
     */
    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
            instance.initSounds();
        }
        return instance;
    }

    private SoundPlayer() {
    }

    private final void initSounds() {
        JOptionPane optionPane = new JOptionPane();
        // One placeholder component and event is built per component type. For example, all five
        // InternalFrame cues share the same frame and event.
        ActionEvent optionPaneEvent = new ActionEvent(optionPane, ActionEvent.ACTION_PERFORMED, "playsound");

        JInternalFrame internalFrame = new JInternalFrame();
        ActionEvent internalFrameEvent = new ActionEvent(internalFrame, ActionEvent.ACTION_PERFORMED, "playsound");

        JCheckBoxMenuItem checkBoxMenuItem = new JCheckBoxMenuItem();
        ActionEvent checkBoxMenuItemEvent = new ActionEvent(checkBoxMenuItem, ActionEvent.ACTION_PERFORMED, "playsound");

        JMenuItem menuItem2 = new JMenuItem();
        ActionEvent menuItemEvent2 = new ActionEvent(menuItem2, ActionEvent.ACTION_PERFORMED, "playsound");

        JPopupMenu popupMenu = new JPopupMenu();
        ActionEvent popupMenuEvent = new ActionEvent(popupMenu, ActionEvent.ACTION_PERFORMED, "playsound");

        JRadioButtonMenuItem radioButtonMenuItem = new JRadioButtonMenuItem();
        ActionEvent radioButtonMenuItemEvent = new ActionEvent(radioButtonMenuItem, ActionEvent.ACTION_PERFORMED, "playsound");

        Object[][] dat = {
                {"CheckBoxMenuItem.commandSound", checkBoxMenuItem, checkBoxMenuItemEvent},

                {"InternalFrame.closeSound", internalFrame, internalFrameEvent},
                {"InternalFrame.maximizeSound", internalFrame, internalFrameEvent},
                {"InternalFrame.minimizeSound", internalFrame, internalFrameEvent},
                {"InternalFrame.restoreDownSound", internalFrame, internalFrameEvent},
                {"InternalFrame.restoreUpSound", internalFrame, internalFrameEvent},

                {"MenuItem.commandSound", menuItem2, menuItemEvent2},

                {"OptionPane.errorSound", optionPane, optionPaneEvent},
                {"OptionPane.informationSound", optionPane, optionPaneEvent},
                {"OptionPane.questionSound", optionPane, optionPaneEvent},
                {"OptionPane.warningSound", optionPane, optionPaneEvent},

                {"PopupMenu.popupSound", popupMenu, popupMenuEvent},

                {"RadioButtonMenuItem.commandSound", radioButtonMenuItem, radioButtonMenuItemEvent},


        };
        for (int i = 0; i < dat.length; i++) {
            String key = (String) dat[i][0];
            sounds.put(key, dat[i]);
        }

    }

    public void playSound(final String key) {
        // An unknown key, a missing ActionMap or no action bound under the key each make this call
        // do nothing.
        Object[] uids = (Object[]) sounds.get(key);
        if (uids != null) {
            String actionCommand = (String) uids[0];
            JComponent jc = (JComponent) uids[1];
            ActionEvent ae = (ActionEvent) uids[2];
            ActionMap am = jc.getActionMap();
            // The cue key itself is the action name looked up in the component's ActionMap.
            Action action = am != null ? am.get(actionCommand) : null;
            if (action != null) {
                action.actionPerformed(ae);
            }
        }
    }

    public void playAll() {
        int pause = 0;
        // With the 13 cues defined above, this sleeps 2000 ms before every cue except the first
        // and once more after the last, which is 13 sleeps, or 26 seconds, in total.
        for (Iterator iterator = sounds.values().iterator(); iterator.hasNext(); ) {
            Object[] uids = (Object[]) iterator.next();
            if (pause > 0) {
                ThreadUtil.sleepQuietly(2000L);
            }
            String key = (String) uids[0];
            System.out.println("play: " + key);
            playSound(key);
            pause++;
        }
        ThreadUtil.sleepQuietly(2000L);
    }

}
