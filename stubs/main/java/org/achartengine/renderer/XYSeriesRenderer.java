// Stand-in for the AChartEngine charting library, which is not served: how one series is drawn.
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

    int color = Color.BLUE;
    PointStyle pointStyle = PointStyle.POINT;
    float lineWidth = 1f;

    public void setColor(int color) {
        this.color = color;
    }

    public void setPointStyle(PointStyle style) {
        this.pointStyle = style;
    }

    /** The line width in pixels. */
    public void setLineWidth(float width) {
        this.lineWidth = width;
    }
}
