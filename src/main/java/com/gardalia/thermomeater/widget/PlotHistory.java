/*
 * Custom View that plots a temperature history as a red line over a grid, with time labels along
 * the bottom and degree labels on the left. setDataPlot supplies the readings array, the
 * temperature range and the window start time, then invalidates the view; onDraw rebuilds the
 * curve and every label from those fields on each draw. One array slot is one reading, and a NaN
 * or infinite slot is skipped. Colours are chosen once, in the constructor, from the
 * "display_color" preference.
 */
package com.gardalia.thermomeater.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.gardalia.thermomeater.R;

import java.util.Locale;

public class PlotHistory extends View {
    /**
     * Degree span of the Y axis, one of 100, 200 or 300; onDraw also uses a tenth of it as the
     * step between horizontal grid lines.
     */
    private int hLines = 300;
    /**
     * Defaults to 3600 slots until setDataPlot replaces the array; the curve's X step is derived
     * from its length.
     */
    private Float[] tempHistoryTimeDisplay = new Float[60 * 60];
    /**
     * Lower and upper bounds of the plotted range in degrees; only their difference chooses
     * hLines, and minT is the value at the bottom line.
     */
    private float maxT = 100, minT = 0;
    private Paint paintLabelsX;
    private Paint paintLabelsY;
    private Paint paintLinear1;
    private Paint paintLinear1Label;
    private Paint paintLines2;
    private Path path;

    /**
     * One HH:MM label for each of the seven vertical grid lines.
     */
    String vertical_lines_label[];
    /**
     * Hour and minute at the left edge of the plot, from which the labels count forward.
     */
    private int mins0;
    private int hours0;

    public PlotHistory(Context context) {
        this(context, null, 0);
    }

    public PlotHistory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlotHistory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Paint paintLines1 = new Paint();
        paintLines1.setStyle(Paint.Style.FILL_AND_STROKE);
        paintLines1.setStrokeWidth(1);

        paintLines2 = new Paint();
        paintLines2.setStyle(Paint.Style.FILL_AND_STROKE);
        paintLines2.setStrokeWidth(1);

        paintLabelsY = new Paint();
        paintLabelsY.setTextSize(20);
        paintLabelsY.setTextAlign(Paint.Align.RIGHT);

        paintLabelsX = new Paint();
        paintLabelsX.setTextSize(20);
        paintLabelsX.setTextAlign(Paint.Align.CENTER);

        Paint paintLabelsRectFill = new Paint();
        paintLabelsRectFill.setStyle(Paint.Style.FILL);

        Paint paintLabelsRectStroke = new Paint();
        paintLabelsRectStroke.setStyle(Paint.Style.STROKE);
        paintLabelsRectStroke.setStrokeWidth(1);

        paintLinear1 = new Paint();
        paintLinear1.setColor(ContextCompat.getColor(context, R.color.plot_red));

        paintLinear1.setStyle(Paint.Style.STROKE);
        paintLinear1.setStrokeWidth(3);
        paintLinear1.setTextAlign(Paint.Align.RIGHT);

        paintLinear1Label = new Paint();
        paintLinear1Label.setColor(ContextCompat.getColor(context, R.color.plot_red));
        paintLinear1Label.setTextSize(20);
        paintLinear1Label.setTextAlign(Paint.Align.RIGHT);

        // Read only here, so a colour change reaches the plot only when the view is built again; a
        // value other than "1", "2" or "3" leaves the affected paints with their default colour.
        String display_color =
                PreferenceManager.getDefaultSharedPreferences(
                        getContext()).getString("display_color", "2");

