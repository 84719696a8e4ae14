/*
 * Lets the user pick images from the device's media store, grouped by folder. onCreate reads mode
 * and max from the intent and asks the media scanner to rescan. loadAllImages then fills three
 * shared maps: imagePaths from unique id to file path, albumImages from folder to ids, and albums
 * from folder to a summary, which goes to an AlbumsFragment. Opening an album puts an
 * AlbumImagesFragment on the back stack and clears the selection; selectedImages keeps paths,
 * which the done item returns under "chooseImages". Back or home from an album returns to the
 * album list, and from the list it finishes.
 */
package com.fenvolin.youshop.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.fragment.AlbumImagesFragment;
import com.fenvolin.youshop.fragment.AlbumsFragment;
import com.fenvolin.youshop.util.AppUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SelectImageActivity extends BaseActivity {

	private FragmentManager fragmentManager;
	Toolbar toolbar;
	private MenuItem doneItem;

	/**
	 * Keyed by folder path; each value holds dirName, albumPath, iamgeId, first, takenTime and
	 * num, all as strings.
	 */
	HashMap<String, HashMap<String, String>> albums = new HashMap<>();
	HashMap<String, ArrayList<String>> albumImages = new HashMap<>();
	HashMap<String, String> imagePaths = new HashMap<>();
	/**
	 * Holds file paths, not ids; selectImage and deselectImage translate ids through imagePaths.
	 */
	ArrayList<String> selectedImages = new ArrayList<>();
	private int mode = 1;
	/**
	 * Upper bound passed to the images fragment and shown in the title; it is 0 when the intent
	 * has no "max".
	 */
	int maxCount;

	public int getMode() {
		return mode;
	}

	public String getImagePath(String id) {
		return imagePaths.get(id);
	}

	/**
	 * Reads every image row, newest-modified first, and merges it into the three maps; an empty or
	 * failed query returns with nothing added. It only adds to the maps, so calling it for both
	 * storage volumes builds one combined set.
	 */
	public void queryImages(Uri externalImagesUri) {
		ContentResolver contentResolver = this.getContentResolver();
		Cursor c = contentResolver.query(
				externalImagesUri,
				new String[] { MediaStore.Images.ImageColumns._ID,
						MediaStore.Images.ImageColumns.DISPLAY_NAME,
						MediaStore.Images.ImageColumns.DATA,
						MediaStore.Images.ImageColumns.SIZE,
						MediaStore.Images.ImageColumns.DATE_TAKEN }, null,
				null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc");
		
		if (null == c || !c.moveToFirst()) {
			if (c != null) {
				c.close();
			}
			return;
		}
		
		// A continue inside this do-while jumps to the moveToNext condition, so skipped rows still
		// advance the cursor.
		do {
			try {
				String path = c
						.getString(c
								.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				String pictureId = String.valueOf(c.getLong(c
						.getColumnIndex(MediaStore.Images.ImageColumns._ID)));

				File f = new File(path);
				// The folder name decides the skip, but the album key is the full parent path, so
				// two folders with the same name stay separate albums.
				String dirName = f.getParentFile().getName();
				// skip images in the tmpPic folder
				if ("tmpPic".equals(dirName)) {
					continue;
				}

				String albumId = f.getParent();

				// picture id ("_id" in cursor) from internal and external
				// source maybe same, so here use "picId_hashcode(path)" as a
				// unique id
				String id = pictureId + "_" + path.hashCode();
				// Skipping a known id keeps an image from being counted twice in num or listed
				// twice in its album.
				if (imagePaths.containsKey(id)) {
					// this picture is processed
					continue;
				}
				imagePaths.put(id, path);

				ArrayList<String> images = albumImages.get(albumId);
				if (null == images) {
					images = new ArrayList<>();
				}
				images.add(id);
				albumImages.put(albumId, images);

				String dateTaken = c
						.getString(c
								.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
				// A missing DATE_TAKEN becomes "0" so the Long.parseLong comparison below does not
				// fail; such an image becomes a cover only if it opens its album.
				if (TextUtils.isEmpty(dateTaken)) {
					dateTaken = "0";
				}

				HashMap<String, String> item = albums.get(albumId);
				// Example: an album with num "3" and takenTime "1000" that gets an image taken at
				// "2000" becomes num "4" with that image as first and iamgeId; an image taken at
				// "500" only raises num.
				if (null != item && item.size() > 0) {
					// album has existed
					int _num = Integer.parseInt(item.get("num")) + 1;
					item.put("num", String.valueOf(_num));
					String lastTim = item.get("takenTime");
					// get max dateTaken image as first image
					if (null != dateTaken && null != lastTim
							&& Long.parseLong(dateTaken) > Long.parseLong(lastTim)) {
						item.put("iamgeId", id + "");
						item.put("first", path);
						item.put("takenTime", dateTaken);
					}
				} else {
					item = new HashMap<>();
					item.put("dirName", dirName);
					item.put("albumPath", albumId);
					item.put("iamgeId", id + "");
					item.put("first", path);
					item.put("takenTime", dateTaken);
					item.put("num", String.valueOf(1));
					albums.put(albumId, item);
				}
			} catch (Exception e) {
				// A bad row is logged and skipped, and the loop goes on with the next row.
				e.printStackTrace();
			}
		} while (c.moveToNext());
		
		if (c != null)
			c.close();
	}

	/**
	 * Hands back the selected paths as a string list with RESULT_OK and closes the screen.
	 */
	public void returnSelected() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("chooseImages", selectedImages);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * Hands back a single path under "picPath" with RESULT_OK and closes the screen.
	 */
	public void returnPicPath(String picPath) {
		getSupportActionBar().setTitle(
				AppUtil.getString2(R.string.select_image_selected)
						+ " (" + getSelectedCount() + "/" + maxCount + ")");
		Intent result = new Intent();
		result.putExtra("picPath", picPath);
		setResult(Activity.RESULT_OK, result);
		finish();
	}

	/**
	 * Passes the album's id list and the max count to a new images fragment on the back stack, so
	 * back pops to the albums; the selection is cleared so each opened album starts empty.
	 */
	public void openAlbum(String key) {
		AlbumImagesFragment imagesFragment = new AlbumImagesFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("max", maxCount);
		arguments.putSerializable("albumImages", albumImages.get(key));
		imagesFragment.setArguments(arguments);

		FragmentTransaction trans = getSupportFragmentManager()
				.beginTransaction();
		trans.replace(R.id.fragment, imagesFragment);
		trans.addToBackStack(null);
		trans.commit();

		selectedImages.clear();
		getSupportActionBar().setTitle(
				AppUtil.getString2(R.string.select_image_selected)
						+ " (" + getSelectedCount() + "/" + maxCount + ")");
		// Done is enabled while an album is open; onKeyDown and home disable it again when popping
		// back to the list.
		doneItem.setEnabled(true);
	}

	public void clearSelected() {
		selectedImages.clear();
	}

	/**
	 * Stores the path for the id, not the id, and refreshes the "(count/max)" title; no limit is
	 * checked here.
	 */
	public void selectImage(String key) {
		selectedImages.add(imagePaths.get(key));
		getSupportActionBar().setTitle(
				AppUtil.getString2(R.string.select_image_selected)
						+ " (" + getSelectedCount() + "/" + maxCount + ")");
	}

	public int getSelectedCount() {
		return null == selectedImages ? 0 : selectedImages.size();
	}

	public String getImageUrl(String key) {
		return imagePaths.get(key);
	}

	/**
	 * Broadcasts a scan request for the whole external storage root; onCreate queries the store
	 * right after without waiting for the scan.
	 */
	public void scanMedia() {
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://" + Environment.getExternalStorageDirectory())));
	}

	/**
	 * Removes only the first selected entry equal to the id's path, so a path added twice needs
	 * two deselects.
	 */
	public void deselectImage(String key) {
		Iterator<String> it = selectedImages.iterator();
		while (it.hasNext()) {
			String url = it.next();
			if (imagePaths.get(key).equals(url)) {
				it.remove();
				break;
			}
		}
		getSupportActionBar().setTitle(
				AppUtil.getString2(R.string.select_image_selected)
						+ " (" + getSelectedCount() + "/" + maxCount + ")");
	}

	/**
	 * External images are read before internal ones; an exception escaping the first query skips
	 * the second and is only logged.
	 */
	public void loadAllImages() {
		try {
			queryImages(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			queryImages(MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_image);

		// mode is 1 and max is 0 when the launching intent leaves them out.
		mode = getIntent().getIntExtra("mode", 1);
		maxCount = getIntent().getIntExtra("max", 0);

		scanMedia();
		loadAllImages();

		AlbumsFragment albumsFragment = new AlbumsFragment();
		Bundle arguments = new Bundle();
		arguments.putSerializable("albums", albums);
		albumsFragment.setArguments(arguments);
		fragmentManager = getSupportFragmentManager();
		// Adds the albums fragment only when the container is empty, so a recreated activity keeps
		// the fragment the manager restored.
		if (fragmentManager.findFragmentById(R.id.fragment) == null) {
			fragmentManager.beginTransaction()
					.add(R.id.fragment, albumsFragment).commit();
		}

		// Injection must come before setSupportActionBar, because only the injector assigns
		// toolbar.
		ButterKnife.inject(this);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
		getSupportActionBar().setTitle(
				R.string.select_image_albums);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_done_item, menu);
		doneItem = menu.findItem(R.id.done_item);
		doneItem.setEnabled(false);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// One back-stack entry means an album is open: pop back to the album list and restore
			// its title; otherwise leave the screen.
			if (fragmentManager.getBackStackEntryCount() == 1) {
				fragmentManager.popBackStack();
				getSupportActionBar().setTitle(
						R.string.select_image_albums);
				doneItem.setEnabled(false);
			} else {
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getSupportFragmentManager().getBackStackEntryCount();
			if (fragmentManager.getBackStackEntryCount() == 1) {
				fragmentManager.popBackStack();
				getSupportActionBar().setTitle(
						R.string.select_image_albums);
				doneItem.setEnabled(false);
			} else {
				finish();
			}
			break;
		// The done item returns every path selected in the open album.
		case R.id.done_item:
			returnSelected();
			break;
		}
		return true;
	}
}
