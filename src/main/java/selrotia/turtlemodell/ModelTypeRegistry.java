package selrotia.turtlemodell;

import core.util.File_Util;
import core.util.TsProperties;

import selrotia.SelroTiaProps;
import selrotia.SelroTiaSettings;
import selrotia.SelroTiaUtil;

/**
 * The turtle model types of the current project, from its properties: TURTLEMODELL.DIR (the
 * model's folder within the folder of each type), TURTLEMODELL.SUFFIX and TURTLEMODELL.TEMPLATE (a
 * process file, relative to the project's cfg folder). A type is enabled with feature C and an
 * existing template.
 */
class ModelTypeRegistry
{
	/**
	 * @param type 200 processes, 100 process chains or 500 process models
	 * @return null for another type or when no model folder is set
	 */
	static ModelType get(int type)
	{
		TsProperties props = SelroTiaProps.Instance().getProjectProps();
		String dir = props.getProperty("TURTLEMODELL.DIR", null);
		String root = type == 200 || type == 100 || type == 500 ? SelroTiaUtil.getRootPath(type, null) : null;
		if (root == null || dir == null || dir.length() < 1)
			return null;
		ModelType mt = new ModelType();
		mt.rootDir = root + "/" + dir;
		mt.suffix = props.getProperty("TURTLEMODELL.SUFFIX", "");
		mt.templatePath = SelroTiaProps.Instance().getProjectCfgDir() + "/"
				+ props.getProperty("TURTLEMODELL.TEMPLATE", "");
		mt.enabled = SelroTiaSettings.isFeatureC() && File_Util.Instance().isFile(mt.templatePath);
		return mt;
	}
}
