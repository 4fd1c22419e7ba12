/*
 * Dialog tied to a GraphDialog that checks the owner's input before accepting it. OK runs
 * owner.validateInput: 0 commits and hides the dialog, -1 and -3 each show their own error
 * message, any other code shows a message with empty text. In read-only mode moving, resizing and
 * closing are switched off and OK only shows the locked message. On opening, the text in the
 * owner's "GRAPH.TEXT" scroll pane is selected and focused.
 */
package selrotia.texteditor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.text.JTextComponent;

import ts.gui.window.BaseDialog;
import ts.gui.window.MessageBoxes;

import selrotia.SelroTiaMsg;
import selrotia.SelroTia_Version_Mgr;
import selrotia.MessageDialogs;

class ValidatingEditDialog extends BaseDialog
    {
    // zugehöriger GraphDialog
    final GraphDialog owner;

    ValidatingEditDialog(GraphDialog graph, Frame frame)
	{
	super(frame);
	owner = graph;
	init();
	}

    ValidatingEditDialog(GraphDialog graph, Dialog dialog)
	{
	super(dialog);
	owner = graph;
	init();
	}

    private final void init()
	{
	buildLayout();
	// readOnly? keine Aktion möglich!!
	if(SelroTia_Version_Mgr.Instance().isReadOnly())
	    {
	    this.setResizeEnabled(false);
	    this.setMoveEnabled(false);
	    this.setCloseEnabled(false);
	    }
	}

    @Override
    public void onOk()
	{
	// Read- Only??
	if(SelroTia_Version_Mgr.Instance().isReadOnly())
	    {
	    MessageDialogs.showLockedMessage(this);
	    return;
	    }
	//
	int rc = owner.validateInput();
	if(rc == 0)
	    {
	    commit();
	    setVisible(false);
	    }
	else
	    if(rc == -1)
		{
		MessageBoxes.showError(this, new String[]
			{SelroTiaMsg.Instance().Get("&error.Text_Anzahl_Zeichen")}
		       );
		}
	    else
		if(rc == -3)
		    {
		    MessageBoxes.showError(this, new String[]
			    {SelroTiaMsg.Instance().Get("&error.Properties_Anzahl_Zeichen")}
				  );
		    }
		else
		    {
		    MessageBoxes.showError(this, new String[]
			    {""}
				  );
		    }
	}

    @Override
    protected void onOpened()
	{
	// Acts only when the owner's "GRAPH.TEXT" entry is a scroll pane whose view is a text
	// component; otherwise opening does nothing.
	Object obj = owner.graph.get("GRAPH.TEXT");
	if(obj instanceof JScrollPane)
	    {
	    JViewport vp = ((JScrollPane)obj).getViewport();
	    Component vpView = vp != null ? vp.getView() : null;
	    if(vpView instanceof JTextComponent)
		{
		JTextComponent textComp = ((JTextComponent)vpView);
		// den Text komplett markieren
		textComp.selectAll();
		textComp.requestFocusInWindow();
		}
	    }
	}
    }
