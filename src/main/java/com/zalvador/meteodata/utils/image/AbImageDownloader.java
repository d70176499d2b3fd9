package com.zalvador.meteodata.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Downloads an image from its url into an ImageView through the image loader, showing the
 * loading image meanwhile and the error or no-image picture when it fails or has no url.
 * Type 1 scales the image to the set width and height; other types keep its own size.
 */
public class AbImageDownloader {

	private int type;
	private int width;
	private int height;
	private int loadingImage;
	private int errorImage;
	private int noImage;

	/**
	 * The image loader itself is set up once by the application (ApplicationContext).
	 */
	public AbImageDownloader(Context context) {
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLoadingImage(int loadingImage) {
		this.loadingImage = loadingImage;
	}

	public void setErrorImage(int errorImage) {
		this.errorImage = errorImage;
	}

	public void setNoImage(int noImage) {
		this.noImage = noImage;
	}

	public void display(ImageView imageView, String url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingImage)
				.showImageOnFail(errorImage)
				.showImageForEmptyUri(noImage)
				.imageScaleType(type == 1 ? ImageScaleType.EXACTLY : ImageScaleType.NONE)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		if (type == 1 && width > 0 && height > 0) {
			ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options,
					new ImageSize(width, height), null, null);
		} else {
			ImageLoader.getInstance().displayImage(url, imageView, options);
		}
	}
}
