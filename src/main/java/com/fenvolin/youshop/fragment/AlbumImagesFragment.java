/*
 * Arguments are read in onCreate, so the selection limit and id list are fixed before onCreateView
 * builds the grid. Taps go through onImageClick to the host activity, which owns the shared
 * selection. The adapter asks MediaImageLoader for each thumbnail and tags the cell's ImageView
 * with the image id. When a thumbnail arrives later, onImageLoaded finds the cell again by that
 * tag. onAttach must run first: without a SelectImageActivity host, taps do nothing and no file
 * paths are known.
 */
package com.fenvolin.youshop.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.SelectImageActivity;
import com.fenvolin.youshop.cache.MediaImageLoader;
import com.fenvolin.youshop.util.AppUtil;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The pictures of one album of SelectImageActivity, in a grid. The arguments are "albumImages",
 * the album's image ids, and "max", how many pictures may be chosen (0 for no limit). In the
 * activity's single mode (0) a tap returns that picture at once; otherwise taps mark and unmark
 * pictures in the activity's selection, which its done item returns.
 */
public class AlbumImagesFragment extends BaseFragment {

    private static final int COLUMNS = 3;

    /**
     * Stays null when the host is another activity; onImageClick and getView check for that.
     */
    SelectImageActivity activity;
    private ArrayList<String> imageIds = new ArrayList<String>();
    private int maxCount;
    /**
     * Only the marks made in this fragment, which decide the check icons; the limit is tested
     * against the activity's count, which may include other albums.
     */
    private HashSet<String> selectedIds = new HashSet<String>();
    private GridView gridView;
    private ImagesAdapter adapter;
    private int itemSize;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SelectImageActivity) {
            this.activity = (SelectImageActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            maxCount = arguments.getInt("max", 0);
            ArrayList<String> ids = (ArrayList<String>) arguments.getSerializable("albumImages");
            if (ids != null) {
                imageIds = ids;
            }
        }
        // Cells are square, a third of the screen width: a 1080-pixel-wide screen gives 360-pixel
        // cells.
        itemSize = AppUtil.getScreenWidth(AppUtil.getAppContext()) / COLUMNS;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album_images, container, false);
        gridView = (GridView) rootView.findViewById(R.id.album_images_grid);
        gridView.setNumColumns(COLUMNS);
        adapter = new ImagesAdapter(inflater);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageClick(imageIds.get(position));
            }
        });
        return rootView;
    }

    private void onImageClick(String id) {
        if (activity == null) {
            return;
        }
        // In single mode nothing is marked and selectedIds stays empty.
        if (activity.getMode() == 0) {
            activity.returnPicPath(activity.getImagePath(id));
            return;
        }
        if (selectedIds.contains(id)) {
            selectedIds.remove(id);
            activity.deselectImage(id);
        } else if (maxCount <= 0 || activity.getSelectedCount() < maxCount) {
            selectedIds.add(id);
            activity.selectImage(id);
        }
        // Redraws the grid so the check icons match selectedIds.
        adapter.notifyDataSetChanged();
    }

    class ImagesAdapter extends BaseAdapter implements MediaImageLoader.ImageDownloadCallBack {
        private LayoutInflater inflater;

        ImagesAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return imageIds.size();
        }

        @Override
        public Object getItem(int position) {
            return imageIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_album_image, parent, false);
                // Sets the cell size only when it is first inflated; a reused cell already has it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            }
            String id = imageIds.get(position);
            ImageView thumbnail = (ImageView) convertView.findViewById(R.id.album_image_thumbnail);
            // The tag lets onImageLoaded find this thumbnail again, unless the cell was reused.
            thumbnail.setTag(id);
            String path = activity == null ? null : activity.getImagePath(id);
            // With no known path the loader can only use the media store thumbnail, and it is
            // shown unturned.
            int rotation = path == null ? 0 : AppUtil.getImageRotation(path);
            // Null on a cache miss, which also clears a reused cell's old picture until
            // onImageLoaded fills it.
            Drawable drawable = MediaImageLoader.getInstance().loadDrawable(rotation,
                    getActivity().getContentResolver(), id, path, this);
            thumbnail.setImageDrawable(drawable);
            convertView.findViewById(R.id.album_image_check)
                    .setVisibility(selectedIds.contains(id) ? View.VISIBLE : View.GONE);
            return convertView;
        }

        @Override
        public void onImageLoaded(Object key, Drawable drawable) {
            // The grid is null until onCreateView has run.
            if (gridView == null) {
                return;
            }
            // A null result means the cell now shows another id; the bitmap stays in the loader's
            // memory cache for the next getView.
            ImageView thumbnail = (ImageView) gridView.findViewWithTag(key);
            if (thumbnail != null) {
                thumbnail.setImageDrawable(drawable);
            }
        }
    }
}
