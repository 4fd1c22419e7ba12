/*
 * Loads the report header logo named by the project property REPORT.HEADER.ICON, whose value is an
 * image path that may be followed by ';' and a percent scale. The icon method resolves the path
 * through ImageUtil against the project's cfg folder. The PDF method resolves a relative path
 * under <projectdir>/cfg and then applies the scale. Both return null when the property is unset
 * or empty.
 */
package selrotia.util;

import com.lowagie.text.Image;

import java.io.File;

import javax.swing.ImageIcon;

import core.util.File_Util;
import core.util.ImageUtil;
import core.util.NumberParser;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.SelroTiaProps;

public final class PdfImageUtil {
  
  
  public static ImageIcon fetchReportHeaderLogoImageIcon() {
    
    ImageIcon retVar = null;
    
    String s = SelroTiaProps.Instance().getProjectProps().getProperty("REPORT.HEADER.ICON", null);
    
    if (s==null || s.length()<1) {
      return retVar;
    }
    
    // Only the path, before an optional ";<scale>%".
    s = StringUtil.split(s, ";")[0].trim();
    
    retVar = ImageUtil.loadImageIcon(s, (SelroTiaProps.Instance().getProjectDir() + "/cfg"));
    
    return retVar;
  }
  
  
  public static Image loadReportHeaderLogoImage() {
    
    Image retVar = null;
    
    TsProperties projprops = SelroTiaProps.Instance().getProjectProps();
    
    String propkey = "REPORT.HEADER.ICON";
    
    String s = projprops.getProperty(propkey, null);
    
    if (s==null || s.length()<=0) {
      return retVar;
    }
    
    // "<image path>;<scale in percent>"
    String[] ssa = StringUtil.split(s, ";");
    
    String imgpath = null;
    
    if (ssa!=null && ssa.length>0) {
      imgpath = StringUtil.toString(ssa[0], true, null);
    } else {
      imgpath = s;
    }
    
    // A relative path is taken from the project's cfg folder, e.g. "logo.png" becomes
    // <projectdir>/cfg/logo.png.
    if (!new File(imgpath).isAbsolute()) {
      imgpath = SelroTiaProps.Instance().getProjectDir() + "/cfg/" + imgpath;
    }
    
    // A missing file gives null before the PDF library tries to load it.
    if (!File_Util.Instance().isExistingFile(imgpath)) {
      
      return retVar;
    }
    
    boolean is_ok = false;
    
    try {
      
      Image pdfimage = Image.getInstance(imgpath);
      retVar = pdfimage;
      
      pdfimage.getPlainWidth();
      pdfimage.getPlainHeight();
      
      pdfimage.getScaledWidth();
      pdfimage.getScaledHeight();
      
      if (ssa!=null && ssa.length>1) {
        
        String s_scale = ssa[1];
        
        // The scale is used only when the second part contains '%'; e.g. "logo.png;50%" parses to
        // 50, and scalePercent(50) halves the image size.
        if (StringUtil.contains(s_scale, '%')) {
          
          Number nobj = NumberParser.parse("0'%'", s_scale, null, null);
          
          if (nobj != null) {
            pdfimage.scalePercent(nobj.floatValue());
            
            pdfimage.getPlainWidth();
            pdfimage.getPlainHeight();
            
            pdfimage.getScaledWidth();
            pdfimage.getScaledHeight();
          }
        }
      }
      
      is_ok = true;
      
    } catch (Exception exc) {
      
      // Failures are only printed. If loading succeeded and scaling failed, the unscaled image is
      // still returned; if loading failed, the result is null.
      System.out.println("ERR_164725461868b.catched: " + exc);
    }
    
    return retVar;
  }
}
