/*
 * Draws small filled arrow icons in fixed rotations and colors, offered as shared 16 by 16
 * constants. The constructor builds one upward arrow outline as a Path2D and rotates it about the
 * icon center, so painting only fills and outlines the stored shape. An icon without a color
 * paints a centered question mark instead. paintIcon translates to the icon position, then
 * restores the translation and the color afterwards.
 */
package selrotia.kennzahl;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;

import javax.swing.Icon;

import ts.gui.jpattern.ColorConstants;

public class TriangleIcon implements Icon
{

	/**
	 * Shared by every icon; when it is 1, each paint first fills the icon area white.
	 */
	private static int highlightMode;

	private Shape shape;
	private Color fillColor;
	private boolean bordered;
	private int width;
	private int height;

	public final static int DEFAULT_SIZE = 16;
	private static final boolean DEBUG = false;

	/**
	 * A null color makes paintIcon draw "?" instead of the arrow.
	 */
	public final static TriangleIcon UNKNOWN          = new TriangleIcon( 0.0,   false, null                  , DEFAULT_SIZE,DEFAULT_SIZE );
	/**
	 * A rotation of 0 leaves the arrow pointing up.
	 */
	public final static TriangleIcon FLAT             = new TriangleIcon( 0.0,   false, ColorConstants.UP_ARROW_COLOR      , DEFAULT_SIZE,DEFAULT_SIZE );
	public final static TriangleIcon ROTATED_90_ORANGE= new TriangleIcon( 90.0,  false, ColorConstants.ORANGE , DEFAULT_SIZE,DEFAULT_SIZE );
	public final static TriangleIcon ROTATED_135_DIAGONAL    = new TriangleIcon( 135.0, false, ColorConstants.DIAGONAL_ARROW_COLOR      , DEFAULT_SIZE,DEFAULT_SIZE );
	public final static TriangleIcon ROTATED_135_DIAGONAL_ALT   = new TriangleIcon( 135.0, false, ColorConstants.DIAGONAL_ARROW_ALT_COLOR     , DEFAULT_SIZE,DEFAULT_SIZE );
	public final static TriangleIcon ROTATED_180_DOWN    = new TriangleIcon( 180.0, false, ColorConstants.DOWN_ARROW_COLOR      , DEFAULT_SIZE,DEFAULT_SIZE );
	public final static TriangleIcon ROTATED_270_ORANGE=new TriangleIcon( 270.0, false, ColorConstants.ORANGE , DEFAULT_SIZE,DEFAULT_SIZE );
	public final static TriangleIcon ROTATED_315_DIAGONAL_ALT   = new TriangleIcon( 315.0, false, ColorConstants.DIAGONAL_ARROW_ALT_COLOR     , DEFAULT_SIZE,DEFAULT_SIZE );
	public final static TriangleIcon ROTATED_315_DIAGONAL    = new TriangleIcon( 315.0, false, ColorConstants.DIAGONAL_ARROW_COLOR      , DEFAULT_SIZE,DEFAULT_SIZE );


	/**
	 *
	 * @param d - rotation in degrees
	 * @param bordered
	 * @param color - fill color, null draws a question mark
	 */
	private TriangleIcon( double d, boolean bordered, Color color, int w,int h )
	{
		// For the 16 by 16 size, the center is (8,8), cw is 4.8 and ch is 7.2.
		this.width = w; this.height = h;
		this.fillColor = color;
		this.bordered = bordered;

		// create shape to represent arrow
		double xcr= width / (double)2;
		double ycr= height/ (double)2;
		double cw = width * 0.3;
		double ch = height* 0.45;

		// At 16 by 16 the points are (4.8,14), (11.2,14), (11.2,7.2), (14,7.2), the tip (8,2),
		// then (2,7.2) and (4.8,7.2). This gives a shaft below a head whose tip points up.
		double w0 = cw;
		double h0 = height-2;
		double w1 = width-cw;
		double h1 = h0;
		double w2 = w1;
		double h2 = ch;
		double w3 = width-2;
		double h3 = h2;
		double w4 = width / (double)2;
		double h4 = 2.0;
		double w5 = 2.0;
		double h5 = h3;
		double w6 = w0;
		double h6 = h5;

		Shape arrow = 	new Path2D.Double();
								( (Path2D)arrow ).moveTo( w0, h0 );
								( (Path2D)arrow ).lineTo( w1,h1 );
								( (Path2D)arrow ).lineTo( w2,h2 );
								( (Path2D)arrow ).lineTo( w3,h3 );
								( (Path2D)arrow ).lineTo( w4, h4 );
								( (Path2D)arrow ).lineTo( w5, h5 );
								( (Path2D)arrow ).lineTo( w6, h6 );
								( (Path2D)arrow ).closePath();

								// rotate
								double r = Math.toRadians( d );
								AffineTransform trans =	new AffineTransform();
																				trans.setToIdentity();
																				// Because y grows downward, a positive angle turns
																				// the arrow clockwise on screen: 90 points right,
																				// 135 down-right, 180 down, 270 left and 315
																				// up-left.
																				trans.rotate( r, xcr, ycr );
																				( (Path2D)arrow ).transform( trans );

								shape = arrow;

	}


	public int getIconWidth		(                                                                                                                ) { return width; }
	public int getIconHeight	(                                                                                                                ) { return height; }
	public void paintIcon			( Component c, Graphics g, int x, int y				                                                                 )
	{
		Graphics2D g2d = (Graphics2D)g;

		// Only the color and the origin are restored at the end. The rendering hints set below
		// stay on the Graphics.
		Color savedcolor = g2d.getColor();

		// shape, "?" and border are drawn relative to the icon's place
		g2d.translate( x, y );
		if ( highlightMode == 1 ) // white background
		{ g2d.setColor( Color.WHITE ); g2d.fillRect(0,0,width,height); }

		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON );
		g2d.setRenderingHint( RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON );
		g2d.setRenderingHint( RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY );

		if ( this.fillColor != null )
		{
			g2d.setColor( this.fillColor );
			// The shape is filled first, then outlined in black on top so its edge stays visible
			// over the fill.
			g2d.fill( shape );
			g2d.setColor( Color.BLACK );
			g2d.draw( shape );
		}
		else
		{
			// no color: draw a centered question mark
			String tX = "?";
			FontMetrics fntm = g2d.getFontMetrics();
			int tWidth = fntm.stringWidth( tX );
			// Centers the text box. For example, width 16, string width 6, font height 14 and
			// ascent 11 give x 5 and baseline y 12.
			int tX2 = (int)( (width - tWidth ) / 2d );
			int tY2 = (int)( (height- fntm.getHeight() ) / 2d + fntm.getAscent() );
			// g and g2d are the same object, so the translation also applies to drawing through g.
			g.setColor(Color.BLACK);
			g.drawString(tX, tX2,tY2 );
		}

		if ( this.bordered )
		{
			g2d.setColor( Color.BLACK );
			// Drawn in translated coordinates, so the border frames the icon at its paint
			// position.
			g2d.drawRect( 0,0,width,height-1 );
		}



		g2d.setColor( savedcolor );
		g2d.translate( -x, -y );

	}



}
