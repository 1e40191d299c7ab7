/*
 * Provides one shared cache object that holds decoded bitmaps in memory at two strengths and picks
 * a directory on external storage for image files. Recently used bitmaps stay in an access-ordered
 * map of strong references. When that map grows past 100 entries, its least recently used entry
 * moves into a map of weak references instead of being dropped. The constructor sets the decode
 * options and the image directory once, on the first getInstance call.
 */
package com.common.android.imageCache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.android.utils.io.ExternalStorage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片缓存管理类
 */
public class BitmapCache {

  public static BitmapCache instance = null;

  private Context context = null;

  private ConcurrentHashMap<String, ImageCache.ImageLoader> loaders = null;
  private ConcurrentHashMap<String, ImageCache.ImageLoader> secondaryLoaders = null;

  private String cacheDirName = "examplecache";

  /**
   * 内存缓存
   */
  private final HashMap<String, Bitmap> recentBitmaps  = new LinkedHashMap<String,Bitmap>(50, 0.75f, true) {

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
      // Because the map is access-ordered, the eldest entry is the one least recently read or
      // written. Adding the 101st distinct key makes the size 101, so one entry is demoted and 100
      // remain.
      if (size() > 100) {
        weakBitmaps.put(eldest.getKey(), new WeakReference<Bitmap>(eldest.getValue()));
        return true;
      }
      return false;
    }
  };
  private final ConcurrentHashMap<String, WeakReference<Bitmap>> weakBitmaps = new ConcurrentHashMap<String, WeakReference<Bitmap>>(50);

  /**
   * 图片解码参数
   */
  private BitmapFactory.Options decodeOptions;

  private File imageDir;

  private BitmapCache(Context context) {
    this.context = context;
    secondaryLoaders = new ConcurrentHashMap<String, ImageCache.ImageLoader>();
    loaders = new ConcurrentHashMap<String, ImageCache.ImageLoader>();
    decodeOptions = new BitmapFactory.Options();
    decodeOptions.inPurgeable = true;
    decodeOptions.inInputShareable = true;
    decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
    // A sample size of 2 decodes at half width and half height, which is a quarter of the pixels.
    decodeOptions.inSampleSize = 2;

    imageDir = prepareImageDir();
  }

  /**
   * Synchronized so that concurrent first calls build only one instance. The context passed on any
   * later call is ignored.
   */
  public synchronized static BitmapCache getInstance(Context context) {
    if (instance == null) {
      instance = new BitmapCache(context);
    }
    return instance;
  }

  /**
   * 创建文件存储目录
   * @return File
   */
  private File prepareImageDir() {
    File file = null;
    // Without external storage the method returns null, so imageDir stays null and cacheDirName
    // keeps its default.
    if (ExternalStorage.isAvailable()) {
      this.cacheDirName = ExternalStorage.getPath();
      StringBuilder imageCache = new StringBuilder(cacheDirName);
      imageCache.append(File.separator).append("image");
      file = new File(imageCache.toString());
      if (file.exists() == false) {
        file.mkdirs();
      }
    }

    return file;
  }
}
