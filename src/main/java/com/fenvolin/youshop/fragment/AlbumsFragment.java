/*
 * Shows the albums passed in the "albums" argument as a two-column grid of square thumbnails and
 * hands a tapped album's path to the host SelectImageActivity. onCreate copies the album maps into
 * albumList, sorts them newest first and derives the cell size from the screen width. onCreateView
 * builds the grid once and keeps that view for later calls. The adapter, holder, thumbnail
 * callback and click listener all read this fragment's package-private fields, so onCreate has to
 * run before the grid is drawn.
 */
package com.fenvolin.youshop.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.activity.SelectImageActivity;
import com.fenvolin.youshop.util.AppUtil;
import com.fenvolin.youshop.util.DealImages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

@SuppressLint("NewApi")
public class AlbumsFragment extends BaseFragment {

	/**
	 * Its order after the sort in onCreate is the position order shared by the adapter and the
	 * click listener.
	 */
	ArrayList<HashMap<String, String>> albumList = new ArrayList<HashMap<String, String>>();
	LayoutInflater inflater;
	View rootView;
	GridView gridView;
	AlbumsFragment$GridAdapter adapter;
	LinearLayout.LayoutParams itemLayoutParams;
	ContentResolver contentResolver;
	/**
	 * Overwritten by each getView call.
	 */
	AlbumsFragment$Holder holder;
	int spacing;
	int itemSize;
	int itemHeight;
	HashMap<String, HashMap<String, String>> albums;
	SelectImageActivity activity;

	DealImages dealImages = new DealImages();

	/**
	 * 获取Exif信息.
	 * 
	 * @param imagePath
	 *            the imagePath 图片路径
	 * @return the int
	 */
	public int getExifRotation(String imagePath) {
		try {
			// An unreadable path throws IOException, which is caught and ends in a return of 0.
			ExifInterface exif = new ExifInterface(imagePath);
			// 获取图片的旋转信息
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			// Any other value, including normal and mirrored orientations, gives 0.
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public void onAttach(Activity activity) {
		try {
			// A host that is not a SelectImageActivity throws ClassCastException here, which is
			// swallowed and leaves activity null.
			this.activity = (SelectImageActivity) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Missing arguments or a value that is not a HashMap land in the catch and leave
			// albumList empty, so the grid shows its empty text.
			albums = (HashMap<String, HashMap<String, String>>) getArguments()
					.getSerializable("albums");
		} catch (Exception e) {
			albums = null;
			e.printStackTrace();
		}

		if (albums != null) {
			Iterator<String> iterator = albums.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				// Only the values are kept; the keys play no part in display or order.
				HashMap<String, String> map = albums.get(key);
				albumList.add(map);
			}
		}
		
		Collections.sort(albumList, new AlbumsFragment$1(this));

		contentResolver = getActivity().getContentResolver();

		int size = AppUtil.getScreenWidth(AppUtil.getAppContext());

		int columNum = 2;

		// Worked example for a 1080-pixel-wide screen: spacing = 1080 / 12 = 90, and each cell is
		// (1080 - 360) / 2 = 360 pixels.
		spacing = size / 12;

		// two columns, with four spacings of horizontal room taken off the width
		itemSize = (size - 4 * spacing) / columNum;
		// Height equals width, so thumbnails are square.
		itemHeight = itemSize;


		itemLayoutParams = new LinearLayout.LayoutParams(itemSize, itemHeight);
		itemLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;

		// The inflated view is kept in rootView, so later calls reuse the same grid and adapter
		// instead of inflating again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.recommend_fragment, container,
					false);

			gridView = (GridView) rootView.findViewById(R.id.images_gridView);

			// A transparent selector removes the default touch highlight.
			gridView.setSelector(new ColorDrawable(0));

			adapter = new AlbumsFragment$GridAdapter(this);
			gridView.setAdapter(adapter);

			TextView emptyTextView = (TextView) rootView.findViewById(R.id.empty);
			emptyTextView.setText(AppUtil.getString2(R.string.btn_no_image));
			// The grid shows this text in place of cells while albumList is empty.
			gridView.setEmptyView(emptyTextView);

			gridView.setOnItemClickListener(new AlbumsFragment$2(this));

		} else {
			// the cached view is reused, so detach it from its old parent first
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

}
