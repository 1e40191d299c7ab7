/*
 * Shows a list of image paths as ImageViews. Recycled rows keep their ImageHolder in the view tag,
 * and each bitmap comes from the shared ThemeImageLoader singleton.
 */
package com.milarix.launcher.thememanger;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.milarix.launcher.R;

public class ThemeImageAdapter extends ArrayAdapter<String> {

	private Context context;
	private LayoutInflater inflater;

	class ImageHolder {

		public ImageView image;
	}

	public ThemeImageAdapter(Context context) {
		// The layout resource is 0 because getView inflates its own row layout.
		super(context, 0);

		this.context = context;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		String path = getItem(position);

		ImageHolder holder = null;

		if (convertView == null) {
			holder = new ImageHolder();
			convertView = inflater.inflate(R.layout.lq_theme_image_fragment, null);
			holder.image = (ImageView) convertView.findViewById(R.id.theme_detail_image);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so the findViewById lookup is skipped.
			holder = (ImageHolder) convertView.getTag();
		}

		Bitmap bitmap = ThemeImageLoader.getInstance().loadBitmap(path);
		// When the bitmap is null, the ImageView is cleared.
		if (bitmap != null) {
			holder.image.setImageBitmap(bitmap);
		} else {
			holder.image.setImageDrawable(null);
		}

		return convertView;
	}
}
