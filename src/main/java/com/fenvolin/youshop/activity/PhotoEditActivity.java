/*
 * Lets the user put a colour filter on one square photo, pin short text tags onto it, and send the
 * result back. The image path, its index and any earlier tags come in the intent extras; Picasso
 * loads the image into a GPUImageView through the Target callbacks. The mode field switches
 * between two modes. In filter mode, a tab strip page picks a filter, which is applied on a
 * background HandlerThread. In tag mode, a tap on the square box opens AddTagActivity, the
 * returned text becomes a draggable TagView, and tapping that view offers to delete it. Saving
 * writes the filtered bitmap to a temporary JPEG, broadcasts the path, index and tag positions,
 * and finishes.
 */
package com.fenvolin.youshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.fenvolin.youshop.R;
import com.fenvolin.youshop.log.LoggerFactory;
import com.fenvolin.youshop.manager.DataManager;
import com.fenvolin.youshop.model.ImgTag;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.FileUtil;
import com.fenvolin.youshop.util.Timber;
import com.fenvolin.youshop.view.TagView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.insta.InstaFilter;

public class PhotoEditActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnTouchListener, Target {

    /**
     * 0 means filter mode and 1 means tag mode; onTouch ignores every touch while this is 0.
     */
    int mode;
    Toolbar toolbar;
    RelativeLayout mBox;
    ImageView mCursor;
    /**
     * The screen width in pixels, used as the side of the square box and image and as the divisor
     * that stores tag positions as fractions, e.g. a tag left edge of 540 on a 1080 screen is
     * stored as 0.5.
     */
    int screenSize;
    GPUImageView mImageView;
    ViewPager pager;
    PagerSlidingTabStrip tabs;
    FilterPageAdapter filterAdapter;
    /**
     * The filter last applied, written on the filter thread and compared on the main thread so
     * that re-selecting the same page does nothing.
     */
    int filterIndex;
    /**
     * Box-local point of the last tap on the box; addTagView places the new tag there when
     * AddTagActivity returns.
     */
    int tagX;
    int tagY;
    /**
     * Size of the tag view being dragged, taken at ACTION_DOWN and used to keep it inside the box
     * while it moves.
     */
    int tagViewWidth;
    int tagViewHeight;
    /**
     * Raw screen coordinates of the previous touch event, used to get the movement delta for
     * drags.
     */
    float lastX;
    float lastY;

    /**
     * Raw point of ACTION_DOWN on a tag view, kept to tell a tap from a drag at ACTION_UP.
     */
    float downRawX;
    float downRawY;

    /**
     * Replaced by the saved JPEG path after a successful save, so the broadcast reports the edited
     * file.
     */
    String imgPath;
    int imgIndex;
    ArrayList<ImgTag> imgTags;
    ArrayList<TagView> tagViews;
    HandlerThread filterThread;
    Handler filterHandler;

    ImageView indexFilter;
    ImageView indexTag;

    /**
     * Tag views are only hidden, not removed, so their positions survive a switch back to tag
     * mode.
     */
    void toFilterMode() {
        mode = 0;
        indexFilter.setVisibility(View.VISIBLE);
        indexTag.setVisibility(View.GONE);
        addFilter.setTextColor(getResources().getColor(R.color.material_green_normal));
        addTag.setTextColor(getResources().getColor(R.color.material_gray_serious));
        tabs.setVisibility(View.VISIBLE);
        tagTitle.setVisibility(View.GONE);
        tagDesc.setVisibility(View.GONE);
        hideTagViews();
        LoggerFactory.logEvent(R.string.log_edit_filter);
    }

    TextView addFilter;

    /**
     * The mirror of toFilterMode: it hides the tab strip and shows the tag hints and every tag
     * view.
     */
    void toTagMode() {
        mode = 1;
        indexTag.setVisibility(View.VISIBLE);
        indexFilter.setVisibility(View.GONE);
        addTag.setTextColor(getResources().getColor(R.color.material_green_normal));
        addFilter.setTextColor(getResources().getColor(R.color.material_gray_serious));
        tabs.setVisibility(View.GONE);
        tagTitle.setVisibility(View.VISIBLE);
        tagDesc.setVisibility(View.VISIBLE);
        showTagViews();
        LoggerFactory.logEvent(R.string.log_edit_add_tag);
    }

