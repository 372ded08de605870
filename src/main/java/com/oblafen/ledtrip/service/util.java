package com.oblafen.ledtrip.service;

public class util {

    /**
     * Finds the circle through three points from the perpendicular bisectors of sides 1-2 and 1-3.
     * Returns {centerX, centerY, radius, smaller angle, larger angle}. Collinear points have no
     * finite center.
     */
    public static double[] calc_circleinfo(double x1, double y1, double x2, double y2, double x3, double y3){
        // Midpoints of the sides of the triangle
        double mx12 = (x1 + x2) / 2.0;
        double my12 = (y1 + y2) / 2.0;

        double mx13 = (x1 + x3) / 2.0;
        double my13 = (y1 + y3) / 2.0;

        // Perpendicular bisectors as a*x + b*y = c, (a, b) being the side, so no slope is needed
        double a12 = x2 - x1, b12 = y2 - y1, c12 = a12 * mx12 + b12 * my12; // Perpendicular to side 1-2
        double a13 = x3 - x1, b13 = y3 - y1, c13 = a13 * mx13 + b13 * my13; // Perpendicular to side 1-3

        // Solve for the intersection point (center of the circle)
        double det = a12 * b13 - a13 * b12;
        double centerX = (c12 * b13 - c13 * b12) / det;
        double centerY = (a12 * c13 - a13 * c12) / det;

        // Calculate the radius of the circle
        double radius = Math.sqrt((centerX - x1) * (centerX - x1) + (centerY - y1) * (centerY - y1));

        // Calculate the start and end angles (in radians)
        double startAngle = Math.atan2(y1 - centerY, x1 - centerX);
        double endAngle = Math.atan2(y2 - centerY, x2 - centerX);

        // Ensure angles are between 0 and 2π
        if (startAngle < 0) startAngle += 2 * Math.PI;
        if (endAngle < 0) endAngle += 2 * Math.PI;

        return new double[]{centerX, centerY, radius, Math.min(startAngle, endAngle), Math.max(startAngle, endAngle)};
    }

}
