package com.fenvolin.youshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvolin.youshop.R;

/**
 * Stands in for a list while it has nothing to show: a spinner while loading, or an icon with a
 * message after an error or an empty result. In the error and empty states a tap asks the
 * RefreshListener to load again. The message view is tv_error, so a screen can set the error text
 * through findViewById once its content view is set; showRetry shows another text in its place,
 * and showError brings the error text back.
 */
public class LoadingInfoView extends LinearLayout implements View.OnClickListener {

    public interface RefreshListener {
        void onRefresh();
    }

    private ProgressBar progressBar;
    private ImageView iconView;
    private TextView messageView;
    private RefreshListener refreshListener;
    private boolean hasIcon = false;
    /**
     * The error text, kept while showRetry shows another message. Null until showRetry first runs.
     */
    private CharSequence errorText;

    public LoadingInfoView(Context context) {
        this(context, null);
    }

    public LoadingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_loading_info, this, true);
        progressBar = (ProgressBar) findViewById(R.id.loading_info_progress);
        iconView = (ImageView) findViewById(R.id.loading_info_icon);
        messageView = (TextView) findViewById(R.id.tv_error);
        setOnClickListener(this);
        setClickable(false);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        hasIcon = true;
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        setClickable(false);
    }

    /**
     * @param refresh whether a tap loads again
     */
    public void showError(boolean refresh) {
        if (errorText != null) {
            messageView.setText(errorText);
        }
        showMessage(refresh);
    }

    /**
     * Shows message under the icon; a tap loads again.
     */
    public void showRetry(String message) {
        if (errorText == null) {
            errorText = messageView.getText();
        }
        messageView.setText(message);
        showMessage(true);
    }

    private void showMessage(boolean refresh) {
        progressBar.setVisibility(View.GONE);
        iconView.setVisibility(hasIcon ? View.VISIBLE : View.GONE);
        messageView.setVisibility(View.VISIBLE);
        setClickable(refresh);
    }

    @Override
    public void onClick(View v) {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
