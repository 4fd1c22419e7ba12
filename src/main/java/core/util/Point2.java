/*
 * Mutable integer point with public x and y, value equality, and an ordering by x and then y.
 */
package core.util;

public class Point2 implements Comparable {

    
    public int x;
    public int y;

    public Point2() {
        this(0,0);
    }

    public Point2(final Point2 point) {
        this(point.x, point.y);
    }

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }


    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public Point2 copy() {
        return new Point2(x, y);
    }

    public void setPoint(final Point2 point) {
        setLocation(point.x, point.y);
    }

    public void setLocation(final int x, final int y) {
        setCoordinates(x, y);
    }

    public void setCoordinates(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public void translate(final int dx, final int dy) {
        this.x += dx;
        this.y += dy;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Point2) {
            Point2 pt = (Point2) obj;
            return (x == pt.x) && (y == pt.y);
        }
        // Objects that are not a Point2 fall back to identity equality from Object.
        return super.equals(obj);
    }

    /**
     * Returns a hash code for this <code>Point2</code>.
     *
     * @return a hash code for this <code>Point2</code>.
     */
    public int hashCode() {
        // Hashes the coordinates as doubles, so equal points hash alike. For example, with (1,0)
        // the bits of 1.0 are 0x3FF0000000000000 and the y term is zero, so folding the high and
        // low halves gives 0x3FF00000.
        long bits = java.lang.Double.doubleToLongBits(getX());
        bits ^= java.lang.Double.doubleToLongBits(getY()) * 31;
        return (((int) bits) ^ ((int) (bits >> 32)));
    }

    public String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + "]";
    }

    public int compareTo(Object o) {
        if (o instanceof Point2) {
            return compare((Point2) o);
        }
        // Any object that is not a Point2 compares as greater, with the value 2.
        return 2;
    }

    /**
     * Orders by x first and then by y: (1,5) precedes (2,0) because x decides, and (2,1) precedes
     * (2,3).
     */
    public int compare(final Point2 pt) {
        if (this.x > pt.x) {
            return 1;
        }
        if (this.x == pt.x) {
            if (this.y > pt.y) {
                return 1;
            } else if (this.y == pt.y) {
                return 0;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

}
