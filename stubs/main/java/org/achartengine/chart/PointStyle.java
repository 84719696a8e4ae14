// Stand-in for the AChartEngine charting library, which is not served: how a series marks its
// data points.
package org.achartengine.chart;

public enum PointStyle {
    /** A small dot at each data point. */
    POINT
}
