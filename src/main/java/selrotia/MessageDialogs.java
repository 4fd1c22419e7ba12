/*
 * Static helpers that put a localized heading in front of the given file names. They either show
 * the list through the inherited showMessages or ask a yes/no overwrite question and return the
 * choice. The lists from toList must accept insertion at index 0.
 */
package selrotia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import ts.gui.window.MessageBoxes;

public final class MessageDialogs extends MessageBoxes
{

    public static void showLockedMessage(Component parent)
    {

        List msgLst = new ArrayList();
        msgLst.add(SelroTiaMsg.Instance().Get("&Uebernehmen_gesperrt"));

        showMessages(parent, msgLst);
    }

    public static void showSaveError(Component parent, String... fileName)
    {
        List msgLst = toList(fileName);
        // The heading goes to index 0, so showSaveError(p, "a.eyt", "b.eyt") shows the heading,
        // then a.eyt, then b.eyt.
        msgLst.add(0, SelroTiaMsg.Instance().Get("&Datei_konnte_nicht_gespeichert_werden"));
        showMessages(parent, msgLst);
    }

    public static void showOpenError(Component parent, String... fileName)
    {
        List msgLst = toList(fileName);
        msgLst.add(0, SelroTiaMsg.Instance().Get("&error.Datei_kann_nicht_geoeffnet_werden"));
        showMessages(parent, msgLst);
    }

    public static void showIoError(
    		Component parent,
    		int errCode,
    		String... fileName)
    {
        List msgLst = toList(fileName);
        // The error text for errCode comes first, the file names next, and a closing phrase last.
        msgLst.add(0, SelroTiaUtil.Instance().getErrorMessage(errCode, null));
        msgLst.add(SelroTiaMsg.Instance().Get("&konnte_nicht_geoeffnet_werden"));
        showMessages(parent, msgLst);
    }

    public static int askOverwrite(Component parent, String... fileName)
    {
        List msgLst = toList(fileName);

        msgLst.add(0, SelroTiaMsg.Instance().Get("&saveas.Datei_existiert_bereits"));
        msgLst.add(SelroTiaMsg.Instance().Get("&saveas.Ueberschreiben?"));

        Object message[] = msgLst.toArray(new Object[msgLst.size()]);

        // DialogState.update is called on both sides of the modal dialog.
        ts.gui.DialogState.update();
        int opt = JOptionPane.showConfirmDialog(
                parent,
                message,
                ts.gui.Messages.Instance().Get("&Query"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
                , null);
        ts.gui.DialogState.update();

        // The JOptionPane result, such as YES_OPTION or NO_OPTION, or CLOSED_OPTION when the
        // window is closed.
        return opt;
    }


    public static int askOverwriteNamed(Component parent, final String NAME, String... fileName)
    {
        List msgLst = toList(fileName);

        // The caller's NAME replaces the fixed heading that askOverwrite uses.
        msgLst.add(0, NAME);
        msgLst.add(SelroTiaMsg.Instance().Get("&saveas.Ueberschreiben?"));

        Object message[] = msgLst.toArray(new Object[msgLst.size()]);

        ts.gui.DialogState.update();
        int opt = JOptionPane.showConfirmDialog(
                parent,
                message,
                ts.gui.Messages.Instance().Get("&Query"),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
                , null);
        ts.gui.DialogState.update();

        return opt;
    }


}
