/*
 * Shows the tracking history for a shipment whose number and carrier type come in as intent
 * extras. onCreate adds a header to the list, sets an empty adapter and binds the views. Each
 * onResume sends a tracking request with reply type 1001. onRequestSuccess then shows either the
 * empty layout or the list with the carrier slug, the tag and the tracking items.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.adapter.ShipTrackAdapter;
import com.fenvolin.youshop.model.ResultModel;
import com.fenvolin.youshop.model.ShipTrack;
import com.fenvolin.youshop.request.GetShipTrackingRequest;
import com.fenvolin.youshop.request.ResponseError;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShipTrackingActivity extends BaseActivity {

    /**
     * Both values come from the "track_no" and "type" extras in onCreate and are sent in every
     * request from onResume.
     */
    private String trackNo;
    private String trackType;

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.track_no) TextView trackNoView;
    @InjectView(R.id.track_slug) TextView trackSlugView;
    @InjectView(R.id.track_tag) TextView trackTagView;
    @InjectView(R.id.listview) ListView listView;
    @InjectView(R.id.progress) CircularProgressBar progressBar;
    @InjectView(R.id.empty_layout) View emptyView;
    @InjectView(R.id.empty_track_no) TextView emptyTrackNoView;
    @InjectView(R.id.empty_track_slug) TextView emptyTrackSlugView;
    @InjectView(R.id.empty_tip) TextView emptyTipView;

    /**
     * onCreate sets this to an adapter over an empty list, so a later success swaps it for one
     * that holds the items.
     */
    ShipTrackAdapter adapter;
    private ShipTrack shipTrack;

    @Override
    protected void onRequestError(int reqType, ResponseError error) {
        // The progress bar is hidden before the toast so it stops spinning on a failed request.
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        super.onRequestError(reqType, error);
    }

    @Override
    protected void onRequestSuccess(int reqType, Object result) {
        // Only reply type 1001, the one sent from onResume, is handled; any exception while
        // filling the views is printed.
        if(reqType == 1001){
            try{
                progressBar.setVisibility(View.GONE);

                ResultModel resultModel = (ResultModel) result;
                // Only status "0" fills the screen; any other status hides the progress bar and
                // leaves the views as they are.
                if (resultModel.mStatusCode.equals("0")) {
                    shipTrack = (ShipTrack) resultModel.mObj;
                    if(shipTrack != null){
                        if(shipTrack.getItems().size() == 0){
                            emptyView.setVisibility(View.VISIBLE);
                            // The empty layout shows the track number as it was received, while
                            // the header shows it in upper case.
                            emptyTrackNoView.setText(trackNo);
                            emptyTipView.setText(getString(R.string.ship_track_empty_tip));
                            if(shipTrack.getTitle() != null){
                                emptyTrackSlugView.setText(shipTrack.getTitle());
                            }
                        }else{
                            listView.setVisibility(View.VISIBLE);

                            if(shipTrack.getSlug() != null){
                                // The slug is shown in upper case; a null slug or tag leaves the
                                // header text unchanged.
                                trackSlugView.setText(shipTrack.getSlug().toUpperCase());
                            }
                            if(shipTrack.getTag() != null){
                                trackTagView.setText(shipTrack.getTag());
                            }
                            if(shipTrack.getItems() != null){
                                // adapter is never null after onCreate, so this branch always sets
                                // a new adapter over the received items.
                                if(adapter != null){
                                    adapter = new ShipTrackAdapter(this, shipTrack.getItems());
                                    listView.setAdapter(adapter);
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_tracking);
        // The list is looked up here, before injection, because the header must be added before
        // setAdapter, which older Android versions require.
        listView = (ListView) findViewById(R.id.listview);

        View headerView = getLayoutInflater().inflate(
                R.layout.kdb_ship_tracking_header, null);
        listView.addHeaderView(headerView);
        adapter = new ShipTrackAdapter(this, new ArrayList<>());
        listView.setAdapter(adapter);

        // Injection comes after setContentView and binds the toolbar used just below.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle(R.string.title_activity_shiptracking);

        trackNo = getIntent().getStringExtra("track_no");
        trackType = getIntent().getStringExtra("type");

        // With no "track_no" extra, the header number stays as the layout sets it, but a request
        // is still sent with a null "trackno".
        if(trackNo != null){
            trackNoView.setText(trackNo.toUpperCase());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen fetches the tracking data again.
        Message msg = requestHandler.obtainMessage(1001);
        Map<String, String> params = new HashMap<String, String>();
        params.put("trackno", trackNo);
        params.put("type", trackType);
        GetShipTrackingRequest request = new GetShipTrackingRequest(this, params, msg);
        request.execute();
    }
}
