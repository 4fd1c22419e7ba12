/*
 * Desktop pane that, on every paint, draws a light grey figure at 12 percent opacity, built from
 * ellipses sized to the pane. buildShape places a base ellipse, a head at its right end, a tail at
 * its left end and four rotated ellipses around it. One shared transform is reused, and the base
 * ellipse is kept in a field that the helpers read. When animating is true, startAnimation starts
 * a BlinkTask thread, the tail tilts while wobbling is set, and the head gains a dashed curve and
 * two eyes.
 */
package selrotia;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JDesktopPane;

import ts.gui.jpattern.PaintPattern;
import ts.gui.jpattern.PaintPatterns;

/**
 * Desktop pane that paints a translucent composite shape as its background.
 */
public class WobblePane extends JDesktopPane {

    /**
     * Enables the animation thread and the extra shape details.
     */
    private boolean animating = false;
    private Thread animThread;
    volatile boolean wobbling;
    /**
     * Toggled on each tail build while wobbling, so successive paints tilt the tail +12 then -12
     * degrees.
     */
    private volatile boolean flip;

    /**
     * The background is set to white on every call. The daemon thread starts only when animating
     * is true, and each further call while animating starts another thread.
     */
    public final void startAnimation() {
        setBackground(Color.WHITE);
        if (animating) {
            animThread = new Thread(new BlinkTask(this));
            animThread.setName("wackel_schwanz");
            animThread.setDaemon(true);
            animThread.start();
        }
    }

    private static Stroke solidStroke = new BasicStroke(2);
    private static final Stroke dashedStroke
            = new BasicStroke(
                    2,
                    BasicStroke.CAP_ROUND,
                    BasicStroke.JOIN_ROUND,
                    0,
                    new float[]{3, 3},
                    0);

