/*
 * Helpers for the search widget. searchApps filters the current scene's app list by a subsequence
 * match against the query and sorts the result by match position. The asset helpers load textures
 * and scale sprites against a 720-wide reference. The text helpers shorten strings one character
 * at a time until MyUITextFieldTTF measures them within a width.
 */
package com.milarix.lqwidget.search;

import android.annotation.SuppressLint;
import android.content.ComponentName;

import com.android.launcher.sdk10.AppInfo;
import com.android.launcher.sdk10.ItemInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.milarix.launcherframework.config.LauncherConfig;
import com.milarix.launcherframework.resources.AtlasManager;
import com.milarix.launcherframework.resources.ResourceCache;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.utils.LauncherUtils;
import com.milarix.launcherframework.views.IconView;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.TouchLayer;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.uiengine.nodes.UIStage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 工具类
 * 
 */
public class SearchUtil {

	public static final String TAG = "SearchEdit";
	public static final String ASSET_SEARCH_PATH = "lqwidget/search/";

	/**
	 * 根据搜索的字段查找应用
	 */
	@SuppressLint("DefaultLocale")
	public static List<AppInfo> searchApps(String mSearchString) {
		// The query is lowercased here and each title and intent URI is lowercased before
		// matching, so the match ignores case.
		final String word = mSearchString.toLowerCase(); //转小写

		TouchLayer scene = UIStage.getInstance().getCurrentScene();
		LauncherScene launcherScene = (LauncherScene)scene;
		ArrayList<ItemInfo> apps = launcherScene.getAppList();
		//开始根据搜索得到应用或者过程的应用.
		List<String> hiddenApps = Arrays.asList(LauncherConfig.getHiddenApps(UIAndroidHelper.getContext()).split(","));
		
		// Every app left in the list gets an entry here; the comparator unboxes these values and
		// relies on that.
		final HashMap<AppInfo, Integer> compks = new HashMap<AppInfo, Integer>(apps.size() / 2);//key AppInfo,value 搜索到或者匹配的位置.
		//计算多个APP匹配的字段位置并sort()
		for (Iterator<ItemInfo> itr = apps.iterator(); itr.hasNext();) {
			final ItemInfo info =  itr.next();
			if(!(info instanceof AppInfo)){//排除其他非AppInfo组件
				itr.remove();
				continue;
			}
			AppInfo appInfo = (AppInfo) info;
			String key = appInfo.getComponentName().flattenToString();
			
			//处理隐藏在多余应用的应用.
			if(hiddenApps.contains(key)){
				itr.remove();
				continue;
			}
			
			// The title is tried first and the intent URI only when the title does not match.
			int index = findWord(appInfo.title.toString().toLowerCase(), word);
			if (index < 0) {
				index = findWord(appInfo.intentUri.toLowerCase(), word);
				if (index < 0) {
					itr.remove();
				} else {
					compks.put(appInfo, index);
				}
			} else {
				compks.put(appInfo, index);
			}
		}
		
		// After the loop only AppInfo entries remain, so the list is re-typed through a wildcard
		// cast.
		List<?> _apps = apps;
		List<AppInfo> rs = (List<AppInfo>) _apps;
		Collections.sort(rs,new Comparator<AppInfo>(){
			
			@Override
			public int compare(AppInfo lhs, AppInfo rhs) {
				int L = compks.get(lhs);
				int R = compks.get(rhs);
				// Ascending order of match end. Example: query "cm" scores 3 on "camera" and 5 on
				// "chrome", so camera sorts first.
				return L-R;
			}
		});
		return rs;
		
	}

	/**
	 * Matches the characters of word in order, not necessarily adjacent, in item. It returns the
	 * index just past the last matched character, -1 if any character is missing, or 0 for an
	 * empty word.
	 */
	private static int findWord(String item, String word) {
		int from = 0;
		for (int i = 0; i < word.length(); i++) {
			char c = word.charAt(i);
			int index = item.indexOf(c, from);
			if (index < 0) {
				from = index;
				break;
			}
			from = index + 1;
		}
		return from;
	}

