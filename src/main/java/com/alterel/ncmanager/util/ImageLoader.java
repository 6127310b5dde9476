/*
 * Shows key-named bitmaps in views, either from an in-memory LRU cache or, on a miss, by loading
 * through NotifyDataManager on a pool of five threads. A load task caches any usable bitmap it
 * gets and reports to a LoadCallback on the worker thread. The callbacks then post view changes to
 * the main-thread handler, and they use key-based view tags to check that a view still belongs to
 * that key.
 */
package com.alterel.ncmanager.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alterel.config.NotificationHost;
import com.alterel.ncmanager.core.data.NotifyDataManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ImageLoader
{
	private LruCache<String, Bitmap> memoryCache;
	private Executor executor;
	/**
	 * Package-visible so the callbacks can post view updates to the main thread, since onLoaded
	 * runs on a worker thread.
	 */
	Handler mainHandler;

	public static interface LoadCallback
	{
		public void onLoaded(Bitmap bitmap, String key, boolean result);
	}

	private abstract class AbstractLoadTask implements Runnable
	{
		protected ImageLoader.LoadCallback listener;
		protected String key;
		protected String groupTag;
		protected NotificationHost item;
		/**
		 * Held weakly: cacheResult skips the put when the loader is no longer reachable.
		 */
		protected WeakReference<ImageLoader> loaderRef;

		public WeakReference<ImageLoader> getLoaderRef() {
			return this.loaderRef;
		}

		public AbstractLoadTask(ImageLoader loader, String key, String groupTag, NotificationHost item,
                                ImageLoader.LoadCallback listener)
		{
			this.listener = listener;
			this.item = item;
			this.loaderRef = new WeakReference<>(loader);
			this.key = key;
			this.groupTag = groupTag;
		}

		protected void cacheResult(String key, Bitmap bitmap)
		{
			ImageLoader loader = (ImageLoader) getLoaderRef().get();
			if (loader != null)
				loader.cacheBitmap(key, bitmap);
		}
	}


	private class BitmapLoadTask extends AbstractLoadTask
	{

		public BitmapLoadTask(ImageLoader loader, String key, String groupTag, NotificationHost item,
				ImageLoader.LoadCallback listener)
		{
			super(loader, key, groupTag, item, listener);
		}

		@Override
		public void run()
		{
			// Runs on an executor thread; a null or recycled bitmap is not cached, and the
			// listener gets null with result false.
			Bitmap bitmap = NotifyDataManager.getInstance()
					.loadBitmap(key);
			if (bitmap != null && !bitmap.isRecycled())
			{
				cacheResult(key, bitmap);
				if (listener != null)
					listener.onLoaded(bitmap, key, true);
			} else
			{
				if (listener != null)
					listener.onLoaded(null, key, false);
			}
		}
	}

	private static class InstanceHolder
	{
		/**
		 * The holder class is initialized once, on the first getInstance call, so the single
		 * instance is created lazily.
		 */
		private static ImageLoader instance = new ImageLoader();
	}

	public static ImageLoader getInstance()
	{
		return InstanceHolder.instance;
	}

	private ImageLoader()
	{
		this.executor = Executors.newFixedThreadPool(5);
		this.mainHandler = new Handler(Looper.getMainLooper());
		int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// About one thirty-second of the maximum heap in bytes: for a maxMemory of 268435456,
		// 262144 KB / 32 = 8192, and times 1024 gives 8388608.
		final int cacheSize = memoryCacheSize / 32 * 1024;
		this.memoryCache = new BitmapMemoryCache(this, cacheSize);
	}

	protected View findViewByTag(View view, String tag)
	{
		if (view == null)
			return null;
		return view.findViewWithTag(tag);
	}

	protected ImageView findImageViewByTag(View view, String tag)
	{
		if (view == null)
			return null;
		View imageView = view.findViewWithTag(tag);
		if (imageView != null && imageView instanceof ImageView)
		{
			return (ImageView) imageView;
		}
		return null;
	}

	public void displayImageInGroup(String key, View view, View imageGroup, ImageView image, NotificationHost item, boolean delay)
	{
		// Tags are set before the delay check so GroupViewCallback can find these views by key;
		// with delay true, nothing is loaded here.
		imageGroup.setTag("GroupTAG_" + key);
		image.setTag("ImageTAG_" + key);
		if (delay)
			return;
		Bitmap bitmap = getCachedBitmap(key);
		if (bitmap == null || bitmap.isRecycled())
		{
			// The old image is cleared at once; the callback later searches the whole view for the
			// tagged group and icon.
			image.setImageBitmap(null);
			executor.execute(new BitmapLoadTask(this, key, null, item, new GroupViewCallback(this, view)));
		} else
		{
			image.setImageBitmap(bitmap);
		}
	}

	public void displayImage(String key, ImageView imageView)
	{
		imageView.setTag(key);
		Bitmap bitmap = getCachedBitmap(key);
		if (bitmap == null || bitmap.isRecycled())
		{
			imageView.setImageBitmap(null);
			executor.execute(new BitmapLoadTask(this, key, null,null, new ImageViewCallback(this, imageView)));
		} else
		{
			imageView.setImageBitmap(bitmap);
		}
	}

	private void cacheBitmap(String key, Bitmap bitmap)
	{
		if (memoryCache != null)
			memoryCache.put(key, bitmap);
	}

	public void removeFromCache(String... keys)
	{
		if (memoryCache != null && keys != null)
		{
			for (String key : keys)
			{
				// Null or empty keys are skipped.
				if(!(TextUtils.isEmpty(key)))
					memoryCache.remove(key);
			}
		}
	}

	private Bitmap getCachedBitmap(String key)
	{
		return memoryCache != null ? (Bitmap) memoryCache.get(key) : null;
	}

	public void clearCache()
	{
		this.memoryCache.evictAll();
	}

}
