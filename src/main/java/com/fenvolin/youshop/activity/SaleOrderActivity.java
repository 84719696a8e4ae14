/*
 * Shows a 30-day detail screen for one sales metric: a line chart above a list of daily entries.
 * onCreate reads title, tip and color from the intent extras. It may show an order view button
 * whose URL gets common request params appended, then calls initViews and posts
 * SaleOrderActivity$1 after 300 ms. That task fills orderRics and orderListContainer and calls
 * drawChart, which builds an achartengine line chart into chartContainer. The package-private
 * fields are the state shared with that task, so initViews must run before the task does.
 */
package com.fenvolin.youshop.activity;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.chart.AbstractDemoChart;
import com.fenvolin.youshop.manager.InterfaceManager;
import com.fenvolin.youshop.model.OrderRic;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.PreferenceUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class SaleOrderActivity extends BaseActivity {
    Toolbar toolbar;
    LayoutInflater inflater;
    String title;
    String tip;
    String color;
    /**
     * drawChart plots this list reversed: with 30 entries, element 29 lands at x=1 and element 0
     * at x=30.
     */
    ArrayList<OrderRic> orderRics;
    LinearLayout orderListContainer;
    FrameLayout chartContainer;

    /**
     * Handler created with the activity, so loadOrdersTask runs on the main thread.
     */
    private Handler handler = new Handler();
    private Runnable loadOrdersTask = new SaleOrderActivity$1(this);

    /**
     * Runs after setStaticTexts in onCreate, so the tip replaces the Order_30days text on
     * order_ric_hint. It also caches both containers that the load task and drawChart add views
     * to.
     */
    public void initViews() {
        ((TextView) findViewById(R.id.order_ric_hint)).setText(tip);
        ((TextView) findViewById(R.id.chart_title)).setText(tip);

        chartContainer = (FrameLayout) findViewById(R.id.chart_view);
        orderListContainer = (LinearLayout) findViewById(R.id.order_ric_layout);
    }

    /**
     * Builds a single-series line chart of up to 30 values at x = 1..30 and adds it to
     * chartContainer.
     */
    public void drawChart(final ArrayList<OrderRic> orderRics) {
        String[] titles = new String[]{""};

        List<double[]> x = new ArrayList<double[]>();
        double[] s1 = new double[30];
        for (int i = 0; i < s1.length; ++i) {
            s1[i] = i + 1;
        }
        x.add(s1);

        List<double[]> values1 = new ArrayList<double[]>();
        // Slots beyond the list size stay 0, and the running maximum stays 0 when no value is
        // positive.
        double[] v1 = new double[30];
        double v1maxvalue = 0;
        for (int i = 0; i < v1.length && i < orderRics.size(); ++i) {
            // Reversal example: with 30 entries, v1[0] is element 29 and v1[29] is element 0.
            v1[i] = (orderRics.get(orderRics.size() - i - 1).getValue());
            if (v1[i] > v1maxvalue) {
                v1maxvalue = v1[i];
            }
        }

        values1.add(v1);
        // color comes from the "color" extra; Color.parseColor needs a form such as "#RRGGBB".
        int[] colors = new int[]{Color.parseColor(color)};
        PointStyle[] pristyle = new PointStyle[]{PointStyle.POINT};

        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(1);
        AbstractDemoChart.setRenderer(renderer, colors, pristyle);
        int j = renderer.getSeriesRendererCount();
        for (int i = 0; i < j; ++i) {
            XYSeriesRenderer seriesRenderer = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
            // Uses a thinner line below the density threshold kept by SaleMainAcitivity.
            if (SaleMainAcitivity.density < SaleMainAcitivity.densityThreshold) {
                seriesRenderer.setLineWidth(1.0F);
            } else {
                seriesRenderer.setLineWidth(2.0F);
            }
        }

        // The x range runs from 0 to 31 and the y range from -1 to the rounded max plus 1, leaving
        // one unit of space around the 30 points.
        final double maxA = SaleMainAcitivity.roundAxisMax(v1maxvalue);
        AbstractDemoChart.setChartSettings(renderer, "", "", "", 0, 31, -1, maxA + 1, Color.LTGRAY, Color.LTGRAY);
        // Automatic x labels are turned off, so only the three dates added below appear, at x = 1,
        // 11 and 21, ten days apart.
        renderer.setXLabels(0);
        renderer.addXTextLabel(1, TimeUtil.formatShortDate(orderRics.get(29).getDate()));
        renderer.addXTextLabel(11, TimeUtil.formatShortDate(orderRics.get(19).getDate()));
        renderer.addXTextLabel(21, TimeUtil.formatShortDate(orderRics.get(9).getDate()));
        renderer.setShowLabels(true);
        renderer.setShowLegend(false);
        renderer.setShowGrid(false);
        renderer.setShowAxes(false);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setMarginsColor(Color.WHITE);
        renderer.setBackgroundColor(Color.WHITE);
        renderer.setShowChartTitle(false);
        renderer.setFillBelowLine(false);
        // Automatic y labels are turned off as well; only the four labels from the loop below are
        // drawn.
        renderer.setYLabels(0);
        PreferenceUtil.getString("sp_key_login_country_code", "1").equals("62");

        int maxlen = 0;

        // Places y labels at floor(step * maxA / 5) for steps 1 to 4; for example, maxA = 100
        // gives 20, 40, 60 and 80. The longest formatted label is tracked for the margin.
        for (int step = 1; step < 5; step++) {
            double v = Math.floor(step * maxA / 5.0);
            String s = AppUtil.formatCount(v);

            Timber.log("i = " + step + "k =" + v + " v=" + s);
            if (s.length() > maxlen) {
                maxlen = s.length();
            }
            renderer.addYTextLabel(v, s);
        }

        // Left margin is 10 per character of the longest y label plus 25; a longest label of "80"
        // gives 45.
        renderer.setMargins(new int[]{0, 10 * maxlen + 25, 0, 0});
        renderer.setShowGrid(true);
        renderer.setXLabelsAlign(Paint.Align.CENTER);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setGridColor(Color.WHITE);
        renderer.setXLabelsColor(Color.BLACK);
        renderer.setYLabelsColor(0, Color.BLACK);

        // Uses smaller label text on low-density screens.
        if (SaleMainAcitivity.density < SaleMainAcitivity.densityThreshold) {
            renderer.setLabelsTextSize(10.0F);
        }

        XYMultipleSeriesDataset dataset = AbstractDemoChart.buildDataset(titles, x, values1);
        GraphicalView chartView = ChartFactory.getLineChartView(getApplicationContext(), dataset, renderer);
        chartView.setOnTouchListener(new SaleOrderActivity$3(this));
        chartContainer.addView(chartView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_order_detail);
        ButterKnife.inject(this);
        setStaticTexts();
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        inflater = getLayoutInflater();

        // getExtras() is read without a null check, so this screen needs the title, tip and color
        // extras.
        title = getIntent().getExtras().getString("title");
        getSupportActionBar().setTitle(title);
        tip = getIntent().getExtras().getString("tip");
        color = getIntent().getExtras().getString("color");

        boolean orderViewBtnOpen = PreferenceUtil.getBoolean("sp_key_openOrderViewBtn", false);
        String orderViewUrl = PreferenceUtil.getString("sp_key_orderViewUrl", "");
        // The button URL gets the common params only when non-empty, and the join character
        // depends on the URL. "a?x=1" becomes "a?x=1&" + params; "a?" and "a?x=1&" get params
        // directly; "a" becomes "a?" + params.
        if (!TextUtils.isEmpty(orderViewUrl)) {
            String params = InterfaceManager.getInstance().getCommonParams();
            if (orderViewUrl.contains("?")) {
                if (!orderViewUrl.endsWith("?") && !orderViewUrl.endsWith("&")) {
                    orderViewUrl += "&" + params;
                } else {
                    orderViewUrl += params;
                }
            } else {
                orderViewUrl += "?" + params;
            }
            // The button is made visible only on the Order_Count screen with the preference flag
            // on; otherwise its layout default applies.
            if (AppUtil.getString(R.string.Order_Count).equals(title) && orderViewBtnOpen) {
                TextView orderVIewBtn = (TextView) findViewById(R.id.order_view_btn);
                orderVIewBtn.setVisibility(View.VISIBLE);
                orderVIewBtn.setText(AppUtil.getString(R.string.Order_View));
                final String finalOrderViewUrl = orderViewUrl;
                orderVIewBtn.setOnClickListener(new SaleOrderActivity$2(this, finalOrderViewUrl));
            }
        }
        initViews();

        // Removing any pending run first keeps at most one queued load task.
        handler.removeCallbacks(loadOrdersTask);
        handler.postDelayed(loadOrdersTask, 300);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (toolbar back) item finishes the activity; every item returns true, marking it
        // handled.
        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Called from onCreate before the extras are read; initViews later overwrites the
     * order_ric_hint text with the tip.
     */
    @Override
    protected void setStaticTexts() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(AppUtil.getString(R.string.details));
        TextView hint = (TextView) findViewById(R.id.order_ric_hint);
        hint.setText(AppUtil.getString(R.string.Order_30days));
        super.setStaticTexts();
    }

}