	/**
	 * 制作应用得到appInfo
	 */
	public static IconView createAppIconView(AppInfo iteminfo) {

		String name = LauncherUtils.getDisplayName(iteminfo.label);
		ComponentName cn = iteminfo.getComponentName();
		if (cn != null) {
			// When a component name exists, its string replaces the display name in the icon cache
			// key.
			name = cn.toString();
		}
		TextureRegion textureRegion = ResourceCache.get(LauncherUtils.buildIconKey(name, iteminfo.title.toString()));
		IconView appIconView = new IconView(textureRegion);
		appIconView.setItemInfo(iteminfo);
		return appIconView;
	}

	public static TextureRegion getTextureRegionFromAsset(String picName) {
		String filePath = ASSET_SEARCH_PATH + picName;
		TextureRegion textureRegion = new TextureRegion(AtlasManager.loadTexture(filePath));
		textureRegion.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return textureRegion;
	}

	public static Sprite getSpriteFromAsset(String picName) {
		TextureRegion textureRegion = getTextureRegionFromAsset(picName);
		return getSprite(textureRegion);
	}

	public static Sprite getSprite(TextureRegion textureRegion) {
		Sprite sprite = new Sprite(textureRegion);
		return doSprite(sprite);
	}

	private static Sprite doSprite(Sprite sprite) {
		sprite.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA); //支持透明的变量设置
		// Both dimensions use the width ratio, so the sprite keeps its aspect ratio. Example: 100
		// px on a 1080-wide screen becomes 150.
		sprite.setSize(getScaleWidth(sprite.getWidth()), getScaleWidth(sprite.getHeight()));
		return sprite;
	}

	/**
	 * 基础宽度
	 */
	public static final float BASE_WIDTH = 720;

	/**
	 * 计算宽度
	 */
	public static float getScaleWidth(float width) {
		// Example: 10 on a 1080-wide screen gives 10 / 720 * 1080 = 15.
		return width * 1.0f / BASE_WIDTH * Gdx.graphics.getWidth();
	}

	/**
	 * 基础高度
	 */
	public static final float BASE_HEIGHT = 1280f;

	/**
	 * 计算高度
	 */
	public static float getScaleHeight(float height) {
		// Example: 100 on a 1920-tall screen gives 150.
		return height * 1.0f / BASE_HEIGHT * Gdx.graphics.getHeight();
	}

	/**
	 * 判断是否超出了指定長度，并截取字符串
	 * 
	 * @param textFieldTTF 文本工具
	 * @param text 目标文本
	 * @param maxLength 指定最大长度
	 */
	public static void substring(MyUITextFieldTTF textFieldTTF, String text, float maxLength) {
		float txtLength = textFieldTTF.getTextLength(text);
		if (txtLength > maxLength) {
			// Drops the last character on each recursion until the text fits, then sets it on the
			// field.
			String nText = text.substring(0, text.length() - 1);
			substring(textFieldTTF, nText, maxLength);
		} else {
			textFieldTTF.setString(text);
		}
	}

	/**
	 * 判断是否超出了指定長度.
	 * 超出了返回true
	 * @param textFieldTTF 文本工具
	 * @param text 目标文本
	 * @param maxLength 指定最大长度
	 */
	public static boolean isOverLen(MyUITextFieldTTF textFieldTTF, String text, float maxLength) {
		float txtLength = textFieldTTF.getTextLength(text);
		if (txtLength > maxLength) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 截取文本
	 */
	public static String prefixThatFits(MyUITextFieldTTF textFieldTTF, String text, float maxLength) {
		// Works like substring, but returns the fitting prefix instead of setting it.
		String localText = text;
		float txtLength = textFieldTTF.getTextLength(text);
		if (txtLength > maxLength) {
			String nText = text.substring(0, text.length() - 1);
			localText = prefixThatFits(textFieldTTF, nText, maxLength);
		}
		return localText;
	}
	
}
