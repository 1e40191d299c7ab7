/*
 * Handles the result of a font picker opened with request code 1: the JSON after "?JSON=" in the
 * returned data string becomes a Font, which is merged into FontCenter's shared list by font id
 * and handed to the DownloadFontHelper created in onCreate. Cancelling, or a result without JSON
 * after the marker, reports failure.
 */
package com.torberio.fontsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torberio.font.download.listener.DownloadFontHelper;
import com.torberio.fontsdk.bean.Font;
import com.torberio.fontsdk.util.JsonUtil;

public class FontSDKActivity extends Activity {

	private FontCenter.OnResult callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FontCenter.getInstance().init(this);
		// The picked font's package is downloaded and unpacked into the font folder.
		callback = new DownloadFontHelper();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case RESULT_OK:
				// A result with no data has no marker, so it fails like one without JSON.
				String resultSetValue = data == null || data.getDataString() == null ? "" : data.getDataString();
				// A missing marker gives -1 + 6 = 5 and a marker at index 0 gives 6, so startNo >
				// 6 requires the marker later in the string, and startNo < length requires text
				// after it.
				int startNo = resultSetValue.indexOf("?JSON=") + 6;
				if (startNo > 6 && startNo < resultSetValue.length()) {
					String jsonStr = resultSetValue.substring(startNo);
					Font font = JsonUtil.parseFont(jsonStr);
					font.setDownloaded(true);
					boolean alllisthasfont = false;
					// An entry with the same id is updated in place, so the list keeps one Font
					// per id.
					for (Font ft : FontCenter.allFontList) {
						if (font.getFontId().equals(ft.getFontId())) {
							ft.updateFrom(font);
							alllisthasfont = true;
							break;
						}
					}
					if (!alllisthasfont) {
						FontCenter.allFontList.add(font);
					}
					callback.onSuccess(font);
				} else {
					callback.onFailure("");
					return;
				}

				break;
			case RESULT_CANCELED:
				callback.onFailure("");
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
	}

}
