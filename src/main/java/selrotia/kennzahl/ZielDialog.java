/*
 * Option pane that remembers its owning ZielEditPane and passes every other argument unchanged to
 * ExtOptionPane.
 */
package selrotia.kennzahl;

import javax.swing.Icon;

import ts.gui.ExtOptionPane;

class ZielDialog extends ExtOptionPane
{
	final ZielEditPane owner;

	ZielDialog(ZielEditPane owner, Object message, int messageType, int optionType, Icon icon, Object[] options, Object initialValue)
	{
		super(message, messageType, optionType, icon, options, initialValue);
		this.owner = owner;
	}
}
