/*
 * Static helpers for diagram nodes. They translate node type names such as "Diamond_Node" into
 * integer codes and back, turn a node's bounds into the Java2D outlines drawn for its type, and
 * read or convert node properties: text, id, number, references and the NODE.VWZ values. The two
 * lookup maps are filled once in the static initializer and shared by both convertNodeCType
 * overloads. getShapes reads the node's integer type code and hands off to one private builder per
 * shape family; each builder reads the current bounds and the static NODE_FOLD_WIDTH at call time.
 * Text access goes through the RTF_Util singleton, and drawNodeProperty paints a small label on a
 * node's top-left corner only when the version manager reports editor mode.
 */
package selrotia.diag.node;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import core.util.MapUtil;
import core.util.MapUtil.IgnoreCase_String_Map;
import core.util.NumberUtil;
import core.util.PropertiesUtil;
import core.util.StringUtil;

import ts.gui.graphic.Geom_Util;
import ts.gui.jpattern.ColorConstants;

import selrotia.IdProperty_Array;
import selrotia.RefPath;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.graph.Graph;
import selrotia.rtf.rtfeditor.RTF_Util;

/**
 * Every member is static, so the class is used without instances; the only mutable shared state is
 * NODE_FOLD_WIDTH and the label font.
 */
public final class Node_Util {

    //Standardisierte Größe (Breite und Höhe) eines Nodes
    public static final int DEFAULT_NODE_WIDTH = 60;
    public static final int DEFAULT_NODE_HEIGHT = 40;
    //ctype|type Werte
    public static final int Rect_Node_CType = 1;
    public static final int RoundRect_Node_CType = 2;
    public static final int Diamond_Node_CType = 3;

    /**
     * The four RectDown codes 40 to 43 choose the side that carries the pointed tip: S is south
     * (bottom), E is east (right), N is north (top) and W is west (left).
     * create_RectDown_Node_Shapes dispatches on them.
     */
    public static final int RectDownS_Node_CType = 40;
    public static final int RectDownE_Node_CType = 41;
    public static final int RectDownN_Node_CType = 42;
    public static final int RectDownW_Node_CType = 43;

    public static final int DB_Node_CType = 5;
    public static final int Document_Node_CType = 6;
    public static final int Circle_Node_CType = 10;
    public static final int WKD_Node_CType = 11;
    public static final int WKDU_Node_CType = 12;
    public static final int Table_Node_CType = 7;
    public static final int Text_Node_CType = 8;
    public static final int Image_Node_CType = 9;
    public static final int Note_Node_CType = 25;
    /**
     * This code has no entry in either lookup map below, so its name does not resolve to 300 and
     * convertNodeCType(300) returns "Rect_Node"; getShapes handles it in the default branch with
     * the bounds rectangle.
     */
    public static final int Point_Node_CType = 300;
    //Map CType Name -> Int
    private static final Map type2intMap = new IgnoreCase_String_Map();
    //Map Int -> CType Name
    private static final Map<Integer, String> int2typeMap = new HashMap<Integer, String>();
    //Eselsohr-Größe bei Notizzettel        
    private static final int Note_FOLD_X = 10;
    private static final int Note_FOLD_Y = 10;
    public static final int NODE_FOLD_WIDTH_DEFFAULT = 8;
    /**
     * Public and not final, so any caller can change the tip and notch depth. The WKD and RectDown
     * builders read it each time they run, which means a change shows up in shapes built
     * afterwards but not in arrays already returned.
     */
    public static int NODE_FOLD_WIDTH = NODE_FOLD_WIDTH_DEFFAULT;
    static {
        //Diese Strings entsprechen den Namenskonventionen im Projekt
        final String Rect_Node_CTypeString = "Rect_Node";
        // Each block registers one name/code pair in both directions, and the two maps must stay
        // in step. A new node type needs a constant, a pair here and, if it has its own outline, a
        // case in getShapes.
        final Integer Rect_Node_CTypeInt = Rect_Node_CType;
        type2intMap.put(Rect_Node_CTypeString, Rect_Node_CTypeInt);
        int2typeMap.put(Rect_Node_CTypeInt, Rect_Node_CTypeString);

        final String RoundRect_Node_CTypeString = "RoundRect_Node";
        final Integer RoundRect_Node_CTypeInt = RoundRect_Node_CType;
        type2intMap.put(RoundRect_Node_CTypeString, RoundRect_Node_CTypeInt);
        int2typeMap.put(RoundRect_Node_CTypeInt, RoundRect_Node_CTypeString);

        final String Diamond_Node_CTypeString = "Diamond_Node";
        final Integer Diamond_Node_CTypeInt = Diamond_Node_CType;
        type2intMap.put(Diamond_Node_CTypeString, Diamond_Node_CTypeInt);
        int2typeMap.put(Diamond_Node_CTypeInt, Diamond_Node_CTypeString);

        final String RectDownS_Node_CTypeString = "RectDownS_Node";
        final Integer RectDownS_Node_CTypeInt = RectDownS_Node_CType;
        type2intMap.put(RectDownS_Node_CTypeString, RectDownS_Node_CTypeInt);
        int2typeMap.put(RectDownS_Node_CTypeInt, RectDownS_Node_CTypeString);

        final String RectDownE_Node_CTypeString = "RectDownE_Node";
        final Integer RectDownE_Node_CTypeInt = RectDownE_Node_CType;
        type2intMap.put(RectDownE_Node_CTypeString, RectDownE_Node_CTypeInt);
        int2typeMap.put(RectDownE_Node_CTypeInt, RectDownE_Node_CTypeString);

        final String RectDownN_Node_CTypeString = "RectDownN_Node";
        final Integer RectDownN_Node_CTypeInt = RectDownN_Node_CType;
        type2intMap.put(RectDownN_Node_CTypeString, RectDownN_Node_CTypeInt);
        int2typeMap.put(RectDownN_Node_CTypeInt, RectDownN_Node_CTypeString);

        final String RectDownW_Node_CTypeString = "RectDownW_Node";
        final Integer RectDownW_Node_CTypeInt = RectDownW_Node_CType;
        type2intMap.put(RectDownW_Node_CTypeString, RectDownW_Node_CTypeInt);
        int2typeMap.put(RectDownW_Node_CTypeInt, RectDownW_Node_CTypeString);

        final String DB_Node_CTypeString = "DB_Node";
        final Integer DB_Node_CTypeInt = DB_Node_CType;
        type2intMap.put(DB_Node_CTypeString, DB_Node_CTypeInt);
        int2typeMap.put(DB_Node_CTypeInt, DB_Node_CTypeString);

        final String Document_Node_CTypeString = "Document_Node";
        final Integer Document_Node_CTypeInt = Document_Node_CType;
        type2intMap.put(Document_Node_CTypeString, Document_Node_CTypeInt);
        int2typeMap.put(Document_Node_CTypeInt, Document_Node_CTypeString);

        final String Circle_Node_CTypeString = "Circle_Node";
        final Integer Circle_Node_CTypeInt = Circle_Node_CType;
        type2intMap.put(Circle_Node_CTypeString, Circle_Node_CTypeInt);
        int2typeMap.put(Circle_Node_CTypeInt, Circle_Node_CTypeString);

        final String WKD_Node_CTypeString = "WKD_Node";
        final Integer WKD_Node_CTypeInt = WKD_Node_CType;
        type2intMap.put(WKD_Node_CTypeString, WKD_Node_CTypeInt);
        int2typeMap.put(WKD_Node_CTypeInt, WKD_Node_CTypeString);

        final String WKDU_Node_CTypeString = "WKDU_Node";
        final Integer WKDU_Node_CTypeInt = WKDU_Node_CType;
        type2intMap.put(WKDU_Node_CTypeString, WKDU_Node_CTypeInt);
        int2typeMap.put(WKDU_Node_CTypeInt, WKDU_Node_CTypeString);

        final String Table_Node_CTypeString = "Table_Node";
        final Integer Table_Node_CTypeInt = Table_Node_CType;
        type2intMap.put(Table_Node_CTypeString, Table_Node_CTypeInt);
        int2typeMap.put(Table_Node_CTypeInt, Table_Node_CTypeString);

        final String Text_Node_CTypeString = "Text_Node";
        final Integer Text_Node_CTypeInt = Text_Node_CType;
        type2intMap.put(Text_Node_CTypeString, Text_Node_CTypeInt);
        int2typeMap.put(Text_Node_CTypeInt, Text_Node_CTypeString);

        final String Image_Node_CTypeString = "Image_Node";
        final Integer Image_Node_CTypeInt = Image_Node_CType;
        type2intMap.put(Image_Node_CTypeString, Image_Node_CTypeInt);
        int2typeMap.put(Image_Node_CTypeInt, Image_Node_CTypeString);

        final String Note_Node_CTypeString = "Note_Node";
        final Integer Note_Node_CTypeInt = Note_Node_CType;
        type2intMap.put(Note_Node_CTypeString, Note_Node_CTypeInt);
        int2typeMap.put(Note_Node_CTypeInt, Note_Node_CTypeString);
    }

