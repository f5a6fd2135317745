/*
 * Stand-in for MPAndroidChart's AxisBase (not served): the axis handed to a value formatter.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {
}
