/*
 * Loading dialog showing the dialog_loading_box layout. It stores the caller's style in a public
 * field and changes its window flags once onCreate has set the layout.
 */
package com.fenvolin.youshop.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.fenvolin.youshop.R;

public class ShareLoading extends AlertDialog{
	  public int style = 0;
	  public ShareLoading(Context context, int style)
	  {
	    super(context);
	    this.style = style;
	  }
	  protected void onCreate(Bundle savedInstanceState)
	  {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.dialog_loading_box); 
	    
	    Window window = getWindow();
	    window.setFlags(32, 32);
	    window.clearFlags(2);
	  }

	  /**
	   * Every key, whatever its code or repeat count, goes on to AlertDialog's default handling.
	   */
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    if ((keyCode != 4) || (event.getRepeatCount() != 0));
	    return super.onKeyDown(keyCode, event);
	  }
}