    /**
     * Looks up the name after StringUtil.trim. It returns -1 for null, empty or unregistered
     * names; for example "Diamond_Node" gives 3 and "Foo" gives -1.
     */
    public static int convertNodeCType(String sCType) {
        int nCType = -1;
        final String cctype = StringUtil.trim(sCType);

        if (cctype == null || cctype.length() < 1) {
            return nCType;
        }

        // The map is untyped, so the value is cast back to Integer; only Integers are ever put
        // into it by the static block.
        final Integer i = (Integer) type2intMap.get(cctype);

        if (i == null) {
            return nCType;
        }

        nCType = i;

        return nCType;
    }

    /**
     * Unregistered codes fall back to "Rect_Node" rather than null, including the -1 that the
     * string overload returns for unknown names. A round trip of "Foo" therefore ends as
     * "Rect_Node".
     */
    public static String convertNodeCType(int nCType) {
        String sCType = "Rect_Node";

        final Integer i = nCType;

        final Object o = int2typeMap.get(i);

        if (o == null) {
            return sCType;
        }

        sCType = o.toString();

        return sCType;
    }

    /**
     * Only Basic_Node instances are asked for NODE.CTYPE from their property map. Any other node
     * class, or a missing property, yields defaultNodeCType, which callers here pass as null to
     * detect absence. The returned string is not checked against the registered names.
     */
    public static String getNodeCTypeString(final Node node, final String defaultNodeCType) {
        String sCType = defaultNodeCType;
        if (node instanceof Basic_Node) {
            final Basic_Node basicNode = (Basic_Node) node;
            final Map nodeProperties = basicNode.getNodeProps();
            final String retNodeCType = MapUtil.evalTo_String(nodeProperties, "NODE.CTYPE", null);
            if (retNodeCType != null) {
                sCType = retNodeCType;
            }
        }
        return sCType;
    }

    /**
     * Accepts any object and is true only for a Node whose NODE.CTYPE starts with "RectDown",
     * compared case-sensitively. A WKDU_Node uses the east RectDown outline in getShapes but is
     * not reported here.
     */
    public static boolean is_RectDown_Node(final Object shapeObject) {
        boolean isDRNode = false;
        if (shapeObject instanceof Node) {

            final Node node = (Node) shapeObject;
            final String nodeCTypeString = getNodeCTypeString(node, null);

            if (nodeCTypeString == null) {
                return isDRNode;
            }

            if (nodeCTypeString.startsWith("RectDown")) {
                isDRNode = true;
            }
        }
        return isDRNode;
    }

    /**
     * Exact, case-sensitive comparison with "RoundRect_Node". A null node or a missing type gives
     * false.
     */
    public static boolean is_RoundRect_Node_CType(final Node node) {
        boolean isRRNode = false;
        if (node == null) {
            return isRRNode;
        }

        final String ctype = getNodeCTypeString(node, null);

        if (ctype == null) {
            return isRRNode;
        }

        if ("RoundRect_Node".equals(ctype)) {
            isRRNode = true;
        }
        return isRRNode;
    }

