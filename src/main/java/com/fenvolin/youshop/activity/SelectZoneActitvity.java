/*
 * Reads the bundled JSON array of calling codes into ZoneInfo objects once in onCreate, and shows
 * them through an ArrayAdapter that displays each one's toString. The tapped row goes back through
 * the shared static field instead of an activity result, so callers see it only after this screen
 * finishes and they resume.
 */
package com.fenvolin.youshop.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.FileUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lists the countries of the bundled calling code table (the asset en_zero_code.txt, read as the
 * login screens read it). A tap stores the pick in the static selectedZone and closes; the login
 * and registration screens read it back in onResume, and clear it when they are created.
 */
public class SelectZoneActitvity extends BaseActivity {

    /**
     * One row of the table, holding the numeric calling code and the country name; toString gives
     * the list text, so a country "X" with code 44 shows as "X (+44)".
     */
    public static class ZoneInfo {
        public int code;
        public String country;

        @Override
        public String toString() {
            return country + " (+" + code + ")";
        }
    }

    /**
     * The last pick; null until one is made.
     */
    public static ZoneInfo selectedZone = null;

    private ArrayList<ZoneInfo> zones = new ArrayList<ZoneInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_zone);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().setTitle(R.string.select_zone_title);

        // Fills zones before the adapter is built on that same list, so every loaded row appears
        // at once; a failed read leaves the list empty.
        loadZones();
        ListView listView = (ListView) findViewById(R.id.zone_list);
        listView.setAdapter(new ArrayAdapter<ZoneInfo>(this, android.R.layout.simple_list_item_1, zones));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes zones directly because the adapter shows that list in the same
                // order.
                selectedZone = zones.get(position);
                finish();
            }
        });
    }

    private void loadZones() {
        InputStream in = null;
        try {
            in = getAssets().open("en_zero_code.txt");
            String text = FileUtil.readStreamToString(in);
            if (!TextUtils.isEmpty(text)) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    // A row missing code or country, or with a code that is not an integer, is
                    // skipped on its own and the rest of the list still loads.
                    try {
                        JSONObject item = array.getJSONObject(i);
                        ZoneInfo zone = new ZoneInfo();
                        zone.code = item.getInt("code");
                        zone.country = item.getString("country");
                        zones.add(zone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            logger.error("load zone list error", e);
        } finally {
            // The stream is closed whether or not the read succeeded; a failure to close is
            // ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
