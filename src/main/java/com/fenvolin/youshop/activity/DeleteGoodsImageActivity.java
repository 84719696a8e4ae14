/*
 * Lets the user browse a product's images in a ViewPager, delete them one by one and return the
 * removed paths to the caller. The pager puts network images first and local file paths after
 * them: a position p below netImages.size() is netImages[p], and any other p is localImages[p -
 * netImages.size()]. ImageAdapter reads both lists live, and after each removal the adapter is set
 * again so the pages rebuild. Removed entries collect in deletedImages, which goes back as the
 * del_imgs extra with RESULT_OK on back or once no image is left.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.cache.ImgDownloadHelper;
import com.fenvolin.youshop.util.AppUtil;

import java.util.ArrayList;

public class DeleteGoodsImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * The pager position last selected; it is read from the pager again before each delete.
     */
    int currentIndex;
    int totalCount;
    ViewPager viewPager;
    TextView indexText;
    ProgressBar progressBar;
    ImageAdapter adapter;

    ArrayList<String> localImages;
    ArrayList<String> netImages;

    MaterialDialog deleteDialog;

    /**
     * Paths in the order they were removed; the caller gets this list even if nothing was deleted,
     * in which case it is empty.
     */
    ArrayList<String> deletedImages = new ArrayList<String>();

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("del_imgs", deletedImages);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_delete_goods_image);
        currentIndex = getIntent().getIntExtra("index", 0);
        localImages = getIntent().getStringArrayListExtra("local_imgs");
        if (localImages == null) {
            localImages = new ArrayList<String>();
        }
        netImages = getIntent().getStringArrayListExtra("net_imgs");
        if (netImages == null) {
            netImages = new ArrayList<String>();
        }
        // Example: 2 network and 3 local images give totalCount 5, and starting at index 0 shows
        // "1/5".
        totalCount = localImages.size() + netImages.size();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        viewPager = (ViewPager) findViewById(R.id.pager_image);
        adapter = new ImageAdapter(getLayoutInflater());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(this);
        indexText = (TextView) findViewById(R.id.txt_index);
        indexText.setText((currentIndex + 1) + "/" + totalCount);

        TextView btnBack = (TextView) findViewById(R.id.btn_back);
        btnBack.setText(AppUtil.getString(R.string.dialog_back));
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView btnRight = (TextView) findViewById(R.id.btn_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(AppUtil.getString(R.string.del_btn_delete));
        btnRight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Counted at click time, so once every image is gone the dialog no longer shows.
                final int total = localImages.size() + netImages.size();
                // The dialog is built on the first tap and reused. Its callback reads viewPager
                // each time, so it acts on the page visible when the user confirms.
                if (deleteDialog == null) {
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(DeleteGoodsImageActivity.this);
                    builder.title(AppUtil.getString(R.string.attention));
                    builder.iconRes(android.R.drawable.ic_dialog_info);
                    builder.positiveText(AppUtil.getString(R.string.dialog_confirm));
                    builder.negativeText(AppUtil.getString(R.string.dialog_cancel));
                    builder.callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // delete
                            currentIndex = viewPager.getCurrentItem();
                            // With 2 network and 3 local images, position 1 removes netImages[1]
                            // and position 3 removes localImages[1].
                            if (currentIndex < netImages.size()) {
                                String path = netImages.remove(currentIndex);
                                deletedImages.add(path);
                            } else {
                                String path = localImages.remove(currentIndex - netImages.size());
                                deletedImages.add(path);
                            }
                            // Setting the same adapter again makes the pager drop its pages and
                            // create them anew from the shortened lists.
                            viewPager.setAdapter(adapter);
                            totalCount = localImages.size() + netImages.size();
                            // Moves back one page within the valid range. Deleting position 2 of 4
                            // leaves 3 images and shows page 1; deleting position 0 stays on 0.
                            // With none left the value is -1, and the branch below finishes
                            // instead.
                            int newIndex = Math.min(Math.max(currentIndex - 1, 0), totalCount - 1);
                            viewPager.setCurrentItem(newIndex);
                            if (totalCount <= 0) {
                                Intent intent = new Intent();
                                intent.putStringArrayListExtra("del_imgs", deletedImages);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                indexText.setText((newIndex + 1) + "/" + totalCount);
                            }
                        }
                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.cancel();
                        }
                    });
                    deleteDialog = builder.build();
                }
                if (total > 0 && !isFinishing()) deleteDialog.show();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentIndex = position;
        // Recomputed here because deletions shrink the lists between page changes.
        totalCount = localImages.size() + netImages.size();
        indexText.setText((position + 1) + "/" + totalCount);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class ImageAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public ImageAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            // Read live from both lists, so the count follows removals once the adapter is set
            // again.
            return localImages.size() + netImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so comparing
            // identity is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            ((ViewPager) container).removeView(view);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_list_image, null);
            try {
                ImageView imageView = (ImageView) imageLayout.findViewById(R.id.list_image);
                // Network entries go through ImgDownloadHelper, and local entries are decoded from
                // the file path. If decoding fails, Drawable.createFromPath gives null and the
                // image view stays empty.
                if (position < netImages.size()) {
                    ImgDownloadHelper.display("babysnap", netImages.get(position), imageView);
                } else {
                    Drawable d = Drawable.createFromPath(localImages.get(position - netImages.size()));
                    if (d != null) {
                        imageView.setImageDrawable(d);
                    }
                }

                ((ViewPager) view).addView(imageLayout);
            } catch(Exception e) {
                e.printStackTrace();
            }

            return imageLayout;
        }

    }

}
