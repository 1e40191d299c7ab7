/*
 * Builds category beans from JSON: fromJsonArray parses a JSON array string and passes each
 * element to fromJson, which fills the id, name, font count and an optional preview URL through
 * the setters.
 */
package com.torberio.fontsdk.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {
	
	private String categoryId;
	private String name;
	private int fontNum;
	private String previewUrl;

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFontNum(int fontNum) {
		this.fontNum = fontNum;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}
	
	/**
	 * Returns null instead of throwing when id, name or fontNum is missing or has the wrong type;
	 * previewUrl is read only when the key is present.
	 */
	public static Category fromJson(JSONObject json) {
		Category category = null;
		try {
			category = new Category();
			category.setCategoryId(json.getString("id"));
			category.setName(json.getString("name"));
			category.setFontNum(json.getInt("fontNum"));
			if (json.has("previewUrl")) {
				category.setPreviewUrl(json.getString("previewUrl"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			category = null;
		}
		return category;
	}
	
	/**
	 * An unparsable string yields an empty list, and a failure partway keeps the entries parsed
	 * before it. Elements that fromJson rejects are added as null entries.
	 */
	public static List<Category> fromJsonArray (String jsonStr) {
		List<Category> catelist = new ArrayList<Category>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				Category cate = new Category();
				cate = Category.fromJson(json);
				catelist.add(cate);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return catelist;
	}
}