    /**
     * Chooses the outline by integer type code. Index 0 always holds the main outline; DB and Note
     * nodes add a second shape at index 1. A null node returns null. A non-null node always gets
     * at least one shape, because a null builder result becomes a one-element array holding the
     * getBoundsRef rectangle.
     */
    public static Shape[] getShapes(final Basic_Node basic_node) {
        Shape shapes[] = null;

        if (basic_node == null) {
            return shapes;
        }

        switch (basic_node.getNodeCTypeInt()) {
            // Plain rectangles need no builder; the null is replaced by the bounds rectangle after
            // the switch.
            case Rect_Node_CType:
                shapes = null;
                break;
            case RoundRect_Node_CType:
                shapes = create_RoundRect_Node_Shapes(basic_node);
                break;
            case Diamond_Node_CType:
                shapes = create_Diamond_Node_Shapes(basic_node);
                break;
            case RectDownS_Node_CType:
                shapes = create_RectDown_Node_Shapes(basic_node, RectDownS_Node_CType);
                break;
            case RectDownE_Node_CType:
                shapes = create_RectDown_Node_Shapes(basic_node, RectDownE_Node_CType);
                break;
            case RectDownN_Node_CType:
                shapes = create_RectDown_Node_Shapes(basic_node, RectDownN_Node_CType);
                break;
            case RectDownW_Node_CType:
                shapes = create_RectDown_Node_Shapes(basic_node, RectDownW_Node_CType);
                break;
            case DB_Node_CType:
                shapes = create_DB_Node_Shapes(basic_node);
                break;
            case Document_Node_CType:
                shapes = create_Document_Node_Shapes(basic_node);
                break;
            case Circle_Node_CType:
                shapes = create_Circle_Node_Shapes(basic_node);
                break;
            case WKD_Node_CType:
                shapes = create_WKD_Node_Shapes(basic_node);
                break;
            case WKDU_Node_CType:
                // WKDU nodes reuse the east-pointing RectDown outline, not the WKD outline, which
                // also has a notch on its left edge.
                shapes = create_RectDown_Node_Shapes(basic_node, RectDownE_Node_CType);
                break;
            case Note_Node_CType:
                shapes = create_Note_Node_Shapes(basic_node);
                break;
            default:
                //Alle anderen Typen verwenden die Bounds als Shape
                shapes = null;
                break;
        }
        if (shapes == null) {
            final Rectangle2D shape = basic_node.getBoundsRef();
            shapes = new Shape[]{shape};
        }
        return shapes;
    }

    /**
     * Shape 0 is the sheet with its top-right corner cut diagonally, Note_FOLD_X wide and
     * Note_FOLD_Y high. Shape 1 is the triangle of the folded corner. For bounds (0,0,60,40) the
     * sheet runs (0,0),(50,0),(60,10),(60,40),(0,40) and the fold is (50,0),(60,10),(50,10).
     */
    private static Shape[] create_Note_Node_Shapes(final Basic_Node basic_node) {
        if (basic_node == null) {
            return null;
        }

        final Shape[] shapes = new Shape[2];

        final Rectangle2D bounds = basic_node.getBoundsRef();

        final double mx = bounds.getMaxX();
        final double my = bounds.getMaxY();
        final double ix = bounds.getX();
        final double iy = bounds.getY();
        final double width = bounds.getWidth();
        final double height = bounds.getHeight();

        final Path2D path = new Path2D.Double();

        path.moveTo(ix, iy);
        path.lineTo(mx - Note_FOLD_X, iy);
        path.lineTo(mx, iy + Note_FOLD_Y);
        path.lineTo(mx, my);
        path.lineTo(ix, my);
        path.closePath();
        shapes[0] = path;

        final Path2D path2 = new Path2D.Double();
        path2.moveTo(mx - Note_FOLD_X, iy);
        path2.lineTo(mx, iy + Note_FOLD_Y);

        // The third corner lies straight below the start of the cut, so the fold triangle sits
        // inside the sheet.
        path2.lineTo(mx - Note_FOLD_X, iy + Note_FOLD_Y);
        path2.closePath();

        shapes[1] = path2;

        return shapes;
    }

    /**
     * Builds the document symbol as one Area. It starts from a rectangle that leaves out the
     * bottom 15 % of the height, then shapes a wave from two half-width ellipses. For height 40:
     * heightWave is 6, the rectangle spans y to y+34, and both ellipses span y+28 to y+40 with
     * their centers on the rectangle's bottom edge.
     */
    private static Shape[] create_Document_Node_Shapes(final Basic_Node basic_node) {
        if (basic_node == null) {
            return null;
        }

        final Shape[] shapes = new Shape[1];

        final Rectangle2D bounds = basic_node.getBoundsRef();

        final double x = bounds.getX();
        final double y = bounds.getY();
        final double width = bounds.getWidth();

        final double height = bounds.getHeight();
        final double heightWave = height * 0.15;

        final Area shape = new Area();
        final java.awt.geom.Rectangle2D.Double rect = new java.awt.geom.Rectangle2D.Double(x,
                y, width, height - heightWave);

        final Area area = new Area(rect);
        shape.add(area);

        //Wellenform unten aus zwei Halb-Ellipsen
        final int nCase = 1;

        if (nCase == 0) {
            final java.awt.geom.Ellipse2D.Double ellipseA = new java.awt.geom.Ellipse2D.Double(x,
                    y + height - (2 * heightWave), width / 2.0, 2 * heightWave);
            final Area ellipseAreaA = new Area(ellipseA);

            shape.add(ellipseAreaA);

            final java.awt.geom.Ellipse2D.Double ellipseB = new java.awt.geom.Ellipse2D.Double(x
                    + (width / 2.0), y + height - (2 * heightWave), width / 2.0, 2 * heightWave);
            final Area ellipseAreaB = new Area(ellipseB);

            shape.subtract(ellipseAreaB);

        } else { //nCase == 1

            // Subtracting the left ellipse removes its upper half from the rectangle and carves a
            // hollow into the left half of the bottom edge. Adding the right ellipse contributes
            // its lower half as a bulge below the right half. The two together form the wave.
            final java.awt.geom.Ellipse2D.Double ellipseA = new java.awt.geom.Ellipse2D.Double(x,
                    y + height - (2 * heightWave), width / 2.0, 2 * heightWave);
            final Area ellipseAreaA = new Area(ellipseA);

            shape.subtract(ellipseAreaA);

            final java.awt.geom.Ellipse2D.Double ellipseB = new java.awt.geom.Ellipse2D.Double(x
                    + (width / 2.0), y + height - (2 * heightWave), width / 2.0, 2 * heightWave);
            final Area ellipseAreaB = new Area(ellipseB);

            shape.add(ellipseAreaB);
        }

        final Shape shapeA = shape;

        shapes[0] = shapeA;

        return shapes;

    }

