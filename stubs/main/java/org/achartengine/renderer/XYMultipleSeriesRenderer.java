// Stand-in for the AChartEngine charting library, which is not served: the settings of a line
// chart (ranges, labels, colours, margins) and the drawing of its series with them.
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a line chart's settings and paints the whole chart in draw. It fits each axis bound that
 * was not set to the data. It lays out the plot inside the margins, leaving room for the title,
 * the x labels and the legend. It then draws the grid and labels, the axes, each series with the
 * renderer at the same index (a series without one is skipped), and last the legend and titles. In
 * AChartEngine this renderer only holds settings and the chart classes do the drawing, so draw has
 * no counterpart there.
 */
public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    private double xMin = Double.NaN;
    private double xMax = Double.NaN;
    private double yMin = Double.NaN;
    private double yMax = Double.NaN;
    private int xLabels = 5;
    private int yLabels = 5;
    private final Map<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
    private final Map<Double, String> yTextLabels = new LinkedHashMap<Double, String>();
    private boolean showAxes = true;
    private boolean showLabels = true;
    private boolean showGrid = false;
    private boolean showLegend = true;
    private boolean fillBelowLine = false;
    private boolean showChartTitle = true;
    private int[] margins = {20, 30, 10, 20};
    private int marginsColor = Color.TRANSPARENT;
    private int backgroundColor = Color.TRANSPARENT;
    private int axesColor = Color.LTGRAY;
    private int labelsColor = Color.LTGRAY;
    private int gridColor = Color.DKGRAY;
    private int xLabelsColor = Color.LTGRAY;
    private final int[] yLabelsColor;
    private Align xLabelsAlign = Align.CENTER;
    private Align yLabelsAlign = Align.RIGHT;
    private float labelsTextSize = 20;

    /** scaleNumber is the number of y scales, each with its own label colour. */
    public XYMultipleSeriesRenderer(int scaleNumber) {
        yLabelsColor = new int[Math.max(scaleNumber, 1)];
        for (int i = 0; i < yLabelsColor.length; i++) {
            yLabelsColor[i] = Color.LTGRAY;
        }
    }

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        renderers.add(renderer);
    }

    /** The number of series renderers. */
    public int getSeriesRendererCount() {
        return renderers.size();
    }

    /** The series renderer at an index. */
    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public void setChartTitle(String title) {
        chartTitle = title;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public void setYTitle(String title) {
        yTitle = title;
    }

    public void setXAxisMin(double min) {
        xMin = min;
    }

    public void setXAxisMax(double max) {
        xMax = max;
    }

    public void setYAxisMin(double min) {
        yMin = min;
    }

    public void setYAxisMax(double max) {
        yMax = max;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    /** The colour of the chart and axis titles and of the legend. */
    public void setLabelsColor(int color) {
        labelsColor = color;
    }

    /** How many evenly spaced x labels are drawn; 0 leaves only the text labels. */
    public void setXLabels(int count) {
        xLabels = count;
    }

    /** How many evenly spaced y labels are drawn; 0 leaves only the text labels. */
    public void setYLabels(int count) {
        yLabels = count;
    }

    /** A text label at an x value. */
    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    /** A text label at a y value. */
    public void addYTextLabel(double y, String text) {
        yTextLabels.put(y, text);
    }

    /** Whether the axis lines are drawn. */
    public void setShowAxes(boolean show) {
        showAxes = show;
    }

    /** Whether the x and y labels are drawn. */
    public void setShowLabels(boolean show) {
        showLabels = show;
    }

    /** Whether grid lines are drawn at the labels. */
    public void setShowGrid(boolean show) {
        showGrid = show;
    }

    /** Whether the series titles are drawn under the chart. */
    public void setShowLegend(boolean show) {
        showLegend = show;
    }

    /** Whether the area below each line is filled with a light shade of its colour. */
    public void setFillBelowLine(boolean fill) {
        fillBelowLine = fill;
    }

    /** Whether the chart title is drawn. */
    public void setShowChartTitle(boolean show) {
        showChartTitle = show;
    }

    /** Margins around the plot: top, left, bottom, right, in pixels. */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public void setMarginsColor(int marginsColor) {
        this.marginsColor = marginsColor;
    }

    /** The background colour of the plot area. */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public void setXLabelsColor(int xLabelsColor) {
        this.xLabelsColor = xLabelsColor;
    }

    /** The label colour of a y scale. */
    public void setYLabelsColor(int scale, int color) {
        yLabelsColor[scale] = color;
    }

    public void setXLabelsAlign(Align xLabelsAlign) {
        this.xLabelsAlign = xLabelsAlign;
    }

    public void setYLabelsAlign(Align yLabelsAlign) {
        this.yLabelsAlign = yLabelsAlign;
    }

    /** The text size of labels, titles and legend, in pixels. */
    public void setLabelsTextSize(float textSize) {
        labelsTextSize = textSize;
    }

    /** Draws the dataset's series as lines over a width x height canvas. */
    public void draw(Canvas canvas, XYMultipleSeriesDataset dataset, int width, int height) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(labelsTextSize);
        float lineHeight = labelsTextSize * 1.3f;
        boolean legend = showLegend && hasTitles(dataset);
        float top = margins[0] + (showChartTitle && chartTitle.length() > 0 ? lineHeight : 0);
        float left = margins[1];
        float right = width - margins[3];
        float bottom = height - margins[2] - (legend ? lineHeight : 0)
                - (showLabels && (xLabels > 0 || !xTextLabels.isEmpty()) ? lineHeight : 0);
        canvas.drawColor(marginsColor);
        paint.setColor(backgroundColor);
        canvas.drawRect(left, top, right, bottom, paint);

        // A bound that was not set follows the data.
        double[] range = {Double.NaN, Double.NaN, Double.NaN, Double.NaN};
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            for (int k = 0; k < series.getItemCount(); k++) {
                widen(range, 0, series.getX(k));
                widen(range, 2, series.getY(k));
            }
        }
        double[] set = {xMin, xMax, yMin, yMax};
        for (int i = 0; i < 4; i++) {
            if (!Double.isNaN(set[i])) {
                range[i] = set[i];
            }
        }
        for (int i = 0; i < 4; i += 2) {
            if (Double.isNaN(range[i])) {
                range[i] = 0;
            }
            if (!(range[i + 1] > range[i])) {
                range[i + 1] = range[i] + 1;
            }
        }
        double sx = (right - left) / (range[1] - range[0]);
        double sy = (bottom - top) / (range[3] - range[2]);

        paint.setTextAlign(yLabelsAlign);
        float labelX = yLabelsAlign == Align.RIGHT ? left - 4 : yLabelsAlign == Align.LEFT ? 4 : left / 2;
        for (Map.Entry<Double, String> label : labels(yLabels, range[2], range[3], yTextLabels).entrySet()) {
            float py = (float) (bottom - (label.getKey() - range[2]) * sy);
            if (showGrid) {
                paint.setColor(gridColor);
                canvas.drawLine(left, py, right, py, paint);
            }
            if (showLabels) {
                // Only scale 0's colour is used here, so colours set for other scales through
                // setYLabelsColor have no effect in this stub, unlike AChartEngine, which draws
                // each scale's labels in its own colour.
                paint.setColor(yLabelsColor[0]);
                canvas.drawText(label.getValue(), labelX, py + labelsTextSize / 3, paint);
            }
        }
        paint.setTextAlign(xLabelsAlign);
        for (Map.Entry<Double, String> label : labels(xLabels, range[0], range[1], xTextLabels).entrySet()) {
            float px = (float) (left + (label.getKey() - range[0]) * sx);
            if (showGrid) {
                paint.setColor(gridColor);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (showLabels) {
                paint.setColor(xLabelsColor);
                canvas.drawText(label.getValue(), px, bottom + labelsTextSize, paint);
            }
        }
        if (showAxes) {
            paint.setColor(axesColor);
            canvas.drawLine(left, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, bottom, paint);
        }

        for (int i = 0; i < dataset.getSeriesCount() && i < renderers.size(); i++) {
            XYSeries series = dataset.getSeriesAt(i);
            XYSeriesRenderer r = renderers.get(i);
            Path path = new Path();
            for (int k = 0; k < series.getItemCount(); k++) {
                float px = (float) (left + (series.getX(k) - range[0]) * sx);
                float py = (float) (bottom - (series.getY(k) - range[2]) * sy);
                if (k == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
                if (r.pointStyle == PointStyle.POINT) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(r.color);
                    canvas.drawCircle(px, py, r.lineWidth, paint);
                }
            }
            if (fillBelowLine && series.getItemCount() > 0) {
                Path area = new Path(path);
                area.lineTo((float) (left + (series.getX(series.getItemCount() - 1) - range[0]) * sx), bottom);
                area.lineTo((float) (left + (series.getX(0) - range[0]) * sx), bottom);
                area.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor((r.color & 0x00FFFFFF) | 0x40000000);
                canvas.drawPath(area, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r.lineWidth);
            paint.setColor(r.color);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }

        paint.setColor(labelsColor);
        if (legend) {
            paint.setTextAlign(Align.LEFT);
            float x = left;
            for (int i = 0; i < dataset.getSeriesCount(); i++) {
                String title = dataset.getSeriesAt(i).getTitle();
                if (i < renderers.size()) {
                    paint.setColor(renderers.get(i).color);
                }
                canvas.drawText(title, x, height - margins[2] - labelsTextSize / 3, paint);
                x += paint.measureText(title) + labelsTextSize;
            }
            paint.setColor(labelsColor);
        }
        if (showChartTitle && chartTitle.length() > 0) {
            paint.setTextAlign(Align.CENTER);
            canvas.drawText(chartTitle, width / 2f, margins[0] + labelsTextSize, paint);
        }
        paint.setTextAlign(Align.RIGHT);
        canvas.drawText(xTitle, right - 4, bottom - 4, paint);
        paint.setTextAlign(Align.LEFT);
        canvas.drawText(yTitle, left + 4, top + labelsTextSize, paint);
    }

    private static void widen(double[] range, int i, double value) {
        if (Double.isNaN(range[i]) || value < range[i]) {
            range[i] = value;
        }
        if (Double.isNaN(range[i + 1]) || value > range[i + 1]) {
            range[i + 1] = value;
        }
    }

    private static boolean hasTitles(XYMultipleSeriesDataset dataset) {
        for (int i = 0; i < dataset.getSeriesCount(); i++) {
            String title = dataset.getSeriesAt(i).getTitle();
            if (title != null && title.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /** count evenly spaced labels from min to max, then the text labels within that range. */
    private static Map<Double, String> labels(int count, double min, double max, Map<Double, String> texts) {
        Map<Double, String> labels = new LinkedHashMap<Double, String>();
        for (int i = 0; i < count; i++) {
            double value = count == 1 ? (min + max) / 2 : min + (max - min) * i / (count - 1);
            labels.put(value, value == Math.rint(value) ? String.valueOf((long) value)
                    : String.format("%.1f", value));
        }
        for (Map.Entry<Double, String> text : texts.entrySet()) {
            if (text.getKey() >= min && text.getKey() <= max) {
                labels.put(text.getKey(), text.getValue());
            }
        }
        return labels;
    }
}
