/*
 * Shows three 30-point trend charts for the order, price and UV series, each with two headline
 * figures, and opens a detail list when one is tapped. onCreate binds the views and calls
 * loadAllData, which sends three requests tagged 100, 101 and 102. onRequestSuccess routes each
 * result by that code to its show method, which stores the list, fills the figures, enables the
 * panel and swaps in a new chart. The open methods pass the stored lists on in an Intent. A failed
 * request swaps the content for an error view whose tap reloads all three.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.chart.AbstractDemoChart;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.model.OrderRic;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.request.Get30SellOrderRequest;
import com.fenvolin.youshop.request.Get30SellPriceRequest;
import com.fenvolin.youshop.request.Get30SellUVRequest;
import com.fenvolin.youshop.request.ResponseError;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.view.DefLoading;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 销售走势
 */
public class SaleMainAcitivity
        extends BaseActivity
        implements View.OnClickListener {
    /**
     * Assigned by the injector during ButterKnife.inject in onCreate, so it is null before that
     * call.
     */
    Toolbar toolbar;
    /**
     * Panel, chart frame and two headline texts for each of the three series; all are bound in
     * showExitDialog, which must run before any chart callback writes to them.
     */
    RelativeLayout orderPanel;
    FrameLayout orderChartFrame;
    TextView orderCountText;
    TextView orderCountSubText;
    RelativeLayout pricePanel;
    FrameLayout priceChartFrame;
    TextView priceText;
    TextView priceSubText;
    RelativeLayout uvPanel;
    FrameLayout uvChartFrame;
    TextView uvText;
    TextView uvSubText;
    /**
     * Screen density, static so it is shared by every instance; set in onCreate and compared with
     * densityThreshold to choose a line width of 1 or 2.
     */
    public static float density;
    public static float densityThreshold = 1.5f;

    /**
     * Content and error containers toggled by the request callbacks; one failing request shows the
     * error view even if the other two succeeded.
     */
    View contentView3;
    View errorView3;

    /**
     * Latest list from each request, kept for the detail screens; each stays null until its first
     * successful response, and its panel stays unclickable until then.
     */
    ArrayList<OrderRic> orderRics;
    ArrayList<OrderRic> priceRics;
    ArrayList<OrderRic> uvRics;

    /**
     * 四舍五入，取到下一个值
     */
    public static double roundAxisMax(double value) {

        // Returns 0 if anything inside throws, since returnValue starts at 0 and the catch only
        // logs.
        double returnValue = 0;
        try
        {
            String valueStr1 ;
            // The fraction is dropped first, so 234.7 is handled as 234; all later steps work on
            // the decimal digits of this long.
            long valueLong = (long) value;
            String valueStr = String.valueOf(valueLong);

            // Above 100 only the second digit changes and the digits after it are kept: below 5 it
            // becomes 5 (234 gives 254), above 5 it becomes 0 and the first digit goes up (278
            // gives 308), and exactly 5 is left as it is (950 stays 950).
            if (valueLong > 100) {

                String valueStr2 = valueStr.substring(0, 1);
                valueStr1 = valueStr.substring(1, 2);

                if (Integer.parseInt(valueStr1) < 5) {
                    valueStr1 = "5";
                } else if (Integer.parseInt(valueStr1) > 5) {

                    valueStr1 = "0";
                    if (Integer.parseInt(valueStr2) != 9) {
                        valueStr2 = String.valueOf(Integer.parseInt(valueStr2) + 1);
                    } else {
                        // A leading 9 becomes "10", which adds a digit: 987 gives "10" + "0" +
                        // "7", that is 1007.
                        valueStr2 = "10";
                    }
                }

                returnValue = Double.parseDouble(valueStr2 + valueStr1 + valueStr.substring(2, valueStr.length()));

            } else if (valueLong == 100) {
                returnValue = valueLong;
            } else if (valueLong < 100 && valueLong > 10) {

                String valueStr2 = valueStr.substring(0, 1);
                valueStr1 = valueStr.substring(1, 2);
                valueStr1 = "0";
                if (Integer.parseInt(valueStr2) != 9) {
                    if (Integer.parseInt(valueStr2) % 2 == 1) {
                        valueStr2 = String.valueOf(Integer.parseInt(valueStr2) + 1);
                    } else {
                        valueStr2 = String.valueOf(Integer.parseInt(valueStr2) + 2);
                    }
                } else {
                    valueStr2 = "10";
                }

                // substring(2) is empty for a two-digit value, so only the two rebuilt digits
                // remain.
                returnValue = Double.parseDouble(valueStr2 + valueStr1 + valueStr.substring(2, valueStr.length()));

            } else {
                // Anything at or below 10, including zero and negative values, gets a fixed
                // maximum of 10.
                returnValue = 10;
            }
        }
        catch(Exception err)
        {
            err.printStackTrace();
        }

        return returnValue;
    }

    /**
     * Draws the order series from a ResultModel; only status code "0" with a non-null list changes
     * anything, otherwise the previous chart and figures stay as they were.
     */
    private void showOrderChart(Object data) {
        // Repeats the dismissal done in onRequestSuccess; the isFinishing check skips it once the
        // activity is closing.
        if (loadingView != null && loadingView.isShowing() && !this.isFinishing()) {
            loadingView.dismiss();
        }

        ResultModel model = (ResultModel) data;
        if (model.mStatusCode.equals("0")) {

            // The unchecked cast relies on mObj holding an ArrayList of OrderRic for this request.
            orderRics = (ArrayList<OrderRic>) model.mObj;
            if(orderRics==null){
                return;
            }

            // Element 0 fills the main figure and element 1 the sub figure; the int cast
            // truncates, so 12.9 shows as 12.
            if(orderRics.size() >= 1){
                orderCountText.setText("" + (int)orderRics.get(0).getValue());
            }
            if(orderRics.size() >= 2){
                orderCountSubText.setText("" + (int)orderRics.get(1).getValue());
            }
            // Enabled only now, so a panel tap before the first successful response cannot open
            // the list while orderRics is still null.
            orderPanel.setClickable(true);

            String[] titles = new String[]{""};

            List<double[]> x = new ArrayList<double[]>();
            // X positions 1 to 30, one per slot whether or not the list has that many entries.
            double[] xs = new double[30];
            for (int j = 0; j < xs.length; j++) {
                xs[j] = (double) j + 1;
            }
            x.add(xs);

            List<double[]> values = new ArrayList<double[]>();
            double[] ys = new double[30];
            // maxValue starts at 0, so an all-negative or empty series still yields a y maximum of
            // roundAxisMax(0) + 1, that is 11.
            double maxValue = 0;
            // Fills the slots in reverse list order: with 30 entries element 0 lands at x=30; with
            // 10 entries elements 9..0 fill x=1..10 and x=11..30 stay 0; with more than 30 only
            // the last 30 elements are plotted.
            for (int j = 0; j < ys.length && j < orderRics.size(); j++) {
                ys[j] = orderRics.get((orderRics.size() - j - 1)).getValue();
                if(ys[j] > maxValue){
                    maxValue = ys[j];
                }
            }
            values.add(ys);
            int[] colors = new int[]{Color.parseColor("#00B3FF")};
            PointStyle[] styles = new PointStyle[]{PointStyle.POINT};
            XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(1);
            AbstractDemoChart.setRenderer(renderer, colors, styles);
            int length = renderer.getSeriesRendererCount();
            // Each series renderer gets width 1.0 when density is under densityThreshold and 2.0
            // otherwise.
            for (int i = 0; i < length; i++) {
                XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
                if(density < densityThreshold){
                    r.setLineWidth(1.0F);
                }else{
                    r.setLineWidth(2.0F);
                }
            }
            // Passes 0 and 31 to bracket the x positions 1..30, and -1 and roundAxisMax(maxValue)
            // + 1 for y; a peak of 234 gives an upper bound of 255.
            AbstractDemoChart.setChartSettings(renderer, "", "", "", 0.0, 31.0, -1.0, roundAxisMax(maxValue)+1, Color.LTGRAY, Color.LTGRAY);
            // renderer styling
            renderer.setXLabels(0);
            renderer.setShowLabels(false);
            renderer.setShowLegend(false);
            renderer.setShowGrid(false);
            renderer.setShowAxes(false);
            renderer.setMarginsColor(-1);
            renderer.setMarginsColor(-1);
            renderer.setMargins(new int[]{0, 0, 0, 0});
            renderer.setBackgroundColor(Color.WHITE);
            renderer.setShowChartTitle(false);
            renderer.setFillBelowLine(false);
            renderer.setYLabels(10);
            // The grid ends up switched on, drawn in white against the white background.
            renderer.setShowGrid(true);
            renderer.setXLabelsAlign(Paint.Align.RIGHT);
            renderer.setYLabelsAlign(Paint.Align.RIGHT);
            renderer.setGridColor(Color.WHITE);
            renderer.setXLabelsColor(Color.GREEN);
            renderer.setYLabelsColor(0, colors[0]);
            // One series with an empty title, pairing xs with ys.
            XYMultipleSeriesDataset dataset = AbstractDemoChart.buildDataset(titles, x, values);
            GraphicalView chartView = ChartFactory.getLineChartView(getApplicationContext(),
                    dataset, renderer);

            // Returning true for every event consumes the touch, so the view's own touch handling
            // is not run; only a one-finger lift opens the detail list.
            chartView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1){
                        openOrderList();
                    }
                    return true;
                }
            });
            // Clearing first means a reload from the error view replaces the chart instead of
            // adding a second one.
            orderChartFrame.removeAllViews();
            orderChartFrame.addView(chartView);
        }
    }


    /**
     * Starts all three requests together; each reports back separately through onRequestSuccess or
     * onRequestError, in whatever order they finish.
     */
    final void loadAllData(){
        requestOrderData();
        requestPriceData();
        requestUvData();
    }

    /**
     * Same flow as showOrderChart, but with priceRics, the #FC8442 colour and AppUtil.formatCount
     * for the two figures instead of an int cast.
     */
    private void showPriceChart(Object data) {
        if (loadingView != null && loadingView.isShowing() && !this.isFinishing()) {
            loadingView.dismiss();
        }

        ResultModel model = (ResultModel) data;
        if (model.mStatusCode.equals("0")) {

            priceRics = (ArrayList<OrderRic>) model.mObj;
            if(priceRics==null){
                return;
            }

            if(priceRics.size() >= 1){
                priceText.setText(AppUtil.formatCount(priceRics.get(0).getValue()));
            }
            if(priceRics.size() >= 2){
                priceSubText.setText(AppUtil.formatCount(priceRics.get(1).getValue()));
            }
            pricePanel.setClickable(true);

            String[] titles = new String[]{""};

            List<double[]> x = new ArrayList<double[]>();
            double[] xs = new double[30];
            for (int j = 0; j < xs.length; j++) {
                xs[j] = (double) j + 1;
            }
            x.add(xs);

            List<double[]> values = new ArrayList<double[]>();
            double[] ys = new double[30];
            double maxValue = 0;
            for (int j = 0; j < ys.length && j < priceRics.size(); j++) {
                ys[j] = priceRics.get((priceRics.size() - j - 1)).getValue();
                if(ys[j] > maxValue){
                    maxValue = ys[j];
                }
            }
            values.add(ys);
            int[] colors = new int[]{Color.parseColor("#FC8442")};
            PointStyle[] styles = new PointStyle[]{PointStyle.POINT};
            XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(1);
            AbstractDemoChart.setRenderer(renderer, colors, styles);
            int length = renderer.getSeriesRendererCount();
            for (int i = 0; i < length; i++) {
                XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
                if(density < densityThreshold){
                    r.setLineWidth(1.0F);
                }else{
                    r.setLineWidth(2.0F);
                }
            }
            AbstractDemoChart.setChartSettings(renderer, "", "", "", 0.0, 31.0, -1.0, roundAxisMax(maxValue)+1, Color.LTGRAY, Color.LTGRAY);
            // renderer styling
            renderer.setXLabels(0);
            renderer.setShowLabels(false);
            renderer.setShowLegend(false);
            renderer.setShowGrid(false);
            renderer.setShowAxes(false);
            renderer.setMarginsColor(-1);
            renderer.setMarginsColor(-1);
            renderer.setMargins(new int[]{0, 0, 0, 0});
            renderer.setBackgroundColor(Color.WHITE);
            renderer.setShowChartTitle(false);
            renderer.setFillBelowLine(false);
            renderer.setYLabels(10);
            renderer.setShowGrid(true);
            renderer.setXLabelsAlign(Paint.Align.RIGHT);
            renderer.setYLabelsAlign(Paint.Align.RIGHT);
            renderer.setGridColor(Color.WHITE);
            renderer.setXLabelsColor(Color.GREEN);
            renderer.setYLabelsColor(0, colors[0]);
            XYMultipleSeriesDataset dataset = AbstractDemoChart.buildDataset(titles, x, values);
            GraphicalView chartView = ChartFactory.getLineChartView(getApplicationContext(),
                    dataset, renderer);
            chartView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1){
                        openPriceList();
                    }
                    return true;
                }
            });
            priceChartFrame.removeAllViews();
            priceChartFrame.addView(chartView);
        }
    }

    /**
     * Same flow as showOrderChart with uvRics and #78BC5C; it does not dismiss the loading view
     * itself and relies on onRequestSuccess having done so.
     */
    private void showUvChart(Object data){

        ResultModel model = (ResultModel) data;
        if (model.mStatusCode.equals("0")) {

            uvRics = (ArrayList<OrderRic>) model.mObj;
            if(uvRics==null){
                return;
            }

            if(uvRics.size() >= 1){
                uvText.setText(""+(int)uvRics.get(0).getValue());
            }
            if(uvRics.size() >= 2){
                uvSubText.setText(""+(int)uvRics.get(1).getValue());
            }
            uvPanel.setClickable(true);


            String[] titles = new String[]{""};

            List<double[]> x = new ArrayList<double[]>();
            double[] xs = new double[30];
            for (int j = 0; j < xs.length; j++) {
                xs[j] = (double) j + 1;
            }
            x.add(xs);

            List<double[]> values = new ArrayList<double[]>();
            double[] ys = new double[30];
            double maxValue = 0;
            for (int j = 0; j < ys.length && j < uvRics.size(); j++) {
                ys[j] = uvRics.get((uvRics.size() - j - 1)).getValue();
                if(ys[j] > maxValue){
                    maxValue = ys[j];
                }
            }
            values.add(ys);
            int[] colors = new int[]{Color.parseColor("#78BC5C")};
            PointStyle[] styles = new PointStyle[]{PointStyle.POINT};
            XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(1);
            AbstractDemoChart.setRenderer(renderer, colors, styles);
            int length = renderer.getSeriesRendererCount();
            for (int i = 0; i < length; i++) {
                XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
                if(density < densityThreshold){
                    r.setLineWidth(1.0F);
                }else{
                    r.setLineWidth(2.0F);
                }
            }
            AbstractDemoChart.setChartSettings(renderer, "", "", "", 0.0, 31.0, -1.0, roundAxisMax(maxValue)+1, Color.LTGRAY, Color.LTGRAY);
            // renderer styling
            renderer.setXLabels(0);
            renderer.setShowLabels(false);
            renderer.setShowLegend(false);
            renderer.setShowGrid(false);
            renderer.setShowAxes(false);
            renderer.setMarginsColor(-1);
            renderer.setMarginsColor(-1);
            renderer.setMargins(new int[]{0, 0, 0, 0});
            renderer.setBackgroundColor(Color.WHITE);
            renderer.setShowChartTitle(false);
            renderer.setFillBelowLine(false);
            renderer.setYLabels(10);
            renderer.setShowGrid(true);
            renderer.setXLabelsAlign(Paint.Align.RIGHT);
            renderer.setYLabelsAlign(Paint.Align.RIGHT);
            renderer.setGridColor(Color.WHITE);
            renderer.setXLabelsColor(Color.GREEN);
            renderer.setYLabelsColor(0, colors[0]);
            XYMultipleSeriesDataset dataset = AbstractDemoChart.buildDataset(titles, x, values);
            GraphicalView chartView = ChartFactory.getLineChartView(getApplicationContext(),
                    dataset, renderer);
            chartView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1){
                        openUvList();
                    }
                    return true;
                }
            });
            uvChartFrame.removeAllViews();
            uvChartFrame.addView(chartView);
        }
    }

    /**
     * Code 100 is the case in onRequestSuccess that sends the result to showOrderChart; 101 and
     * 102 below pair the same way with the price and UV charts.
     */
    private void requestOrderData(){
        Message msg = requestHandler.obtainMessage(100);
        Get30SellOrderRequest request = new Get30SellOrderRequest(SaleMainAcitivity.this, msg);
        request.execute();
    }

    private void requestPriceData(){
        Message msg = requestHandler.obtainMessage(101);
        Get30SellPriceRequest request = new Get30SellPriceRequest(SaleMainAcitivity.this, msg);
        request.execute();
    }

    private void requestUvData(){
        Message msg = requestHandler.obtainMessage(102);
        Get30SellUVRequest request = new Get30SellUVRequest(SaleMainAcitivity.this, msg);
        request.execute();
    }

    /**
     * Opens SaleOrderActivity with the stored list, the same string as title and tip, type 1 and
     * the order chart's colour; reached from both the panel click and the chart touch.
     */
    final void openOrderList(){
        LoggerFactory.logEvent(R.string.event_sale_order_list);
        Intent intent = new Intent(getApplicationContext(),SaleOrderActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("orderRics", orderRics);
        data.putString("title", AppUtil.getString2(R.string.title_sale_order_list));
        data.putString("tip", AppUtil.getString2(R.string.title_sale_order_list));
        data.putInt("type", 1); //销量
        data.putString("color", "#00B3FF");
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Type 2 and the price chart's colour mark this list for SaleOrderActivity.
     */
    final void openPriceList(){
        LoggerFactory.logEvent(R.string.event_sale_price_list);
        Intent intent = new Intent(getApplicationContext(),SaleOrderActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("orderRics", priceRics);
        data.putString("title", AppUtil.getString2(R.string.title_sale_price_list));
        data.putString("tip", AppUtil.getString2(R.string.title_sale_price_list));
        data.putInt("type", 2); //销售额
        data.putString("color", "#FC8442");
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Type 3 with the UV chart's colour and uvRics.
     */
    final void openUvList(){
        LoggerFactory.logEvent(R.string.event_sale_uv_list);
        Intent intent = new Intent(getApplicationContext(),SaleOrderActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("orderRics", uvRics);
        data.putString("title", AppUtil.getString2(R.string.title_sale_uv_list));
        data.putString("tip", AppUtil.getString2(R.string.title_sale_uv_list));
        data.putInt("type", 3); //UV
        data.putString("color", "#78BC5C");
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Binds the three panels and their texts by id. setClickable(false) must follow
     * setOnClickListener, because setting a listener makes a view clickable again.
     */
    public void showExitDialog() {
        orderPanel = (RelativeLayout)findViewById(R.id.orderPanel);
        orderPanel.setOnClickListener(this);
        orderPanel.setClickable(false);

        orderChartFrame = (FrameLayout)findViewById(R.id.orderChartFrame);
        orderCountText = (TextView)findViewById(R.id.orderCountText);
        orderCountSubText = (TextView) findViewById(R.id.orderCountSubText);

        priceChartFrame = (FrameLayout)findViewById(R.id.priceChartFrame);
        pricePanel = (RelativeLayout)findViewById(R.id.pricePanel);
        pricePanel.setOnClickListener(this);
        pricePanel.setClickable(false);
        priceText = (TextView)findViewById(R.id.priceText);
        priceSubText = (TextView) findViewById(R.id.priceSubText);


        uvPanel = (RelativeLayout)findViewById(R.id.uvPanel);
        uvPanel.setOnClickListener(this);
        uvPanel.setClickable(false);
        uvChartFrame = (FrameLayout)findViewById(R.id.uvChartFrame);
        uvText = (TextView)findViewById(R.id.uvText);
        uvSubText = (TextView) findViewById(R.id.uvSubText);
    }

    /**
     * Swaps the content for the error view on any single failed request, then hands the error to
     * the base class; exceptions are logged rather than thrown.
     */
    @Override
    protected void onRequestError(int requestCode, ResponseError error) {
        try {
            if (loadingView != null && loadingView.isShowing() && !this.isFinishing()) {
                loadingView.dismiss();
            }
            contentView3.setVisibility(View.GONE);
            errorView3.setVisibility(View.VISIBLE);
            super.onRequestError(requestCode, error);
        }
        catch(Exception err){
            err.printStackTrace();
        }
    }

    @Override
    protected void onRequestSuccess(int requestCode, Object data) {
        try {
            if (loadingView != null && loadingView.isShowing() && !this.isFinishing()) {
                loadingView.dismiss();
            }
            // A success shows the content again, so after a mix of results the screen reflects
            // whichever callback ran last.
            contentView3.setVisibility(View.VISIBLE);
            errorView3.setVisibility(View.GONE);

            // Unknown codes draw nothing but still reach super.onRequestSuccess.
            switch (requestCode)
            {
                case 100:
                    showOrderChart(data);
                    break;
                case 101:
                    showPriceChart(data);
                    break;
                case 102:
                    showUvChart(data);
                    break;
                default:
                    break;
            }

            super.onRequestSuccess(requestCode, data);
        }
        catch(Exception err){
            err.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Panel clicks go to the same openers as chart touches; the panels only respond once their
        // data has arrived.
        switch (v.getId()){

            case R.id.orderPanel:
                openOrderList();
                break;
            case R.id.pricePanel:
                openPriceList();
                break;
            case R.id.uvPanel:
                openUvList();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the layout comes before inject, inject before setSupportActionBar because
     * inject sets toolbar, and loadingView, contentView3, errorView3 and the panels are all set
     * before loadAllData starts the callbacks that use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sale_main);

        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        getSupportActionBar().setTitle(R.string.title_home_sale);

        DisplayMetrics metric = new DisplayMetrics();
        // Stored in the static field that the three chart methods read.
        density = getResources().getDisplayMetrics().density;

        setStaticTexts();
        loadingView = new DefLoading(this, 0);

        contentView3 = findViewById(R.id.content_layout);
        errorView3 = findViewById(R.id.error_layout);

        // Tapping the error view shows the loading dialog and retries all three requests, not only
        // the one that failed.
        errorView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.show();
                loadAllData();
            }
        });

        showExitDialog();
        loadAllData();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's navigation icon arrives as android.R.id.home and closes the screen; every
        // item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Sets fixed captions; the price and UV panels reuse the order panel's month and sub captions.
     */
    @Override
    protected void setStaticTexts() {

        ((TextView)findViewById(R.id.orderPanelTitle)).setText(AppUtil.getString2(R.string.title_sale_order_list));
        ((TextView)findViewById(R.id.pricePanelTitle)).setText(AppUtil.getString2(R.string.title_sale_price_list));
        ((TextView)findViewById(R.id.uvPanelTitle)).setText(AppUtil.getString2(R.string.title_sale_uv_list));

        ((TextView)findViewById(R.id.orderCountTitle)).setText(AppUtil.getString2(R.string.title_sale_count_month));
        ((TextView)findViewById(R.id.orderCountSubTitle)).setText(AppUtil.getString2(R.string.title_sale_count_sub1));
        ((TextView)findViewById(R.id.priceSubTitle)).setText(AppUtil.getString2(R.string.title_sale_count_month));
        ((TextView)findViewById(R.id.priceSubSubTitle)).setText(AppUtil.getString2(R.string.title_sale_count_sub1));
        ((TextView)findViewById(R.id.uvSubTitle)).setText(AppUtil.getString2(R.string.title_sale_count_month));
        ((TextView)findViewById(R.id.uvSubSubTitle)).setText(AppUtil.getString2(R.string.title_sale_count_sub1));
        ((TextView)findViewById(R.id.title_op_detail)).setText(AppUtil.getString2(R.string.title_order_detail));

        // Runs the base class version after this screen's own texts are set.
        super.setStaticTexts();
    }
}