    /**
     * An ellipse inscribed in the bounds; it is a circle only when width equals height.
     */
    private static Shape[] create_Circle_Node_Shapes(final Basic_Node basic_node) {
        if (basic_node == null) {
            return null;
        }

        final Shape[] shapes = new Shape[1];

        final Rectangle2D bounds = basic_node.getBoundsRef();

        final double x = bounds.getX();
        final double y = bounds.getY();
        final double width = bounds.getWidth();

        final double height = bounds.getHeight();

        final Shape shape = new java.awt.geom.Ellipse2D.Double(x, y, width, height);

        shapes[0] = shape;

        return shapes;
    }

    /**
     * A six-point chevron: a tip at mid-height on the right edge and a matching notch
     * NODE_FOLD_WIDTH deep in the left edge. With bounds (0,0,60,40) and width 8 the points are
     * (0,0),(52,0),(60,20),(52,40),(0,40),(8,20).
     */
    private static Shape[] create_WKD_Node_Shapes(final Basic_Node basic_node) {
        if (basic_node == null) {
            return null;
        }

        final Shape[] shapes = new Shape[1];

        final Rectangle2D bounds = basic_node.getBoundsRef();

        final double x = bounds.getX();
        final double y = bounds.getY();
        final double width = bounds.getWidth();

        final double height = bounds.getHeight();

        final Path2D path = new Path2D.Double();
        path.moveTo(x, y);
        path.lineTo(x + width - NODE_FOLD_WIDTH, y);
        path.lineTo(x + width, y + height / 2.0);
        path.lineTo(x + width - NODE_FOLD_WIDTH, y + height);
        path.lineTo(x, y + height);
        path.lineTo(x + NODE_FOLD_WIDTH, y + height / 2.0);
        path.closePath();
        final Shape shape = path;
        shapes[0] = shape;
        return shapes;
    }

    /**
     * Picks the direction builder from nType. Any code other than the four RectDown codes falls
     * back to the south variant, so the array always holds exactly one outline.
     */
    private static Shape[] create_RectDown_Node_Shapes(final Basic_Node basic_node, final int nType) {
        if (basic_node == null) {
            return null;
        }

        final Shape[] shapes = new Shape[1];

        final Rectangle2D bounds = basic_node.getBoundsRef();

        final double fMX = bounds.getX();
        final double fMY = bounds.getY();
        final double fWidth = bounds.getWidth();
        final double fHeight = bounds.getHeight();

        final Shape shape;
        switch (nType) {
            case RectDownS_Node_CType:
                shape = create_RectDown_Node_Shape_South(fMX, fMY, fWidth, fHeight);
                break;
            case RectDownE_Node_CType:
                shape = create_RectDown_Node_Shape_East(fMX, fMY, fWidth, fHeight);
                break;
            case RectDownN_Node_CType:
                shape = create_RectDown_Node_Shape_North(fMX, fMY, fWidth, fHeight);
                break;
            case RectDownW_Node_CType:
                shape = create_RectDown_Node_Shape_West(fMX, fMY, fWidth, fHeight);
                break;
            default:
                shape = null;
                break;
        }

        if (shape == null) {
            shapes[0] = create_RectDown_Node_Shape_South(fMX, fMY, fWidth, fHeight);
        } else {
            shapes[0] = shape;
        }

        return shapes;
    }

    /**
     * The bottom edge becomes a point at its center, with the side corners raised by
     * NODE_FOLD_WIDTH. For (0,0,60,40) and width 8: (0,0),(60,0),(60,32),(30,40),(0,32).
     */
    private static Shape create_RectDown_Node_Shape_South(final double fMX, final double fMY, final double fWidth,
            final double fHeight) {
        final Path2D path = new Path2D.Double();
        path.moveTo(fMX, fMY);
        path.lineTo(fMX + fWidth, fMY);
        path.lineTo(fMX + fWidth, fMY + fHeight - NODE_FOLD_WIDTH);
        path.lineTo(fMX + fWidth / 2.0, fMY + fHeight);
        path.lineTo(fMX, fMY + fHeight - NODE_FOLD_WIDTH);
        path.closePath();
        return path;
    }

    /**
     * The tip sits at the middle of the right edge. For (0,0,60,40) and width 8:
     * (0,0),(52,0),(60,20),(52,40),(0,40).
     */
    private static Shape create_RectDown_Node_Shape_East(final double fMX, final double fMY, final double fWidth,
            final double fHeight) {
        final Path2D path = new Path2D.Double();
        path.moveTo(fMX, fMY);
        path.lineTo(fMX + fWidth - NODE_FOLD_WIDTH, fMY);
        path.lineTo(fMX + fWidth, fMY + fHeight / 2.0);
        path.lineTo(fMX + fWidth - NODE_FOLD_WIDTH, fMY + fHeight);
        path.lineTo(fMX, fMY + fHeight);
        path.closePath();
        return path;
    }

