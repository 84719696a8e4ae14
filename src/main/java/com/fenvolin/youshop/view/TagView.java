/*
 * A tag label with an anchor image whose side follows direction. The constructor inflates the
 * widget_tag_image layout into this view and binds its two children with ButterKnife. setDirection
 * swaps the label background and aligns the anchor to the label's left or right edge. setTagText
 * puts an Integer view tag, when one is set, in front of the text.
 */
package com.fenvolin.youshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.util.Timber;

/**
 * @description Tag的公用View
 */
public class TagView extends LinearLayout {


    public ImageView anchorImage;
    public TextView tagText;

    public int direction;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View tagView = layoutInflater.inflate(R.layout.widget_tag_image, this, true);
        // Injection searches the inflated root, which is this view because the layout is attached
        // with true.
        ButterKnife.inject(this, tagView);

        direction = 0;
    }

    /**
     * 0 means left; any other value selects the right-hand background and alignment. The
     * RelativeLayout rules only take effect when the parent of anchorImage is a RelativeLayout
     * that also holds R.id.tag.
     */
    public void setDirection(int dir) {
        direction = dir;
        int tag = (direction == 0) ? R.drawable.tag_left_selected : R.drawable.tag_right_selected;
        Timber.log("setDirection " + dir + " icon " + tag);
        tagText.setBackgroundResource(tag);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (direction == 0) {
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.tag);
        } else {
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.tag);
        }
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        anchorImage.setLayoutParams(params);
    }

    public void setTagText(String text) {
        // The view tag must be an Integer or null. For example, tag 3 with text "Bag" shows "3
        // Bag".
        Integer index = (Integer) getTag();
        if (index != null) {
            tagText.setText(index + " " + text);
        } else {
            tagText.setText(text);
        }
    }

}