    private static final int SHADE_LEVEL = 198;
    /**
     * Grey of 198 on each channel; with the SRC_OVER composite at alpha 0.12 below, the figure
     * shows only as a faint tint.
     */
    private static final Color shadeColor = new Color(SHADE_LEVEL, SHADE_LEVEL, SHADE_LEVEL);
    private static AlphaComposite shadowComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.12f);
    private static final Color darkShade = shadeColor.darker();;

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        final int width = getWidth();
        final int height = getHeight();
        final Paint oldPaint = g2.getPaint();
        final RenderingHints oldHints = g2.getRenderingHints();
        final Stroke oldStroke = g2.getStroke();
        final Composite oldComposite = g2.getComposite();

        final Color lightGray = Color.LIGHT_GRAY;
        final PaintPattern pattern = PaintPatterns.DEFAULT;
        g2.setPaint(shadeColor);
        g2.setComposite(shadowComposite);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        // Rebuilt from the current size on every paint, so the figure scales with the pane;
        // building also updates the curve, the eyes and the tilt state.
        Shape shape = buildShape();
        g2.fill(shape);
        if (animating && curve != null) {
            g2.setStroke(dashedStroke);
            g2.setPaint(Color.DARK_GRAY);
            g2.draw(curve);
            g2.setPaint(Color.DARK_GRAY);
            if (eyeLeft != null) {
                g2.fill(eyeLeft);
            }
            if (eyeRight != null) {
                g2.fill(eyeRight);
            }
        }
        if (oldHints != null) {
            g2.setRenderingHints(oldHints);
        }
        g2.setPaint(oldPaint);
        g2.setStroke(oldStroke);
        g2.setComposite(oldComposite);
    }

    public static final int SIZE = 6;
    private final boolean drawWheels = false;
    private final boolean drawSideEllipses = false;
    /**
     * Shared by all helpers and reset with setToIdentity before each use, so no earlier step leaks
     * into the next one.
     */
    private AffineTransform transform = new AffineTransform();
    /**
     * Written by buildShape and read by wheel and transformedEllipse, which therefore need
     * buildShape to create it first.
     */
    private Ellipse2D baseEllipse;
    private Area lastArea;
    private Shape curve;
    private Shape eyeLeft;
    private Shape eyeRight;
    private static final boolean DEBUG = false;

    /**
     * Constructs and return the shape. The shape is a composite shape of an
     * elllipse and various transformed ellipses.
     */
    private Shape buildShape() {
        Rectangle2D bounds = this.getBounds();
        double w = bounds.getWidth();
        double h = bounds.getHeight();

        Area result = new Area();

        double x = 0.0;
        double y = 0.0;
        // The base ellipse is inset 20% on each side; for example, a 500 x 300 pane gives spacers
        // 100 and 60 and an ellipse at (100, 60) sized 300 x 180.
        double xSpacer = w * 0.2;
        double ySpacer = h * 0.2;
        double xOval = x + xSpacer;
        double yOval = y + ySpacer;
        double wOval = w - 2 * xSpacer;
        double hOval = h - 2 * ySpacer;

        Ellipse2D ellipse = new Ellipse2D.Double(xOval, yOval, wOval, hOval);
        baseEllipse = ellipse;
        result.add(new Area(ellipse));

        result.add(wheel(w, h, true));

        result.add(wheel(w, h, false));

        // Flag triples (clockwise, left, up) place the four ellipses right-up, left-up, left-down
        // and right-down, with the rotation sign alternating.
        result.add(transformedEllipse(w, h, false, false, true));
        result.add(transformedEllipse(w, h, true, true, true));
        result.add(transformedEllipse(w, h, false, true, false));
        result.add(transformedEllipse(w, h, true, false, false));

        return result;
    }

    /**
     * Returns a transform ellipse.
     *
     * @param w Bounding rectangle width.
     * @param h Bounding rectangle height.
     * @param clockwise Rotate by +35 degrees if true, else by -35 degrees.
     * @param left Shift to the left if true, else to the right.
     * @param up Shift up if true, else down.
     * @return Transformed ellipse shape.
     */
    private Area transformedEllipse(double w, double h, boolean clockwise, boolean left, boolean up) {
        Ellipse2D ellipse = createEllipse(w, h);

        // Convert to area.
        Area anArea = new Area(ellipse);

        // Set origin.
        double wOval = ellipse.getWidth();
        double hOval = ellipse.getHeight();

        // Centring the ellipse on the pane first makes the later rotation about the pane centre
        // turn it in place; a 100 x 60 ellipse moves to (200, 120).
        double xOval = w / 2 - wOval / 2;
        double yOval = h / 2 - hOval / 2;

        transform.setToIdentity();
        transform.translate(xOval, yOval);
        anArea.transform(transform);

        // Rotate.
        double angle = 35;
        double theta = Math.toRadians(clockwise ? angle : -angle);
        transform.setToIdentity();
        transform.rotate(theta, w / 2, h / 2);
        anArea.transform(transform);

        // Shift
        double spacerX = baseEllipse.getWidth() * 0.4;
        // The shift is 40% of the base width and 50% of its height, here 120 and 90, so the centre
        // ends at (250 ± 120, 150 ± 90).
        double spacerY = baseEllipse.getHeight() * 0.5;
        transform.setToIdentity();

        double shiftX = left ? -spacerX : spacerX;
        double shiftY = up ? -spacerY : spacerY;

        transform.translate(shiftX, shiftY);
        anArea.transform(transform);

        // Save the area.
        lastArea = anArea;
        return anArea;
    }

    private Area wheel(double w, double h, boolean head) {
        // w, h are the width and height of the pane bounds.
        double factor = 0.85;
        // The head keeps the full pane size, while the tail uses 85% of the width and 77% of the
        // height; createEllipse then shrinks both to a fifth.
        if (head) {
            factor = 1;
        }

        // wOval is 85% of w unless head is set
        double wOval = factor * w;
        if (wOval < 1) {
            wOval = 1;
        }
        double hOval = head ? h : 0.77 * h;

        if (hOval < 1) {
            hOval = 1;
        }

        // Create the oval
        Ellipse2D ellipse = createEllipse(wOval, hOval);
        Area anArea = new Area(ellipse);
        double wEllipse = ellipse.getWidth();
        double hEllipse = ellipse.getHeight();

        // Shift the wheels to the edge of the base ellipse.
        double wheelStartX = baseEllipse.getMinX();
        double wheelEndX = baseEllipse.getMaxX();
        double wheelCenterY = baseEllipse.getCenterY();
        double wheelGap = wEllipse * 0.2;
        double wheelShiftX;
        double wheelShiftY;
        // For a 500 x 300 pane, the head is 100 x 60 with a gap of 20, so x = 400 - 50 + 20 = 370.
        // The tail is 85 x 46.2 with a gap of 17, so x = 100 - 42.5 - 17 = 40.5.
        wheelShiftX = (head ? wheelEndX : wheelStartX) - wEllipse / 2 + ((head ? wheelGap : -wheelGap));
        wheelShiftY = wheelCenterY + hEllipse / 2 - hEllipse;

        transform.setToIdentity();
        transform.translate(wheelShiftX, wheelShiftY);
        anArea.transform(transform);

        if (animating && !head) {
            if (wobbling) {

                Rectangle2D r = anArea.getBounds2D();
                double degrees = 12;
                if (flip) {
                    degrees = -degrees;
                }
                flip = !flip;
                double theta = Math.toRadians(degrees);
                transform.setToIdentity();
                // Turns about the middle of the tail's right edge, the end nearest the body, so
                // that end stays in place.
                transform.rotate(theta, r.getMaxX(), r.getCenterY());
                anArea.transform(transform);
            }
        }

        if (animating && head) {
            Rectangle2D r = anArea.getBounds2D();
            QuadCurve2D quad = new QuadCurve2D.Double();
            // The curve runs 18% in from the head's right edge, from 30% below its top to 30%
            // above its bottom, and is pulled toward the right edge at mid-height. For example,
            // bounds 370..470 by 120..180 give (452, 138), control (466, 150) and end (452, 162).
            double xa = r.getWidth() * 0.18;
            double ya = r.getHeight() * 0.30;
            double x1 = r.getMaxX() - xa;
            double y1 = r.getMinY() + ya;
            double cx = r.getMaxX() - r.getWidth() * 0.04;
            double cy = r.getCenterY();
            double x2 = r.getMaxX() - xa;
            double y2 = r.getMaxY() - ya;
            quad.setCurve(x1, y1, cx, cy, x2, y2);
            curve = quad;

            // Eyes are a fixed 8 px, centred 15% of the head width right of its centre and 25% of
            // its height above and below; for example, centres (435, 135) and (435, 165).
            double eyeDiam = 8;
            double xPos1 = r.getCenterX() + r.getWidth() * 0.15 - eyeDiam / 2;
            double yPos1 = r.getCenterY() - r.getHeight() * 0.25 - eyeDiam / 2;
            double yPos2 = r.getCenterY() + r.getHeight() * 0.25 - eyeDiam / 2;
            eyeLeft = new Ellipse2D.Double(xPos1, yPos1, eyeDiam, eyeDiam);
            eyeRight = new Ellipse2D.Double(xPos1, yPos2, eyeDiam, eyeDiam);
        }

        lastArea = anArea;
        return anArea;
    }

    private Ellipse2D createEllipse(double w, double h) {
        // Insetting 40% on each side leaves a fifth of the given size, placed at the origin for
        // callers to translate.
        double spacerX = w * 0.40;
        double spacerY = h * 0.40;
        Ellipse2D ellipse = new Ellipse2D.Double(0, 0, w - 2 * spacerX, h - 2 * spacerY);
        return ellipse;
    }
}