    /**
     * The tip sits at the middle of the top edge, and the two top corners are lowered by
     * NODE_FOLD_WIDTH. For (0,0,60,40) and width 8: (0,8),(30,0),(60,8),(60,40),(0,40).
     */
    private static Shape create_RectDown_Node_Shape_North(final double fMX, final double fMY, final double fWidth,
            final double fHeight) {
        final Path2D path = new Path2D.Double();
        path.moveTo(fMX, fMY + NODE_FOLD_WIDTH);
        path.lineTo(fMX + fWidth / 2.0, fMY);
        path.lineTo(fMX + fWidth, fMY + NODE_FOLD_WIDTH);
        path.lineTo(fMX + fWidth, fMY + fHeight);
        path.lineTo(fMX, fMY + fHeight);
        path.closePath();
        return path;
    }

    /**
     * The tip sits at the middle of the left edge, and the top and bottom edges start
     * NODE_FOLD_WIDTH in from the left. For (0,0,60,40) and width 8:
     * (8,0),(60,0),(60,40),(8,40),(0,20).
     */
    private static Shape create_RectDown_Node_Shape_West(final double fMX, final double fMY, final double fWidth,
            final double fHeight) {
        final Path2D path = new Path2D.Double();
        path.moveTo(fMX + NODE_FOLD_WIDTH, fMY);
        path.lineTo(fMX + fWidth, fMY);
        path.lineTo(fMX + fWidth, fMY + fHeight);
        path.lineTo(fMX + NODE_FOLD_WIDTH, fMY + fHeight);
        path.lineTo(fMX, fMY + fHeight / 2.0);        
        path.closePath();
        return path;
    }

    /**
     * A rounded rectangle whose arc width and height are both ARC_SIZE (17), the same for every
     * node size. The constant is declared further down, which is legal because it is read inside a
     * method.
     */
    private static Shape[] create_RoundRect_Node_Shapes(final Basic_Node basic_node) {
        if (basic_node == null) {
            return null;
        }

        final Shape[] shapes = new Shape[1];

        final Rectangle2D bounds = basic_node.getBoundsRef();

        final double x = bounds.getX();
        final double y = bounds.getY();
        final double width = bounds.getWidth();
        final double height = bounds.getHeight();

        final Shape shape = new java.awt.geom.RoundRectangle2D.Double(x, y, width, height,
                ARC_SIZE, ARC_SIZE);

        shapes[0] = shape;

        return shapes;

    }

    /**
     * A rhombus through the midpoints of the four bounds edges, traced clockwise from the top
     * center. For (0,0,60,40): (30,0),(60,20),(30,40),(0,20).
     */
    private static Shape[] create_Diamond_Node_Shapes(final Basic_Node basic_node) {
        if (basic_node == null) {
            return null;
        }

        final Shape[] shapes = new Shape[1];

        final Rectangle2D bounds = basic_node.getBoundsRef();
        final double mx = bounds.getMaxX();
        final double my = bounds.getMaxY();
        final double ix = bounds.getX();
        final double iy = bounds.getY();
        final double width = bounds.getWidth();
        final double height = bounds.getHeight();

        final Path2D path = new Path2D.Double();

        path.moveTo(ix + (width / 2.0), iy);
        path.lineTo(ix + width, iy + (height / 2.0));
        path.lineTo(ix + (width / 2.0), iy + height);
        path.lineTo(ix, iy + (height / 2.0));
        path.closePath();

        final Shape shape = path;

        shapes[0] = shape;

        return shapes;
    }

    /**
     * A cylinder. Index 0 is the union of a body rectangle and the top and bottom ellipses, each
     * ellipse 2 × 15 % of the height tall. Index 1 is the top ellipse on its own. For height 40:
     * heightCover is 6, the body spans y+6 to y+34, the top ellipse y to y+12 and the bottom
     * ellipse y+28 to y+40.
     */
    private static Shape[] create_DB_Node_Shapes(final Basic_Node basic_node) {
        if (basic_node == null) {
            return null;
        }
        final Shape[] shapes = new Shape[2];

        final Rectangle2D bounds = basic_node.getBoundsRef();
        final double x = bounds.getX();
        final double y = bounds.getY();
        final double width = bounds.getWidth();
        final double height = bounds.getHeight();
        final double heightCover = height * 0.15;

        final Area shape = new Area();
        final java.awt.geom.Rectangle2D.Double rect = new java.awt.geom.Rectangle2D.Double(x,
                y + heightCover, width, height - (2 * heightCover));
        final Area area = new Area(rect);
        shape.add(area);

        final java.awt.geom.Ellipse2D.Double ellipseA = new java.awt.geom.Ellipse2D.Double(x, y,
                width, 2 * heightCover);

        // The plain top ellipse is stored before it is merged; wrapping it in an Area below leaves
        // this Ellipse2D object unchanged.
        shapes[1] = ellipseA;

        final Area ellipseAreaA = new Area(ellipseA);
        shape.add(ellipseAreaA);

        final java.awt.geom.Ellipse2D.Double ellipseB = new java.awt.geom.Ellipse2D.Double(x,
                y + height - (2 * heightCover), width, 2 * heightCover);
        final Area ellipseAreaB = new Area(ellipseB);

        shape.add(ellipseAreaB);

        shapes[0] = shape;

        return shapes;
    }

    /**
     * Übernimmt den Klartext nodeTxtNew in den RTF-Text "NODE.TEXT" des Nodes.
     *
     * @param node
     * @param nodeTxtNew
     * @param sInfo
     * @param sDefaultRetVal
     * @return
     */
    public static String updateDisplayText(final Node node,
            String nodeTxtNew, final String sInfo, final String sDefaultRetVal) {

        // The merged RTF is only returned; nothing is written into nodeProps here. A null node or
        // missing properties return sDefaultRetVal untouched.
        String str = sDefaultRetVal;

        if (node == null) {
            return str;
        }

        // Null new text is treated as empty, so the RTF helper always receives a string.
        if (nodeTxtNew == null) {
            nodeTxtNew = "";
        }
        final Properties nodeProps = node.getNodeProps();
        if (nodeProps == null) {
            return str;
        }

        // A missing NODE.TEXT is passed to the helper as "" instead of null.
        final String nodeTextOld = nodeProps.getProperty("NODE.TEXT", "");

        final RTF_Util rtfUtil = RTF_Util.Instance();

        str = rtfUtil.updateRtfTextFromPlainText(nodeTextOld, nodeTxtNew, sDefaultRetVal);

        return str;
    }