        switch (display_color) {
            case "1":
                paintLabelsRectFill.setColor(
                        ContextCompat.getColor(context, R.color.app_grey_light_light));
                paintLabelsRectStroke.setColor(
                        ContextCompat.getColor(context, R.color.app_grey_dark));
                paintLabelsX.setColor(ContextCompat.getColor(context, R.color.app_grey_dark));
                paintLabelsY.setColor(ContextCompat.getColor(context, R.color.app_grey_dark));
                paintLines2.setColor(ContextCompat.getColor(context, R.color.app_grey_dark));
                paintLines1.setColor(ContextCompat.getColor(context, R.color.app_grey_light));
                break;
            case "2":
                paintLabelsRectFill.setColor(
                        ContextCompat.getColor(context, R.color.app_grey_dark_dark));
                paintLabelsRectStroke.setColor(
                        ContextCompat.getColor(context, R.color.app_grey_light));
                paintLabelsX.setColor(ContextCompat.getColor(context, R.color.app_grey_light));
                paintLabelsY.setColor(ContextCompat.getColor(context, R.color.app_grey_light));
                paintLines2.setColor(ContextCompat.getColor(context, R.color.app_grey_light));
                paintLines1.setColor(ContextCompat.getColor(context, R.color.app_grey_dark));
                break;
            case "3":
                paintLabelsRectFill.setColor(ContextCompat.getColor(context, R.color.app_black));
                paintLabelsRectStroke.setColor(
                        ContextCompat.getColor(context, R.color.app_grey_light));
                paintLabelsX.setColor(ContextCompat.getColor(context, R.color.app_white));
                paintLabelsY.setColor(ContextCompat.getColor(context, R.color.app_white));
                paintLines2.setColor(ContextCompat.getColor(context, R.color.app_grey_light));
                paintLines1.setColor(ContextCompat.getColor(context, R.color.app_grey_dark));
                break;
        }

