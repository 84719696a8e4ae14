/*
 * Supplies the album grid's cells from the fragment's albumList, one cell per album map. getView
 * inflates select_image_album only for a new view, keeps its thumbnail and name views in a holder
 * stored as the view tag, then shows the name as "dirName(num)", sizes the thumbnail with the
 * fragment's square layout params and asks MediaImageLoader for the image. The image either comes
 * back at once or is delivered later through the tag-matching callback.
 */
package com.fenvolin.youshop.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolin.youshop.R;
import com.fenvolin.youshop.cache.MediaImageLoader;

class AlbumsFragment$GridAdapter extends BaseAdapter {
   final AlbumsFragment fragment;

   AlbumsFragment$GridAdapter(AlbumsFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public int getCount() {
      return this.fragment.albumList.size();
   }

   @Override
   public Object getItem(int position) {
      // Items and ids go unused; the click listener reads albumList by position directly.
      return null;
   }

   @Override
   public long getItemId(int position) {
      return 0L;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         // The holder lives in a fragment field, not a local, so it always refers to the cell
         // bound most recently.
         this.fragment.holder = new AlbumsFragment$Holder(this.fragment);
         convertView = this.fragment.inflater.inflate(R.layout.select_image_album, null);
         this.fragment.holder.thumbnail = (ImageView)convertView.findViewById(R.id.image_thumbnail);
         this.fragment.holder.nameText = (TextView)convertView.findViewById(R.id.image_name);
         convertView.setTag(this.fragment.holder);
      } else {
         this.fragment.holder = (AlbumsFragment$Holder)convertView.getTag();
      }

      this.fragment.holder.nameText.setText(this.fragment.albumList.get(position).get("dirName") + "(" + this.fragment.albumList.get(position).get("num") + ")");
      this.fragment.holder.thumbnail.setLayoutParams(this.fragment.itemLayoutParams);
      String iamgeId = this.fragment.albumList.get(position).get("iamgeId");
      // Rotation in degrees of the album's "first" image, read from its EXIF data; the file is
      // opened on every bind.
      int exif = this.fragment.getExifRotation(this.fragment.albumList.get(position).get("first"));
      // the tag lets the load callback find this thumbnail again
      this.fragment.holder.thumbnail.setTag(iamgeId);
      Drawable d = MediaImageLoader.getInstance().loadDrawable(exif, this.fragment.contentResolver, iamgeId, this.fragment.albumList.get(position).get("first"), new AlbumsFragment$GridAdapter$1(this));
      // A null result clears any image a recycled view still showed for an earlier album.
      if(d == null) {
         this.fragment.holder.thumbnail.setImageDrawable(null);
      } else {
         this.fragment.holder.thumbnail.setImageDrawable(d);
      }

      return convertView;
   }
}
