/*
 * Formats a table cell holding a File as a display path built from the file's base path, shows "-"
 * while the global hide-paths flag is set, and shows an empty string for a null cell.
 */
package selrotia.searchresources;

import java.io.File;

import ts.tables.table0.tablecellrenderer0.FormattingRenderer;
import core.util.BooleanUtil;
import core.util.File_Util;

public class FilePathRenderer extends FormattingRenderer {

    /**
     * {@inheritDoc}
     */
    @Override
    public String formatValue(Object value) {

        // The hide-paths flag is tested before the null check, so while paths are hidden even
        // empty cells show "-".
        if (BooleanUtil.isTrue(File_Util.hidePaths))return "-";

        if (value==null){
            return "";
        }

        File file = (File) value;
        File_Util file_Util = File_Util.Instance();

        String basePath = file_Util.getBasePath(file);

        return File_Util.toDisplayPath(basePath, "");
    }

}