        path = new Path();
        vertical_lines_label = new String[7];
        // Every slot starts as NaN so that onDraw draws no segment for slots not yet filled.
        for (int i = 0; i < tempHistoryTimeDisplay.length; i++) {
            tempHistoryTimeDisplay[i] = Float.NaN;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Text scales with width: a 1000-pixel view gives 40, with X labels at 38 and Y labels at
        // 39.
        float d0 = getWidth();
        float textSize = d0 * 0.04f;

        paintLabelsX.setTextSize(textSize - 2);
        paintLabelsY.setTextSize(textSize - 1);
        paintLinear1Label.setTextSize(textSize);

        float deltaLabelY = paintLabelsY.descent() - paintLabelsY.ascent();
        // The plot starts at x = d0 - w_plot, leaving room on the left for the degree labels.
        float w_plot = getWidth() - paintLabelsY.measureText(Float.toString(paintLabelsY.getTextSize()));
        // Leaves one label height above the plot and a label height plus a descent below it for
        // the time labels.
        float h_plot = getHeight() - deltaLabelY - paintLabelsY.descent() - deltaLabelY;
        // The axis span is rounded up to 100, 200 or 300 degrees; a span above 300 keeps the
        // previous hLines, 300 before the first draw.
        if ((maxT - minT) <= 100) {
            hLines = 100;
        }

        if ((maxT - minT) <= 200 & (maxT - minT) > 100) {
            hLines = 200;
        }

        if ((maxT - minT) <= 300 & (maxT - minT) > 200) {
            hLines = 300;
        }

        float deltaAxisY = hLines;
        // Grid lines are spaced across the full plot width, while the curve uses 10 pixels less so
        // it ends where the horizontal grid lines stop, at d0 - 10.
        float barWeight = w_plot / (tempHistoryTimeDisplay.length);
        float barWeightX = (w_plot - 10) / (tempHistoryTimeDisplay.length);

        path.rewind();
        // The curve starts at the first slot that holds a reading.
        int first = 0;
        // Stops at the last slot at most, so first is always a valid index.
        while (first < tempHistoryTimeDisplay.length - 1
                && (Float.isInfinite(tempHistoryTimeDisplay[first]) || Float.isNaN(tempHistoryTimeDisplay[first]))) {
            first++;
        }
        // A temperature T maps to deltaLabelY + h_plot - (T - minT) * h_plot / hLines; with minT
        // 20, hLines 100 and h_plot 500, T 70 sits 250 pixels above the bottom line.
        path.moveTo(d0 - w_plot + barWeightX * first, deltaLabelY +
                h_plot - tempHistoryTimeDisplay[first] * h_plot / deltaAxisY +
                minT * h_plot / deltaAxisY);

        // Missing slots are bridged by a straight segment between the readings on either side
        // rather than breaking the line.
        for (int i = 0; i < tempHistoryTimeDisplay.length; i++) {
            if (!Float.isInfinite(tempHistoryTimeDisplay[i]) &
                    !Float.isNaN(tempHistoryTimeDisplay[i])) {
                float x = d0 - w_plot + barWeightX * i;
                float y = (deltaLabelY + h_plot) -
                        tempHistoryTimeDisplay[i] * h_plot / deltaAxisY +
                        minT * h_plot / deltaAxisY;
                path.lineTo(x, y);
            }
        }
        canvas.drawPath(path, paintLinear1);

        // Labels are rebuilt on every draw from mins0 and hours0.
        for (int i = 0; i < vertical_lines_label.length; i++) {
            // Labels step by 10 minutes from mins0, carrying past 60 into the next hour; mins0 35
            // with i 3 gives hour + 1 and "05", and hour 23 carries to 00.
            int minV = mins0 + i * 10;
            if (minV >= 60) {
                vertical_lines_label[i] = String.format(Locale.US, "%02d:%02d", (hours0 + 1) % 24, minV - 60);
            } else {
                vertical_lines_label[i] = String.format(Locale.US, "%02d:%02d", hours0, minV);
            }

        }
        // Y-axis line on the left edge of the plot area.
        canvas.drawLine(d0 - w_plot, deltaLabelY, d0 - w_plot, deltaLabelY + h_plot, paintLines2);

        /* Vertical lines every 10 minutes, scaled to the data length */
        float[] vertical_lines = {0, 10, 20, 30, 40, 50, 60};

        for(int i=0; i<vertical_lines.length;i++) {
            // With 3600 slots, mark 10 becomes slot about 590 and mark 60 about 3541, so the last
            // line falls just short of the right end.
            vertical_lines[i] = vertical_lines[i]*tempHistoryTimeDisplay.length/61;

            canvas.drawLine(d0 - w_plot + vertical_lines[i] * barWeight, deltaLabelY,
                    d0 - w_plot + vertical_lines[i] * barWeight, deltaLabelY + h_plot, paintLines2);
            // Puts the time labels about three degrees' worth of pixels below the bottom line.
            float yTextSample = 3 * h_plot / deltaAxisY;
            canvas.save();
            float xt;
            // The last label moves further left so its text stays inside the view.
            if (i != 6) {
                xt = d0 - w_plot + barWeight * vertical_lines[i] - 15;
            } else {
                xt = d0 - w_plot + barWeight * vertical_lines[i] - 28;
            }

            canvas.drawText("" + vertical_lines_label[i], xt,
                    deltaLabelY + h_plot + yTextSample - paintLabelsX.ascent() - 5, paintLabelsX);

            canvas.restore();
        }

        // Draws 11 lines from 0 to hLines in steps of hLines / 10, each labelled with i + minT;
        // with minT 10 and hLines 100 the labels read 10, 20, up to 110.
        for (int i = 0; i <= hLines; i = i + hLines / 10) {
            canvas.drawLine(d0 - w_plot, deltaLabelY + h_plot - i * h_plot / deltaAxisY, d0 - 10,
                    deltaLabelY + h_plot - i * h_plot / deltaAxisY, paintLines2);
            float yTextLine = paintLabelsY.descent();
            canvas.drawText("" + (i + (int) minT), d0 - w_plot - 5, deltaLabelY + h_plot -
                    i * h_plot / deltaAxisY + yTextLine, paintLabelsY);
        }
    }

    /**
     * Keeps the passed array itself as the plot data. With minTemp 23 and maxTemp 87, minT becomes
     * 10 and maxT 100, a span of 90 that onDraw rounds up to 100.
     */
    public void setDataPlot(Float[] data1, float minTemp, float maxTemp, int hour0, int min0) {
        tempHistoryTimeDisplay = data1;
        minT = Math.round(minTemp / 10f) * 10 - 10;
        maxT = Math.round(maxTemp / 10f) * 10 + 10;
        mins0 = min0;
        hours0 = hour0;
        // Schedules onDraw so the new data, range and start time are drawn.
        invalidate();
    }
}
