/*
 * Switches an activity's status panel between a loading state and an error state by toggling the
 * visibility of views looked up by fixed ids. The activity's layout must therefore contain
 * root_view, data_layout, error_layout, error_icon and message_text. In the error state the icon
 * can act as a retry button that calls the registered LoadingInfoRefreshListener. The show methods
 * catch and print exceptions instead of propagating them.
 */
package com.fenvolin.youshop.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.fenvolin.youshop.R;

public class LoadingInfo implements View.OnClickListener {
    private View rootView = null;
    private ViewGroup dataLayout;
    private ViewGroup errorLayout;
    private ImageView errorIcon;
    private TextView messageText = null;

    private LoadingInfoRefreshListener refreshListener;

    public LoadingInfo(Activity activity) {
        // The lookups happen once here, so the object must be created after the activity's content
        // view is set.
        rootView = (ViewGroup) activity.findViewById(R.id.root_view);
        dataLayout = (ViewGroup) activity.findViewById(R.id.data_layout);
        errorLayout = (ViewGroup) activity.findViewById(R.id.error_layout);
        errorIcon = (ImageView) activity.findViewById(R.id.error_icon);
        messageText = (TextView) activity.findViewById(R.id.message_text);
    }

    public void showLoading() {
        try {
            // An empty message keeps whatever text message_text already shows.
            showLoadingMessage("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one visibility to every panel view at once, unlike the show methods, which set a
     * mix.
     */
    public void setVisibility(int v) {
        rootView.setVisibility(v);
        dataLayout.setVisibility(v);
        errorLayout.setVisibility(v);
        errorIcon.setVisibility(v);
        messageText.setVisibility(v);
    }

    public void setRefreshListener(LoadingInfoRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void showLoadingMessage(String message) {
        try {
            rootView.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            errorIcon.setVisibility(View.GONE);
            // A null or empty message leaves the existing text.
            if (!TextUtils.isEmpty(message)) {
                messageText.setText(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showError(boolean showRefresh, int errorIconResourceId) {
        try {
            rootView.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
            errorIcon.setVisibility(View.VISIBLE);
            errorIcon.setImageResource(errorIconResourceId);
            // Without refresh, the listener is cleared so an earlier retry-enabled error does not
            // stay clickable.
            if (showRefresh) {
                errorIcon.setOnClickListener(this);
            } else {
                errorIcon.setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // A tap with no listener set does nothing.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public interface LoadingInfoRefreshListener {
    void onRefresh();
    }
}
