/*
 * Maps a temperature to an int array {red, green, blue}, working in hundreds: below 6700 red is
 * full, and above it red and green fall off as powers. Blue is 0 below 2000, full from 6600, and
 * logarithmic in between, and each computed channel is truncated and clamped to 0..255.
 */
package com.oblafen.ledtrip.service;

public class TemperatureToRGB {
    public static int[] convert(int temperature) {
        int[] rgbValues = new int[3];
        // Integer division truncates, so 6500 and 6599 both give 65.
        int tempScaled = temperature / 100;

        int red, green, blue;
        // Calculate red component based on temperature
        if (tempScaled <= 66) {
            red = 255;
        } else {
            double tempRed = 329.698727446 * Math.pow(tempScaled - 60, -0.1332047592);
            red = (int) tempRed;
            if (red < 0) {
                red = 0;
            }
            if (red > 255) {
                red = 255;
            }
        }

        // Calculate green component based on temperature
        if (tempScaled <= 66) {
            // Below 100 the scaled value is 0 and the logarithm is negative infinity, which the
            // cast and clamp turn into 0.
            double tempGreen = 99.4708025861 * Math.log(tempScaled) - 161.1195681661;
            green = (int) tempGreen;
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        } else {
            double tempGreen = 288.1221695283 * Math.pow(tempScaled - 60, -0.0755148492);
            green = (int) tempGreen;
            if (green < 0) {
                green = 0;
            }
            if (green > 255) {
                green = 255;
            }
        }

        // Calculate blue component based on temperature
        if (tempScaled >= 66) {
            blue = 255;
        } else if (tempScaled <= 19) {
            blue = 0;
        } else {
            // This overwrites tempScaled, so it must stay after the red and green steps; 6500
            // becomes 55 here and gives a blue of 250.
            tempScaled = tempScaled - 10;
            double tempBlue = 138.5177312231 * Math.log(tempScaled) - 305.0447927307;
            blue = (int) tempBlue;
            if (blue < 0) {
                blue = 0;
            }
            if (blue > 255) {
                blue = 255;
            }
        }

        // Assign calculated values to the array
        rgbValues[0] = red;
        rgbValues[1] = green;
        rgbValues[2] = blue;

        return rgbValues;
    }
}
