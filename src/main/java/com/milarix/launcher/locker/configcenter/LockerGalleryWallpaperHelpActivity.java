/*
 * Lets the user pick a locker wallpaper. onCreate opens an image chooser with request 74. A picked
 * URI is sent to a square 256 by 256 crop chooser with request 75; a crop result or a bitmap
 * returned inline goes to onBitmapPicked. That method scales the image to the GL screen size.
 * saveWallpaper then writes background_img.png and a CIM thumbnail on a worker thread, posting GL
 * reloads after each write and finishing when done. Cancelling or an empty result finishes at
 * once.
 */
package com.milarix.launcher.locker.configcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.milarix.launcher.R;
import com.milarix.launcher.locker.LockerController;
import com.milarix.launcher.locker.ScreenLockerWindow;
import com.milarix.launcherframework.utils.BitmapScaler;
import com.milarix.uiengine.graphics.UIBitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 打开图库选择一张壁纸,保存壁纸
 */
public class LockerGalleryWallpaperHelpActivity extends Activity {

    /**
     * Held while the thumbnail file is written and its preview reload is posted.
     */
    private Object bitmapLock = new Object();

    /**
     * Makes saves from this activity run one after another, so two workers never write the PNG and
     * thumbnail at the same time.
     */
    private Object wallpaperWriteLock = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lq_lock_pickwallpaper_from_gallery);

        pickFromGallery();
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // A cancel at either the gallery step or the crop step ends the activity without saving
        // anything.
        if (resultCode == RESULT_CANCELED) {
            finish();
        } else if (requestCode == 74) {
            if (data == null) {
                finish();
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    // Asks for a 1:1 crop of 256 by 256 returned inline in the "data" extra; the
                    // 75 branch reads that extra when the crop result carries no URI.
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 256);
                    intent.putExtra("outputY", 256);
                    intent.putExtra("return-data", true);
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_image_title)), 75);
                } else {
                    // With no URI, the gallery result is read as an inline bitmap and saved
                    // directly, skipping the crop step.
                    Bundle bundle = data.getExtras();
                    Bitmap bitmap = (Bitmap) bundle.get("data");
                    onBitmapPicked(bitmap);
                }
            }
        } else if (requestCode == 75) {
            if (data == null) {
                finish();
            } else {
                // A URI in the crop result is decoded from its stream; otherwise the inline "data"
                // extra is used.
                Uri uri = data.getData();
                Bitmap bitmap = null;
                if (uri != null) {
                    InputStream in = null;
                    try {
                        in = getContentResolver().openInputStream(uri);
                        // If the stream cannot be opened, bitmap stays null and onBitmapPicked
                        // finishes without saving.
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    Bundle bundle = data.getExtras();
                    bitmap = (Bitmap) bundle.get("data");
                }
                onBitmapPicked(bitmap);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This runs on every pause, including when the gallery or crop chooser comes to the front.
        ScreenLockerWindow.b(getApplicationContext(), ScreenLockerWindow.class);
    }

    private void onBitmapPicked(final Bitmap bitmap) {
        if (bitmap != null) {
            // Scaled to the GL screen's width and height before saving. The thumbnail size comes from the
            // config-center item width and height resources.
            Bitmap result = BitmapScaler.scale(bitmap, Gdx.graphics.getWidth(),
                    Gdx.graphics.getHeight());
            // These resource integers set the thumbnail size passed to saveWallpaper.
            final int itemWidth = getResources().getInteger(R.integer.live_config_center_item_width);
            final int itemHeight = getResources().getInteger(R.integer.live_config_center_item_height);
            saveWallpaper(result, itemWidth, itemHeight);
        } else {
            finish();
        }
    }

    private void pickFromGallery() {
    	Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    	intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.pick_image_title)),
                74);
    }

    /**
     * 保存大图,并重新生成合适大小的图片保存
     */
    private void saveWallpaper(final Bitmap bitmap, final int itemWidth, final int itemHeight) {
        // The file is created if it is missing; a failure is only logged, and the worker still
        // tries to open the file.
        final File wallpaperFile = getFileStreamPath("background_img.png");
        if (!wallpaperFile.exists()) {
            try {
                wallpaperFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            // Compression, thumbnail creation and file writes all run on this thread, off the UI
            // thread.
            new Thread() {
                public void run() {
                    synchronized (wallpaperWriteLock) {
                        FileOutputStream fops = null;
                        try {
                            fops = new FileOutputStream(wallpaperFile);
                        } catch (FileNotFoundException e1) {
                            e1.printStackTrace();
                        }
                        // PNG ignores the quality value 100, so the saved wallpaper is lossless.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fops);
                        if (fops != null) {
                            try {
                                fops.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // The reload is posted to the GL thread only after the stream is closed,
                        // so it reads the finished file.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                LockerController.reloadWallpaper();
                            }
                        });

                        // 重新生成一张合适大小的图片保存用于展示
                        Bitmap smallWallpaper = BitmapScaler.createThumbnail(bitmap, itemWidth, itemHeight);
                        // 大图可以删除了
                        bitmap.recycle();
                        // The thumbnail is saved on this same worker while wallpaperWriteLock is
                        // still held, so finish is posted only after both files are written.
                        saveSmallPreview(smallWallpaper);
                        // 关闭
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                }
            }.start();
        }
    }

    /**
     * 保存缩小后的图片
     */
    private void saveSmallPreview(Bitmap bitmap) {
        Pixmap pixmap = UIBitmapUtils.convertToPixmap(bitmap, true);
        File wallpaperFile = getFileStreamPath("locker_small_gallery_wallpaper.cim");
        // A null pixmap skips both the write and the preview reload.
        if (pixmap != null) {
            synchronized (bitmapLock) {
                FileHandle file = new FileHandle(wallpaperFile);
                PixmapIO.writeCIM(file, pixmap);
                // The pixmap is disposed right after writing, so the posted reload has to read the
                // thumbnail back from the file.
                pixmap.dispose();
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        LockerController.reloadWallpaperPreview();
                    }
                });
            }
        }
    }
}