    /**
     * The three overloads form a chain: node, then its property map, then the raw NODE.TEXT
     * string, then RTF_Util.getTextAs. A null node returns the default directly.
     */
    public static String getNodeTextAsPlainText(final Node node, final boolean bRemoveFonts,
            final String sCfgMarker, final String sDefaultRetVal) {
        String str = sDefaultRetVal;

        if (node == null) {
            return str;
        }

        final Map nodeProps = node.getNodeProps();

        return getNodeTextAsPlainText(nodeProps, bRemoveFonts, sCfgMarker, sDefaultRetVal);

    }

    public static String getNodeTextAsPlainText(final Map nodeProps, final boolean bRemoveFonts,
            final String sCfgMarker, final String sDefaultRetVal) {
        String str = sDefaultRetVal;

        if (nodeProps == null) {
            return str;
        }

        // A missing NODE.TEXT passes null on to the last overload, which still calls the RTF
        // helper. The default comes back only if the helper returns null.
        final String nodeText = MapUtil.evalTo_String(nodeProps, "NODE.TEXT", null);

        return getNodeTextAsPlainText(nodeText, bRemoveFonts, sCfgMarker, sDefaultRetVal);

    }

    public static String getNodeTextAsPlainText(final String sNodeTxtRtf, final boolean bRemoveFonts,
            final String sCfgMarker, final String sDefaultRetVal) {
        String str = sDefaultRetVal;

        final RTF_Util rtfUtil = RTF_Util.Instance();

        // The second argument is always true from this class. Any non-null result replaces
        // sDefaultRetVal, even an empty string.
        final String retVal = rtfUtil.getTextAs(sNodeTxtRtf, true, bRemoveFonts, sCfgMarker);
        if (retVal != null) {
            str = retVal;
        }

        return str;
    }

    /**
     * The corner arc size for RoundRect nodes, in the same units as the node bounds.
     */
    private static final int ARC_SIZE = 17;

    /**
     * Returns "" for a null node, null properties or a missing NODE.NUM; it never returns null.
     */
    public static String getNodeNum(final Node node) {
        String sRet = "";
        if (node == null) {
            return sRet;
        }
        final Properties props = node.getNodeProps();
        if (props == null) {
            return sRet;
        }
        sRet = props.getProperty("NODE.NUM", "");
        return sRet;
    }

    /**
     * Konvertiert die Transparenzeinstellung eines Nodes zwischen SelroTia-Format und Viewer-Format.
     *
     * @param oTimeToConvert - zu konvertierender Wert (Zahl oder Zahl als String)
     * @param bToSELROTIAFormat - konvertieren in ZE-Format zwischen 0 und 10 oder in Viewer-Format
     * zwischen 0 und 100
     * @return Integer -> konvertierter Wert oder null bei Fehler
     */
    public static Integer convertFillColorTransparency(final Object oTimeToConvert, final boolean bToSELROTIAFormat) {
        // Conversion uses integer division, so SelroTia values are truncated. For example, 55 becomes
        // 5 and 105 becomes 10, but 110 becomes 11 and is rejected. In the other direction, 7
        // becomes 70 and 11 becomes 110, which is also rejected. Negative results are rejected
        // too. A null result means out of range and must not be treated as 0.
        Integer nRet = null;
        if (oTimeToConvert == null) {
            return nRet;
        }
        final int nTestZahl = NumberUtil.convertTo_int(oTimeToConvert, 0);
        int nTestZahlToConvert = nTestZahl;
        // true divides by 10 (viewer to SelroTia), false multiplies by 10 (SelroTia to viewer).
        // Both run on the int produced by NumberUtil.convertTo_int.
        if (bToSELROTIAFormat) {
            nTestZahlToConvert /= 10;
        } else {
            nTestZahlToConvert *= 10;
        }
        final int nMin = 0;
        final int nMax = bToSELROTIAFormat ? 10 : 100;
        if (nTestZahlToConvert >= nMin && nTestZahlToConvert <= nMax) {
            nRet = nTestZahlToConvert;
            return nRet;
        }

        return nRet;
    }

    /**
     * @param g2d
     * @param node
     * @param graph
     */
    public static void drawNodeProperty(Graphics2D g2d, Node node, Graph graph, String sNodePropName, boolean isActive) {
        // Every guard returns before any Graphics2D state is changed, so the early exits need
        // nothing restored.
        if (g2d == null) {
            return;
        }

        if (node == null) {
            return;
        }

        if (sNodePropName == null) {
            return;
        }

        //Nur bei der Einstellung Editor macht dies Sinn
        if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
            return;
        }

        String nodePropertyValue = null;

        final Properties props = node.getNodeProps();
        if (props != null) {
            nodePropertyValue = props.getProperty(sNodePropName, null);
        }

        if (nodePropertyValue == null) {
            return;
        }

        // Only trimmed, non-empty values are drawn, and the trimmed text is the one measured and
        // painted.
        String sInfo = nodePropertyValue.trim();
        if (sInfo.length() < 1) {
            return;
        }

        // Paint, composite and font are saved here and restored at the end, so later painting on
        // the same context keeps its settings.
        final Paint oldPaint = g2d.getPaint();
        final Composite oldComposition = g2d.getComposite();

        final Font oldFont = g2d.getFont();

        final Font font = m_nodeIdFont;
        g2d.setFont(font);

        // The metrics must be read after setFont so that the label box matches the 11-point label
        // font and not the caller's font.
        final FontMetrics fontMetrics = g2d.getFontMetrics();

