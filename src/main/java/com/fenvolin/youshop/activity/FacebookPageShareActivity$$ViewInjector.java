/*
 * Binds FacebookPageShareActivity's toolbar, list and progress bar by resource id and sends list
 * item taps to its togglePageSelection method. reset sets the same three view fields back to null.
 */
package com.fenvolin.youshop.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import com.fenvolin.youshop.R;

public class FacebookPageShareActivity$$ViewInjector implements ButterKnife.Injector<FacebookPageShareActivity>
{
  public void inject(ButterKnife.Finder finder, final FacebookPageShareActivity target, Object source)
  {
    target.toolbar = ((Toolbar)finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"));
    View view = finder.findRequiredView(source, R.id.list, "field 'listView' and method 'doShare'");
    target.listView = ((ListView)view);
    ((AdapterView)view).setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id)
      {
        // Passes the raw ListView position, which counts the header row at 0, so
        // togglePageSelection subtracts one before reading the adapter.
        target.togglePageSelection(itemView, position);
      }
    });
    target.progressBar = ((ProgressBar)finder.findRequiredView(source, R.id.loading_progress, "field 'progress'"));
  }
  
  public void reset(FacebookPageShareActivity target)
  {
    target.toolbar = null;
    target.listView = null;
    target.progressBar = null;
  }
}
