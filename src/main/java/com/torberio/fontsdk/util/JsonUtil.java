package com.torberio.fontsdk.util;

import com.torberio.fontsdk.bean.Font;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class JsonUtil {

	/** A font from its JSON object; text that is no JSON object is refused. */
	public static Font parseFont(String json) {
		try {
			return new Font(new JSONObject(json));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Writes the font's JSON to path. */
	public static void saveFontJson(Font font, String path) throws JSONException, IOException {
		try (OutputStream out = new FileOutputStream(path)) {
			out.write(font.toJson().toString().getBytes(StandardCharsets.UTF_8));
		}
	}
}