        final int rectWidth = SwingUtilities.computeStringWidth(fontMetrics, sInfo);
        final int rectHeight = fontMetrics.getHeight();
        final int nBlowTop = fontMetrics.getAscent();
        final int nBlowBottom = fontMetrics.getDescent();
        // The offset from the box top to the text baseline, ascent minus descent; for example,
        // ascent 11 and descent 3 give 8.
        final int nAlignBaseline = nBlowTop - nBlowBottom;

        final Rectangle2D bounds = node.getBoundsRef();

        final int x;
        final int y;

        int rx;

        // The label is centered on the node's top-left corner: rx = minX − width/2 and ry = minY −
        // height/2. For bounds at (100,50) and a label 30 wide and 14 high, x is 85 and y is 43.
        rx = (int) (bounds.getMinX() - (rectWidth / 2.0));

        final int ry;

        ry = (int) (bounds.getMinY() - (rectHeight / 2.0));

        x = rx;
        y = ry;

        // Inactive labels are CHARTREUSE. Active labels are GRAY, overridden by HOT_PINK for
        // connector point nodes and otherwise by KHAKI for point nodes. The connector check runs
        // first, so a node that answers true to both gets HOT_PINK.
        Color bgColor = isActive ? ColorConstants.GRAY : ColorConstants.CHARTREUSE;

        if (isActive) {
            if (node.is_ConnectorPoint_Node()) {
                bgColor = ColorConstants.HOT_PINK;
            } else if (node.is_Point_Node()) {
                bgColor = ColorConstants.KHAKI;
            }
        }
        g2d.setPaint(bgColor);
        // The box starts 2 px up and left of (x,y) and is 6 px wider than the text, giving a
        // margin. Its height equals the font height, and the corner arcs are 12. The same
        // rectangle is filled, then outlined in black.
        g2d.fillRoundRect(x - 2, y - 2, rectWidth + 6, rectHeight, 12, 12);

        //Rand zeichnen
        g2d.setPaint(Color.BLACK);
        g2d.drawRoundRect(x - 2, y - 2, rectWidth + 6, rectHeight, 12, 12);

        //Text zeichnen
        g2d.setPaint(Color.BLACK);

        final int tx = x + 1;
        // The text starts 1 px right of x, and its baseline lies nAlignBaseline + 1 below y.
        final int ty = y + nAlignBaseline + 1;
        g2d.drawString(sInfo, tx, ty);

