/*
 * Lets the user name a newly drawn gesture, choose an app for it, and save both. The gesture
 * arrives as a parcelable "gesture" extra and is shown as a preview. Tapping the app icon opens
 * SettingsChoosePackageActivity with request code 512, and its result sets packageName and the
 * icon. Saving needs both a name and an app. It adds the gesture to GestureStore, then inserts a
 * row through the gesture content provider holding the name, the package and a PNG that draws the
 * gesture over a background with the app icon in the corner.
 */
package com.milarix.sl.framework.settings;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.gesture.Gesture;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milarix.sl.framework.R;
import com.milarix.sl.framework.database.GestureProvider;
import com.milarix.sl.framework.gesture.GestureStore;
import com.milarix.sl.framework.utils.AppLoader;

import java.io.ByteArrayOutputStream;

public class SettingsSaveGestureActivity extends Activity {
    ImageView previewImage;
    ImageView packageIcon;
    TextView packageText;
    EditText nameEdit;
    Gesture gesture;
    /**
     * Set only when an app is picked successfully. Saving is refused while it is null or empty.
     */
    String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a gesture, because setupViews draws it straight away and the save
        // path uses it.
        gesture = getIntent().getParcelableExtra("gesture");
        setContentView(R.layout.settings_save_gesture_dialog);

        LinearLayout layout = (LinearLayout) findViewById(R.id.sl_settings_choose_layout);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (getResources().getDisplayMetrics().widthPixels * 0.83f),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);
        setupViews();
    }

    private void setupViews() {
        TextView textView = (TextView) findViewById(R.id.sl_settings_choose_dialog_title);
        textView.setText(R.string.settings_unlock_gesture_config);

        nameEdit = (EditText) findViewById(R.id.sl_settings_gesture_name_edit);
        packageIcon = (ImageView) findViewById(R.id.sl_settings_gesture_package_icon);
        packageIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingsSaveGestureActivity.this,
                        SettingsChoosePackageActivity.class);
                startActivityForResult(intent, 512);
            }
        });
        packageText = (TextView) findViewById(R.id.sl_settings_gesture_packge_text);
        previewImage = (ImageView) findViewById(R.id.sl_settings_gesture_save_preview);
        previewImage.setImageBitmap(gesture.toBitmap(200, 200, 10, Color.RED));

        Button button = (Button) findViewById(R.id.sl_settings_choose_dialog_button_cancel);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        button = (Button) findViewById(R.id.sl_settings_choose_dialog_button_save);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String gestureName = nameEdit.getText().toString();
                // Both checks must pass before anything is written. Otherwise a toast names the
                // first missing field, with the name checked before the app.
                if (gestureName != null && gestureName.length() > 0 && packageName != null
                        && packageName.length() > 0) {
                    GestureStore.addGesture(SettingsSaveGestureActivity.this,
                            gestureName, gesture);
                    // This runs after GestureStore.addGesture, so the gesture store is written
                    // even when saveGesture skips the database insert for a name that already
                    // exists.
                    saveGesture(gestureName, packageName);
                    finish();
                } else {
                    if (gestureName == null || gestureName.length() <= 0) {
                        Toast.makeText(SettingsSaveGestureActivity.this, "Input gesture name.",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        if (packageName == null || packageName.length() <= 0) {
                            Toast.makeText(SettingsSaveGestureActivity.this,
                                    "click icon to select app.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
    }

    /**
     * Builds the image stored with the gesture. The background comes first, then the gesture drawn
     * at the background's size with a 20 pixel inset, then the app icon scaled to a third of each
     * side and placed at two thirds, filling the bottom-right ninth. For a 90 by 90 background,
     * the icon becomes 30 by 30 and is drawn at (60, 60). Returns null if drawing throws.
     */
    private Bitmap createCombinedBitmap() {
        Bitmap bmp = null;
        Bitmap bg = null;
        Bitmap gestureBitmap = null;
        Bitmap appIcon = null;

        bg = BitmapFactory.decodeResource(getResources(), R.drawable.unlock_gesture_iconbg);
        gestureBitmap = gesture.toBitmap(bg.getWidth(), bg.getHeight(), 20, Color.RED);

        // Expects the icon view to hold a BitmapDrawable, which is the case once an app icon has
        // been set.
        appIcon = ((BitmapDrawable) (packageIcon.getDrawable())).getBitmap();

        Matrix m = new Matrix();
        // Dividing by 3 is integer division, done before the float division. A 100 pixel
        // background gives 33, so a 48 pixel icon is scaled by 33/48.
        float scaleX = (float) (bg.getWidth() / 3) / appIcon.getWidth();
        float scaleY = (float) (bg.getHeight() / 3) / appIcon.getHeight();
        m.postScale(scaleX, scaleY);// 长和宽放大缩小的比例
        Bitmap appIconNew = Bitmap.createBitmap(appIcon, 0, 0, appIcon.getWidth(),
                appIcon.getHeight(), m, true);

        if (bg != null && gestureBitmap != null && appIcon != null) {
            bmp = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
            try {
                Canvas cv = new Canvas(bmp);

                cv.drawBitmap(bg, 0, 0, null);
                cv.drawBitmap(gestureBitmap, 0, 0, null);
                cv.drawBitmap(appIconNew, bg.getWidth() * 2 / 3, bg.getHeight() * 2 / 3, null);

                cv.save(Canvas.ALL_SAVE_FLAG);
                cv.restore();
            } catch (Exception e) {
                bmp = null;
                e.getStackTrace();
            }

        }
        // The bitmaps made here can be recycled now because bmp holds its own copy of the drawn
        // pixels. The app icon stays, as the icon view still shows it.
        if (bg != null) {
            bg.recycle();
        }
        if (gestureBitmap != null) {
            gestureBitmap.recycle();
        }
        // createBitmap can return the source bitmap itself when the matrix changes nothing. The
        // scaled icon is therefore recycled only when it is a separate bitmap, which keeps the
        // displayed icon intact.
        if (appIconNew != null && appIconNew != appIcon) {
            appIconNew.recycle();
        }

        return bmp;
    }

    private void saveGesture(String gesturename, String packagename) {
        ContentResolver cResolver = getContentResolver();
        if (cResolver != null) {
            // Looks up the name first, and inserts a row only when no row with that gesture name
            // exists. An existing row keeps its package and image.
            Cursor cursor = cResolver.query(GestureProvider.GestureTable.CONTENT_URI, new String[] {
                    "gesture_name"
            }, "gesture_name=?", new String[] {
                    gesturename
            }, null);
            if(cursor!=null){
                if (cursor.getCount() <= 0) {
                    ContentValues cv = new ContentValues();
                    cv.put("gesture_name", gesturename);
                    cv.put("package_name", packagename);
                    Bitmap bmp = createCombinedBitmap();
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                    cv.put("combind_image", os.toByteArray());
                    cResolver.insert(GestureProvider.GestureTable.CONTENT_URI, cv);
                }
                cursor.close();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 512:
            // A cancelled or empty pick leaves the earlier app and icon unchanged.
            if (resultCode == RESULT_OK && data != null) {
                String appName = data.getStringExtra("appName");
                String packageName = data.getStringExtra("packageName");
                Drawable icon = AppLoader.loadIcon(this, packageName);
                // The package is kept even when its icon cannot be loaded. In that case the
                // earlier icon stays on screen and is the one used in the combined image.
                this.packageName = packageName;

                if (appName != null && appName.length() > 0) {
                    packageText.setText(appName);
                }

                if (icon != null) {
                    packageIcon.setImageDrawable(icon);
                }
            }
            break;

        default:
            break;
        }
    }

}
