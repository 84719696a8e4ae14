package com.fenvolin.youshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.model.ImgInfo;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * One picture tile of GoodsImgInnerFrameView: the picture, its place in the order (image_order)
 * and a delete mark (v_goods_exist_item_delete).
 */
public class GoodsImgItemView extends FrameLayout {

    private ImageView imageView;
    private TextView orderView;
    private View deleteView;

    public GoodsImgItemView(Context context) {
        this(context, null);
    }

    public GoodsImgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_goods_img_item, this, true);
        imageView = (ImageView) findViewById(R.id.goods_img_item_image);
        orderView = (TextView) findViewById(R.id.image_order);
        deleteView = findViewById(R.id.v_goods_exist_item_delete);
    }

    /**
     * Loads the picture: a network image from its address, a local one from its file.
     */
    void setImgInfo(ImgInfo info) {
        if (info.mImgType == ImgInfo.NETIMG) {
            Picasso.with(getContext()).load(info.mAddress).fit().centerCrop().into(imageView);
        } else {
            File file = info.mFile != null ? info.mFile : new File(info.mAddress);
            Picasso.with(getContext()).load(file).fit().centerCrop().into(imageView);
        }
    }

    /**
     * @param order 1 for the first picture
     */
    void setOrder(int order) {
        orderView.setText(String.valueOf(order));
    }

    void setOnDeleteClickListener(View.OnClickListener listener) {
        deleteView.setOnClickListener(listener);
    }
}
