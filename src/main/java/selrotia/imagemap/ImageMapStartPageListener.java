/*
 * Lets the user pick a start page for the owning LocalExportPane through an ExportFileChooser,
 * which is created once and stored on the owner, and writes the chosen path into its start-page
 * field.
 */
package selrotia.imagemap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import selrotia.SelroTiaUtil;
import selrotia.diag.graphedit.ExportFileChooser;

class ImageMapStartPageListener implements ActionListener
{
	/** Besitzer-Dialog */
	final LocalExportPane owner;
	
	/** Erzeugt */
	ImageMapStartPageListener(LocalExportPane exportPane)
	{
		owner = exportPane;
	}
	
	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		System.out.println("auswahl start page");
		
		if(owner.treePane == null)
		{
			owner.treePane = new ExportFileChooser("web-export");
			owner.treePane.setOptions(true, true, true, false, false);
		}		
		int result = owner.treePane.showDialog(owner,null);
		// Only a result of 0 with a non-null selection updates the field; any other result leaves
		// it untouched.
		if (result == 0)
		{
			{
				File selection = owner.treePane.selectedFile;
				if (selection != null)
				{
					String selectedPath = selection.getPath();
					// The path is rewritten from its detected type: the type root is stripped and
					// that type's prefix is put in front, so the field holds a type-prefixed path
					// rather than the absolute file path.
					int type = SelroTiaUtil.detectTypeFromPath(selectedPath);
					String pathPart = SelroTiaUtil.stripTypeRoot(selectedPath, type, true, "");
					String docRootPath = SelroTiaUtil.convertTypeToTypeStr(type, "");
					String fullPath = SelroTiaUtil.getTypePrefix(docRootPath, "") + pathPart;
					owner.startPageField.setText(fullPath);
				}
			}
		}
	}
}
