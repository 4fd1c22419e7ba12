package selrotia;

import core.util.TsProperties;

class PropertiesDirChooser
		extends ts.gui.filechooser.FileChooser {

	/**
	 *
	 * @uml.property name="owner"
	 * @uml.associationEnd 
	 */
	final ChooserHost owner;

	
	
	PropertiesDirChooser(
			ChooserHost _owner,
			boolean showFileTree) {

		super(showFileTree);

		owner = _owner;
	}

    @Override
	public void applyProperties(TsProperties p) {
        if (p == null) return;

        super.applyProperties(p);

        String s;

        // Without a stored "CDir" the chooser starts in the SelroTiaUtil default directory; null
        // properties leave the chooser unchanged.
        s = p.getProperty("CDir", null);
        if (s != null) setCurrentDir(s);
        else {
        	s = SelroTiaUtil.Instance().getDefaultDir();
            setCurrentDir(s);
		}
    }

}