        g2d.setComposite(oldComposition);
        g2d.setPaint(oldPaint);
        g2d.setFont(oldFont);
    }
    /**
     * A shared label font. It is not final, so reassigning it changes every label drawn
     * afterwards.
     */
    private static Font m_nodeIdFont = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

    /**
     * Reads NODE.ID through PropertiesUtil with sDefaultId as the fallback. A null node returns
     * the default without touching properties.
     */
    public static String getNodeId(final Node inNode, final String sDefaultId) {
        String sRet = sDefaultId;
        if (inNode == null) {
            return sRet;
        }

        final Properties nodeProps = inNode.getNodeProps();

        sRet = PropertiesUtil.getProperty(nodeProps, "NODE.ID", sRet);

        return sRet;
    }

    /**
     * The box covers the nodes' bounds rectangles, not their drawn outlines from getShapes. Null
     * or empty input hands an empty list to Geom_Util.
     */
    public static Rectangle2D getBoundingBox(final Collection<Node> nodes) {

        final Collection<Shape> list = createShapeList(nodes);

        return Geom_Util.getBoundingBox(list);
    }

    /**
     * Hilfsmethode: Erzeugt eine Shape-Liste aus den Bounds der Nodes
     *
     * @param nodes
     * @return Collection <Shape>
     */
    public static Collection<Shape> createShapeList(final Collection<Node> nodes) {
        // Null or empty input gives an empty, modifiable list rather than null. Elements are the
        // rectangles from getBoundsRef, in the iteration order of the input.
        final Collection<Shape> shapes = new ArrayList<Shape>();

        final int nodesLength = nodes != null ? nodes.size() : 0;
        if (nodesLength < 1) {
            return shapes;
        }

        for (final Node node : nodes) {
            final Shape shape = (Shape) node.getBoundsRef();
            shapes.add(shape);
        }
        return shapes;
    }

    /**
     * Parses NODE.VWZ_VAL only when both it and NODE.VWZ_UNIT are non-empty. The unit is only
     * checked for presence, so the number comes back as stored, without conversion.
     */
    public static Double getVerweilzeit(final Node node) {
        Double verweilzeit = null;

        if (node == null) {
            return verweilzeit;
        }

        final Properties nodeProps = node.getNodeProps();
        if (nodeProps == null) {
            return verweilzeit;
        }

        //Theor. Verweilzeit
        final String vwZeitInDays = nodeProps.getProperty("NODE.VWZ_VAL", null);
        final String vwZeitInDaysUnit = nodeProps.getProperty("NODE.VWZ_UNIT", null);

        if (vwZeitInDays != null && vwZeitInDays.length() > 0 && vwZeitInDaysUnit != null && vwZeitInDaysUnit.length() > 0) {
            verweilzeit = NumberUtil.scanDouble(vwZeitInDays, null);
        }

        return verweilzeit;
    }

    /**
     * Keeps, in the order of graph.getNodes(), the real nodes whose getVerweilzeit value is above
     * zero. Null, zero or negative values are left out, and a null graph gives an empty list.
     */
    public static List<Node> getNodeList_mit_Verweilzeit(final Graph graph) {
        final List<Node> returnNodeListMitVerweilzeit = new ArrayList<Node>();
        if (graph == null) {
            return returnNodeListMitVerweilzeit;
        }

        final Collection<Node> graphNodes = graph.getNodes();

        for (final Node nodeGraph : graphNodes) {

            if (false == nodeGraph.isRealNode()) {
                continue;
            }

            final Double verweilzeit = Node_Util.getVerweilzeit(nodeGraph);
            if (verweilzeit != null && verweilzeit > 0) {
                returnNodeListMitVerweilzeit.add(nodeGraph);
            }
        }

        return returnNodeListMitVerweilzeit;
    }

    /**
     * Walks each property name in Abstract_Node.NODE_PROP_INI_NAMES, splits every non-empty value
     * on "|" and builds one RefPath per part. NODE.VPROZESS parts are decoded through
     * SelroTiaUtil; all others go through RefPath.createRefPath. Only entries with a non-null ref
     * are returned, in property order, then part order.
     */
    public static List<RefPath> getAllReferences(final Node node) {

        final List<RefPath> liRefs = new ArrayList<RefPath>();

        if (node == null) {
            return liRefs;
        }

        final Properties nodeProps = node.getNodeProps();
        if (nodeProps == null) {
            return liRefs;
        }

        final String projectRoot = SelroTiaProps.Instance().getProjectDir();
        final String docDefault = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
        // One IdProperty_Array is reused for all property names. setIdText is called with the
        // current name's ".ID" value before its parts are read, so isTextIdAt(j) is asked about
        // that name.
        final IdProperty_Array idProps = new IdProperty_Array();

        //aus den Eigenschaften die Referenz-Eigenschaften rausholen
        //und schauen, ob Referenz vorliegt
        final List<String> propNames = Abstract_Node.NODE_PROP_INI_NAMES;
        final int max = propNames != null ? propNames.size() : 0;
        for (int i = 0; i < max; ++i) {

            final String cat = propNames.get(i);
            final boolean vprozess = "NODE.VPROZESS".equals(cat);
            String refText = nodeProps.getProperty(cat, null);
            if (refText == null || refText.length() < 1) {
                continue;
            }

            String cat_id = nodeProps.getProperty(cat + ".ID", null);
            idProps.setIdText(cat_id);

            //Mehrere Referenzen sind mit "|" getrennt
            final String[] vs = StringUtil.split(refText, "|");
            // A null split result counts as zero parts, so nothing is added for that property.
            final int maxPaths = vs != null ? vs.length : 0;

            for (int j = 0; j < maxPaths; j++) {

                final RefPath rprob = new RefPath();
                rprob.cat = cat;

                String refFull = vs[j];

                if (vprozess) {
                    // The type and full path are read from the raw text before
                    // stripTypeFromVProzessText rewrites refFull. Code 200 maps to extra1 "P" and
                    // 100 to "PK"; any other code, including the -1 default, leaves extra1 unset.
                    final int nType = SelroTiaUtil.Instance().detectTypeFromVProzessText(refFull, -1);
                    final String sFullPath = SelroTiaUtil.Instance().getFullPathFromVProzessText(refFull);
                    refFull = SelroTiaUtil.Instance().stripTypeFromVProzessText(refFull);

                    rprob.ref = refFull;
                    rprob.path = sFullPath;
                    rprob.extra2 = "vprozess";
                    if (200 == nType) {
                        rprob.extra1 = "P";
                    } else if (100 == nType) {
                        rprob.extra1 = "PK";
                    }
                } else {
                    // Index j pairs the j-th "|" part with the j-th id flag. Only cat, id, txt,
                    // ktxt, ref and path are copied from the parsed RefPath.
                    final RefPath refP = RefPath.createRefPath(refFull, idProps.isTextIdAt(j), cat);
                    rprob.cat = refP.cat;
                    rprob.id = refP.id;
                    rprob.txt = refP.txt;
                    rprob.ktxt = refP.ktxt;
                    rprob.ref = refP.ref;

                    rprob.path = refP.path;
                }
                //Nur Referenzen aufnehmen, wenn der "Referenz-Key" nicht leer ist!
                if (rprob != null && rprob.ref != null) {
                    liRefs.add(rprob);
                }
            }
        }
        return liRefs;
    }

    /**
     * Liefert die Zusatzdaten "NODE.VWZ_UNIT" und "NODE.VWZ_VAL" des Nodes, sofern sie nicht leer sind.
     *
     * @param node
     * @return Map
     */
    public static Map<String, String> getAllExtraData(final Node node) {

        // A TreeMap keeps keys sorted, so NODE.VWZ_UNIT comes before NODE.VWZ_VAL when iterating.
        final Map<String, String> extraData = new TreeMap<String, String>();

        if (node == null) {
            return extraData;
        }

        final Properties nodeProps = node.getNodeProps();
        if (nodeProps == null) {
            return extraData;
        }

        final String theVwzZeitUnit = "NODE.VWZ_UNIT";
        final String sVwzUnit = nodeProps.getProperty(theVwzZeitUnit, "");
        // Missing keys read as "", and a key is added only when StringUtil.length reports a
        // positive length for its value.
        if (StringUtil.length(sVwzUnit, true, 0) > 0) {
            extraData.put(theVwzZeitUnit, sVwzUnit);
        }

        final String theVwzZeitVal = "NODE.VWZ_VAL";
        final String sVwzVal = nodeProps.getProperty(theVwzZeitVal, "");
        if (StringUtil.length(sVwzVal, true, 0) > 0) {
            extraData.put(theVwzZeitVal, sVwzVal);
        }
        return extraData;
    }

    /**
     * Joins x, y, width and height as Java double strings, separated by sSplit or ";" when it is
     * null. For example, bounds (10,20,60,40) give "10.0;20.0;60.0;40.0". A null node returns
     * sDefaultRetVal.
     */
    public static String convertBoundsToString(final Node node, String sSplit, final String sDefaultRetVal) {

        String sRet = sDefaultRetVal;
        if (node == null) {
            return sRet;
        }
        if (sSplit == null) {
            sSplit = ";";
        }

        final Rectangle2D bounds = node.getBoundsRef();

        final StringBuilder sb = new StringBuilder();
        sb.append(bounds.getX());
        sb.append(sSplit);
        sb.append(bounds.getY());
        sb.append(sSplit);
        sb.append(bounds.getWidth());
        sb.append(sSplit);
        sb.append(bounds.getHeight());
        sRet = sb.toString();

        return sRet;
    }
}
