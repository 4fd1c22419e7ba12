/*
 * Prints the graph as a grid of pages. The print method rejects page indices at or beyond amount
 * and moves the origin to the printable area. printPage then clips to one page-sized cell and
 * shifts the scaled graph so that only that page's part falls inside the cell.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

class GraphPrintable
      implements Printable
{
  
  final GraphController pane;
  
  
  final int amount;
  
  
  
  GraphPrintable(GraphController pane, int amount) 
  {
    this.pane = pane;
    this.amount = amount;
  }
  
  
  
  
  @Override
  public int print(Graphics g, PageFormat format, int pageIndex) 
         throws PrinterException
  {
    Graphics2D g2 = (Graphics2D) g;
    
    if (pageIndex >= amount) {
      return Printable.NO_SUCH_PAGE;
    }
    
    g2.translate(format.getImageableX(), format.getImageableY());
    
    printPage(g2, format, pageIndex);
    
    return Printable.PAGE_EXISTS;
  }
  
  
  
  public void printPage(Graphics2D g2, PageFormat format, int pageIndex) 
  {
    int cols    = pane.getPageColumns();
    // Pages are counted row by row. For example, with 3 columns, page 4 is row 1, column 1.
    int Row = pageIndex / cols;
    int col = pageIndex % cols;
    
    // The cell size comes from the controller's own pageFormat, not from the format the printer
    // passes in.
    double width  = pane.pageFormat.getImageableWidth();
    double height = pane.pageFormat.getImageableHeight();
    
    g2.clip(new Rectangle2D.Double(0, 0, width, height));
    
    g2.translate(-col * width, -Row * height);
    
    // Scaling happens after the page shift, and the origin shift happens after scaling. The page
    // offset is therefore in printed units, while the graph origin is in graph units.
    g2.scale((float) pane.scale, (float) pane.scale);
    g2.translate((float)-pane.origin.getX(), (float)-pane.origin.getY());
    
    g2.setColor(Color.black);
    g2.setBackground(Color.white);
    
    pane.graphRenderer.drawGraph(g2, null, true);
  }
  
}