    TextView addTag;
    TextView tagTitle;
    TextView tagDesc;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request 1001 is the AddTagActivity screen started from onTouch, and it returns
                // the chosen text in tag_text.
                case 1001:
                    mCursor.setVisibility(View.INVISIBLE);
                    String tag = data.getStringExtra("tag_text");
                    addTagView(tag);
                    break;
            }
        }
    }

    /**
     * Measures the new view, then moves it so it fits in the box. If the right edge would pass the
     * screen width, the view is shifted left to end 5 px short of the edge and gets direction 1.
     * For example, on a 1080 screen a tap at x 1000 with a width of 200 gives tagX 875. Its
     * position is stored as a fraction in an ImgTag kept as the view's tag. Any exception is
     * swallowed, and the tag is then simply not added.
     */
    synchronized void addTagView(String tag) {
        int direction = 0;

        try {
            LoggerFactory.logEvent(R.string.log_edit_add_tag);
            // Stops once more than five tags exist; onTouch already stops asking for tags at five.
            if (tagViews.size() > 5) {
                return;
            }
            TagView view = new TagView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            view.setTagText(tag);
            // Both measure specs are 0, which is UNSPECIFIED, so the view reports its natural
            // wrapped size before any layout pass.
            view.measure(0, 0);
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            params.setMargins(tagX, tagY, 0, 0);
            if (tagX + w > screenSize) {
                tagX = screenSize - w - 5;
                direction = 1;
            }
            if (tagY + h > screenSize) {
                tagY = screenSize - h;
            }
            params.setMargins(tagX, tagY, 0, 0);
            mBox.addView(view, params);
            view.setOnTouchListener(this);
            view.setDirection(direction);
            // Stored relative to the box side, e.g. tagY 270 on a 1080 screen becomes 0.25.
            float x = (float) tagX / screenSize;
            float y = (float) tagY / screenSize;
            ImgTag imgTag = new ImgTag(direction, x, y, tag);
            view.setTag(imgTag);
            tagViews.add(view);
        } catch (Exception e) {

        }
    }

    /**
     * Turns the fractions back into pixels, e.g. 0.25 × 1080 = 270, and skips null entries. The
     * views start INVISIBLE because onCreate has already called toFilterMode, whose hideTagViews
     * ran before these views existed.
     */
    void restoreTagViews() {
        for (int i = 0; i < imgTags.size(); i++) {
            ImgTag tag = imgTags.get(i);
            if (tag == null) {
                continue;
            }

            TagView view = new TagView(this);
            view.setDirection(tag.getDirection());
            view.setTagText(tag.getText());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            int x = (int) (tag.getX() * screenSize);
            int y = (int) (tag.getY() * screenSize);
            params.setMargins(x, y, 0, 0);
            mBox.addView(view, params);
            view.setTag(tag);
            view.setOnTouchListener(this);
            view.setVisibility(View.INVISIBLE);
            tagViews.add(view);
        }
    }

    void showTagViews() {
        for (int i = 0; i < tagViews.size(); i++) {
            tagViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    void hideTagViews() {
        for (int i = 0; i < tagViews.size(); i++) {
            tagViews.get(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Receivers of this action get the same extras that buildExtras produces.
     */
    void sendCropBroadcast() {
        Intent intent = new Intent("com.fenvolin.youshop.action.crop.image");
        intent.putExtras(buildExtras());
        this.sendBroadcast(intent);
    }

    /**
     * Reads each view's current left and top rather than the values stored earlier, so the latest
     * drag positions are kept. It updates the ImgTag objects in place and replaces imgTags with a
     * new list. The keys match the ones onCreate reads.
     */
    Bundle buildExtras() {
        imgTags = new ArrayList<ImgTag>();
        for (int i = 0; i < tagViews.size(); i++) {
            TagView view = tagViews.get(i);
            int x = view.getLeft();
            int y = view.getTop();
            ImgTag tag = (ImgTag) view.getTag();
            tag.setX(x / (float) screenSize);
            tag.setY(y / (float) screenSize);
            imgTags.add(tag);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("img_index", imgIndex);
        bundle.putString("img_path", imgPath);
        bundle.putSerializable("img_tags", imgTags);
        return bundle;
    }

    /**
     * capture returns the bitmap as rendered with the current filter, and it is written as JPEG at
     * the quality from DataManager. imgPath changes only when compress reports success; otherwise
     * the old path is kept and later broadcast.
     */
    void saveBitmap() {
        BufferedOutputStream outputStream = null;
        try {
            Bitmap bitmap = mImageView.capture();
            File targetFile = FileUtil.createTempImageFile();
            Timber.log("saveBitmap " + targetFile.getAbsolutePath());
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, DataManager.getInstance().getImgQuality(), outputStream);
            outputStream.close();
            // Nulling the stream after a normal close keeps the finally block from closing it
            // again; the finally block then only closes it on the exception path.
            outputStream = null;
            bitmap.recycle();
            if (written) {
                imgPath = targetFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Leaves without saving or broadcasting, so any edits are dropped.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LoggerFactory.logEvent(R.string.log_edit_filter);
        // Pending filter requests are dropped first, so fast swipes apply only the last page, e.g.
        // swiping past pages 2, 3 and 4 before the thread runs leaves only 4 queued.
        filterHandler.removeMessages(1001);
        if (position == filterIndex) {
            return;
        }
        Message msg = filterHandler.obtainMessage(1001);
        // The page position doubles as the filter index passed to InstaFilter.createFilter.
        msg.arg1 = position;
        filterHandler.sendMessage(msg);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit);

        // Must follow setContentView, since the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        getSupportActionBar().setTitle("");
        filterAdapter = new FilterPageAdapter(this, getSupportFragmentManager());
        pager.setOffscreenPageLimit(1);
        // set the adapter for the pager
        pager.setAdapter(filterAdapter);
        // attach the pager to the tab strip
        tabs.setViewPager(pager);
        // The tab strip puts its own listener on the pager and passes page changes on to the one
        // set here.
        tabs.setOnPageChangeListener(this);
        filterIndex = 0;

        // The box and the image are both sized to a square whose side is the screen width.
        screenSize = AppUtil.getScreenWidth(this);

        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(screenSize, screenSize);

        mBox.setLayoutParams(boxParams);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(screenSize, screenSize);
        mImageView.setLayoutParams(imageParams);

        mBox.setOnTouchListener(this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The starting intent must carry extras; the tag list, path and index are read without
        // checks.
        imgTags = (ArrayList<ImgTag>) extras.getSerializable("img_tags");
        imgPath = extras.getString("img_path");
        imgIndex = extras.getInt("img_index");
        String imgUri;
        imgUri = imgPath;

        Timber.log("crop uri " + imgUri);
        if (!TextUtils.isEmpty(imgUri)) {
            if (!imgUri.startsWith("http://") && !imgUri.startsWith("file://")) {
                imgUri = "file://" + imgUri;
            }

            Picasso.with(this).load(imgUri).into(this);
        }
        lastX = 0;
        lastY = 0;
        tagViews = new ArrayList<TagView>();

        mCursor.setVisibility(View.INVISIBLE);
        toFilterMode();

        // We run the filter in a new thread, which runs on a queue
        filterThread = new HandlerThread("filter");
        filterThread.start();

        // The callback runs on the filter thread, so filters are built and set off the main
        // thread, one request at a time. filterIndex is set before the attempt, so a failed filter
        // still counts as the current one.
        filterHandler = new Handler(filterThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        filterIndex = msg.arg1;
                        try {
                            Timber.log("try to create filter " + filterIndex);
                            InstaFilter filter = InstaFilter.createFilter(PhotoEditActivity.this, filterIndex);
                            if (filter != null) {
                                Timber.log("apply filter " + filterIndex);
                                mImageView.setFilter(filter);
                                Timber.log("done filter " + filterIndex);
                            }
                        } catch (Throwable th) {
                            Timber.log("applay filter error " + th.toString());
                            System.gc();
                            th.printStackTrace();
                        }
                        break;
                }
                return true;
            }
        });
        // tagViews was created empty just above, so earlier tags from the intent are rebuilt here.
        if (tagViews.size() == 0) {
            restoreTagViews();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_photo_edit, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.photo_edit_save:
                // The save must happen before the broadcast so that the broadcast carries the new
                // imgPath.
                saveBitmap();
                sendCropBroadcast();
                finish();
                break;
        }

        return true;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        try {
            // Hands the loaded image to GPUImageView, which draws it with the current filter;
            // errors are swallowed and leave the view empty.
            mImageView.setImage(bitmap);
        } catch (Exception e) {
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the thread's looper discards any filter requests still queued.
        if (filterThread != null)
            filterThread.quit();
    }

    /**
     * Called from onTouch when a tag view is tapped. Confirming removes the view from both the box
     * and tagViews, so buildExtras no longer reports it.
     */
    @Override
    public void onClick(final View view) {
        Timber.log("toClick " + view);
        if (view instanceof TagView) {
            new MaterialDialog.Builder(PhotoEditActivity.this)
                    .content(R.string.photo_tag_delete_title)
                    .positiveText(R.string.photo_tag_delete_ok)
                    .negativeText(R.string.photo_tag_delete_cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            try {
                                mBox.removeView(view);
                                tagViews.remove(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public void onNeutral(MaterialDialog dialog) {

                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.cancel();
                        }
                    })
                    .build()
                    .show();
        }
    }

    // Only in tag mode: a tap on the box asks for a new tag, a tag view can be dragged or tapped to delete it.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true still consumes the event, so in filter mode neither the box nor the tags
        // react.
        if (mode == 0) {
            return true;
        }
        int action = event.getAction();
        // Raw screen coordinates are used because the dragged view moves under the finger, which
        // would throw off view-local coordinates.
        float x = event.getRawX();
        float y = event.getRawY();
        float dx = x - lastX;
        float dy = y - lastY;
        Timber.log("x=" + x + " y=" + y);
        Timber.log("lx=" + x + " ly=" + y);
        Timber.log("dx=" + dx + " dy=" + dy);
        if (view == mBox) {
            // The box reacts only to ACTION_UP; returning true for ACTION_DOWN keeps the rest of
            // the gesture coming here.
            switch (action) {
                case MotionEvent.ACTION_UP:
                    Timber.log("ox=" + mCursor.getLeft() + " oy=" + mCursor.getTop());
                    // getX and getY are local to the box, which is the frame that tag margins use.
                    tagX = (int) event.getX();
                    tagY = (int) event.getY();
                    Timber.log("tx=" + tagX + " ty=" + tagY);

                    mCursor.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                    params.setMargins(tagX, tagY, 0, 0);
                    mCursor.setLayoutParams(params);

                    // The current count is passed as tag_index. At five or more tags, the tap
                    // point is reset, the cursor hidden and a limit message shown instead.
                    if (tagViews.size() < 5) {
                        Intent addTagIntent = new Intent(this, AddTagActivity.class);
                        addTagIntent.putExtra("tag_index", tagViews.size());
                        startActivityForResult(addTagIntent, 1001);
                    } else {
                        tagX = 0;
                        tagY = 0;
                        mCursor.setVisibility(View.INVISIBLE);
                        Toast.makeText(PhotoEditActivity.this, R.string.edit_tag_limit, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } else if (view instanceof TagView) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = x;
                    downRawY = y;
                    lastX = x;
                    lastY = x;
                    tagViewWidth = view.getWidth();
                    tagViewHeight = view.getHeight();
                    Timber.log("w=" + tagViewWidth + " h=" + tagViewHeight);
                    break;
                // Stores the dropped position as fractions, then treats a touch that moved under 5
                // px on both axes as a tap, e.g. down at (300,400) and up at (303,402) opens the
                // delete dialog.
                case MotionEvent.ACTION_UP:
                    try {
                        ImgTag _tag = (ImgTag) view.getTag();
                        int _ox = view.getLeft();
                        int _oy = view.getTop();
                        _tag.setX(_ox / (float) screenSize);
                        _tag.setY(_oy / (float) screenSize);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Math.abs(downRawX - x) < 5 && Math.abs(downRawY - y) < 5) {
                        Timber.log("toClick");
                        onClick(view);
                    }
                    break;
                // Shifts the view by the delta since the previous event and clamps it inside the
                // box. For example, on a 1080 screen a view 200 wide computed at left 950 is held
                // at 880.
                case MotionEvent.ACTION_MOVE:
                    int left = (int) (view.getLeft() + dx);
                    int top = (int) (view.getTop() + dy);
                    if (left < 0) {
                        left = 0;
                    } else if (left + tagViewWidth > screenSize) {
                        left = screenSize - tagViewWidth;
                    }
                    if (top < 0) {
                        top = 0;
                    } else if (top + tagViewHeight > screenSize) {
                        top = screenSize - tagViewHeight;
                    }
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
                    params.setMargins(left, top, 0, 0);
                    view.setLayoutParams(params);
                    break;
            }
        }
        // Updated after every event, including those on the box, so the next delta is measured
        // from here.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Supplies one tab per filter, each with a name and an icon. The page position is the filter
     * index, so textIds and iconIds must stay in the same order and at the same length; the count
     * comes from textIds.
     */
    private class FilterPageAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.TextIconTabProvider {
        PhotoEditActivity activity;

        private final int[] textIds = {R.string.insta_kelvin, R.string.insta_aden, R.string.insta_mars, R.string.insta_reyes,
                R.string.insta_retro, R.string.insta_jevil, R.string.insta_rise, R.string.insta_brannan, R.string.insta_helena,
                R.string.insta_ingrid, R.string.insta_gray, R.string.insta_juno, R.string.insta_lark, R.string.insta_willow, R.string.insta_xpro2, R.string.insta_valencia,
                R.string.insta_normal, R.string.insta_hudson};
        private final int[] iconIds = {R.drawable.insta_kelvin_selector, R.drawable.insta_aden_selector, R.drawable.insta_mars_selector,
                R.drawable.insta_reyes_selector, R.drawable.insta_retro_selector, R.drawable.insta_jevil_selector, R.drawable.insta_rise_selector,
                R.drawable.insta_brannan_selector, R.drawable.insta_helena_selector, R.drawable.insta_ingrid_selector, R.drawable.insta_gray_selector,
                R.drawable.insta_juno_selector, R.drawable.insta_lark_selector, R.drawable.insta_willow_selector, R.drawable.insta_xpro2_selector,
                R.drawable.insta_valencia_selector, R.drawable.insta_normal_selector, R.drawable.insta_hudson_selector};

        public FilterPageAdapter(PhotoEditActivity activity, FragmentManager fm) {
            super(fm);
            this.activity = activity;
        }

        @Override
        public int getPageIconResId(int position) {
            return iconIds[position];
        }

        @Override
        public String getPageText(int position) {
            return activity.getString(textIds[position]);
        }

        @Override
        public int getCount() {
            return textIds.length;
        }

        @Override
        public Fragment getItem(int position) {
            // The pages themselves show nothing, because the pager only drives tab selection and
            // the filtered image sits above it.
            return new DummyFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return activity.getString(textIds[position]);
        }
    }

    /**
     * A public static class so the fragment manager can recreate it; its view is an empty TextView
     * built from the application context.
     */
    public static class DummyFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(AppUtil.getAppContext());
        }

    }
}
