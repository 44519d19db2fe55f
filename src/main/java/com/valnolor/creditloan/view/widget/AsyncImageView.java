package com.valnolor.creditloan.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageLoader;

/**
 * An image view that downloads its picture through ImageLoader, sending the session cookie to
 * the app's own server.
 */
public class AsyncImageView extends ImageView implements ImageLoader.ImageCallback {

	private boolean circular;
	private OnLoadedListener loadedListener;
	/**
	 * The latest address asked for; a slower earlier download that ends later is dropped.
	 */
	private String url;

	public interface OnLoadedListener {
		/**
		 * bitmap is null when the download failed; the view then keeps its old picture.
		 */
		void loaded(Bitmap bitmap);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Later bitmaps are drawn as the largest centred circle.
	 */
	public void setCircular(boolean circular) {
		this.circular = circular;
	}

	public void setLoadedListener(OnLoadedListener listener) {
		loadedListener = listener;
	}

	/**
	 * Always downloads, keeping no copy.
	 */
	public void downloadNoCache(String url) {
		this.url = url;
		new ImageLoader(getContext()).loadImage(url, this);
	}

	/**
	 * Downloads once and keeps the bitmap in memory for the next view that shows the same url.
	 */
	public void downloadCache2memory(String url) {
		this.url = url;
		new ImageLoader(getContext()).loadImageToMemory(url, this);
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String url) {
		if (!url.equals(this.url)) {
			return;
		}
		if (bitmap != null) {
			setImageBitmap(bitmap);
		}
		if (loadedListener != null) {
			loadedListener.loaded(bitmap);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (circular && bitmap != null) {
			int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap round = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2,
					(bitmap.getHeight() - size) / 2, size, size);
			paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			new Canvas(round).drawCircle(size / 2f, size / 2f, size / 2f, paint);
			bitmap = round;
		}
		super.setImageBitmap(bitmap);
	}
}
