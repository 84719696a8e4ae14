/*
 * Progress dialog for the download: it inflates the given layout and exposes its progress bar and
 * message view so that the manager and the progress handler can update them.
 */
package com.fenvolin.youshop.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvolin.youshop.R;

class UpdateManager$LoadingDialog extends AlertDialog {

    public int layoutResId;
    public ProgressBar progressBar;
    public TextView messageView;
    final UpdateManager manager;

    protected UpdateManager$LoadingDialog(final UpdateManager manager, final Context context, final int layoutResId) {
        super(context);
        this.manager = manager;
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both views exist only once show() has run onCreate, so callers must show the dialog
        // before touching them.
        this.setContentView(layoutResId);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progress_circular);
        this.messageView = (TextView) this.findViewById(R.id.message);
    }
}
