/*
 * Looks up the select activity's title, back button, list and progress bar by resource id and
 * stores them in its fields. It routes back-button clicks to onBack and list row taps to doShare.
 * reset clears the same four fields so the activity keeps no view references after teardown.
 */
package com.fenvolin.youshop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;
import com.fenvolin.youshop.R;

public class FacebookSelectActivity$$ViewInjector implements ButterKnife.Injector<FacebookSelectActivity>
{
    public void inject(ButterKnife.Finder finder, final FacebookSelectActivity target, Object source)
    {
        View view;
        // findRequiredView fails, naming the field in its description, when the id is absent from
        // the source, so injection stops at the first missing view.
        target.titleName = (TextView)finder.findRequiredView(source, R.id.select_title_name, "field 'titleName'");
        view = (View)finder.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onBack'");
        target.backButton = (TextView)view;
        // The debouncing base class filters rapid repeated clicks before doClick forwards to
        // onBack.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onBack();
            }
        });
        view = (View)finder.findRequiredView(source, R.id.list, "field 'listView' and method 'doShare'");
        target.listView = (ListView)view;
        ((AdapterView)view).setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView parent, View row, int position, long id)
            {
                // The tapped row and its position are passed through; doShare casts the row to
                // CheckedTextView and reads the adapter item at that position.
                target.doShare(row, position);
            }
        });
        target.progress = (ProgressBar)finder.findRequiredView(source, R.id.loading_progress, "field 'progress'");
    }

    /**
     * Nulls every field that inject assigned.
     */
    public void reset(FacebookSelectActivity target)
    {
        target.titleName = null;
        target.backButton = null;
        target.listView = null;
        target.progress = null;
    }
}
