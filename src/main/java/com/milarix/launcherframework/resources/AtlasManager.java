/*
 * Caches TextureAtlas objects in a static map keyed by file path and hands out regions from them.
 * On first request an atlas is loaded through AssetResolver, through Gdx file handles, or from a
 * theme archive. A second static map holds AtlasPacker instances keyed by packer file. A packer is
 * registered with createPacker or createSimplePacker and images are added to it. finishPacking,
 * packIntoAtlas, updateAtlas or createPackedAtlas then write into the atlas cached under a given
 * key, and disposeAtlas or disposeAll release the cached objects.
 */
package com.milarix.launcherframework.resources;

import android.content.Context;

import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.milarix.launcherframework.resources.config.PackCacheConfig;
import com.milarix.launcherframework.resources.theme.ThemeInfo;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.graphics.UITextureAtlas;
import com.milarix.uiengine.utils.AssetResolver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AtlasManager {
	/**
	 * Every cached atlas, keyed by the path string the caller passed, or by its prefix-stripped
	 * form on loadAtlas's retry path. Entries stay until disposeAtlas or disposeAll removes them.
	 */
	private static HashMap<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();

	/**
	 * Returns the cached atlas, or caches a new empty one without reading any file. Packers that
	 * later fill it then update the same instance that earlier callers already hold.
	 */
	public static TextureAtlas getAtlas(String atlasfile) {
		TextureAtlas atlas = atlases.get(atlasfile);
		if (atlas == null) {
			atlas = new TextureAtlas();
			atlases.put(atlasfile, atlas);
		}
		return atlas;
	}

	/**
	 * On a cache miss the file is resolved through AssetResolver. If that fails, the path prefix
	 * from LauncherPreferences is stripped and the cache and resolver are tried again; with prefix
	 * "p/", for example, "p/ui.atlas" is retried as "ui.atlas". When neither resolves, an empty
	 * atlas is cached, so later calls return it without resolving again.
	 */
	public static TextureAtlas loadAtlas(String atlasfile) {
		TextureAtlas atlas = atlases.get(atlasfile);

		if (atlas == null) {
			FileHandle atlasHandle = AssetResolver.getInstance().resolve(atlasfile);

			if (null != atlasHandle) {
				atlas = new TextureAtlas(atlasHandle);
			} else {
				// retry without the path prefix
				if (atlasHandle == null) {
					String orgprefix = LauncherPreferences.getInstance().getPathPrefix();
					// String.replace removes every occurrence of the prefix, not only a leading
					// one.
					atlasfile = atlasfile.replace(orgprefix, "");
					atlas = atlases.get(atlasfile);
					if (atlas != null) {
						return atlas;
					}
					atlasHandle = AssetResolver.getInstance().resolve(atlasfile);
				}

				if (atlasHandle != null) {
					atlas = new TextureAtlas(atlasHandle);
				} else {
					atlas = new TextureAtlas();
				}
			}
			// On the retry path the atlas is cached under the stripped key. A later call with the
			// prefixed key misses the cache and then finds the atlas under the stripped key.
			atlases.put(atlasfile, atlas);
		}
		return atlas;
	}
	
	public static TextureAtlas.AtlasRegion findRegion(String atlasfile, String resName) {
		TextureAtlas atlas = loadAtlas(atlasfile);
		// findRegions collects every region with this name, whatever its index. The first one is
		// returned, or null when the atlas has none of that name.
		Array<TextureAtlas.AtlasRegion> regions = atlas.findRegions(resName);
		return regions.size > 0 ? regions.first() : null;
	}
	
	public static TextureAtlas.AtlasRegion findIndexedRegion(String atlasfile, String resName, int index) {
		TextureAtlas atlas = loadAtlas(atlasfile);
		// Returns null when no region has both this name and this index.
		return atlas.findRegion(resName, index);
	}

	public static TextureAtlas.AtlasRegion findInternalRegion(String atlasfilepath, String RegionName) {
		return AtlasManager.findRegionFrom(false, atlasfilepath, RegionName);
	}

	//resource loader
	public static TextureAtlas.AtlasRegion findRegionFrom(boolean isExternal, String atlasfilepath, String RegionName) {
		TextureAtlas atlas = atlases.get(atlasfilepath);
		if (atlas == null) {
			FileHandle atlasHandle;
			if (isExternal) {
				atlasHandle = Gdx.files.getFileHandle(atlasfilepath, FileType.Absolute);
			} else {
				atlasHandle = Gdx.files.internal(atlasfilepath);
			}
			if (null != atlasHandle) {
				atlas = new TextureAtlas(atlasHandle);
			} else {
				atlas = new TextureAtlas();
			}
			atlases.put(atlasfilepath, atlas);
		}
		return atlas.findRegion(RegionName);
	}

	public static Texture loadTexture(String filepath) {
		Texture ret = null;
		try {
			FileHandle fileHandle = Gdx.files.internal(filepath);
			// A zero length is treated as missing and yields null without building a Texture. Any
			// exception is printed and also yields null.
			if (fileHandle.length() > 0) {
				ret = new Texture(fileHandle);
			}
		} catch (GdxRuntimeException je) {
			je.printStackTrace();
		} catch (Exception error) {
			error.printStackTrace();
		}
		return ret;
	}

	/**
	 * Builds the atlas from ResolutionStr + "launcher.atlas" inside the theme archive at
	 * theme.path and caches it under atlasfile. On a cache hit the theme and resolution arguments
	 * are not used. A missing archive returns null without caching anything, so the next call
	 * tries again.
	 */
	public static TextureAtlas.AtlasRegion loadThemeRegion(String atlasfile, String RegionName, ThemeInfo theme, String ResolutionStr) {
		TextureAtlas atlas = atlases.get(atlasfile);
		if (atlas == null) {
			final ThemeArchive thm = new ThemeArchive(Gdx.files.absolute(theme.path));
			if (!thm.exists()) {
				return null;
			}

			atlas = new UITextureAtlas(thm, ResolutionStr + "launcher.atlas");
			atlases.put(atlasfile, atlas);
		}
		return atlas.findRegion(RegionName);
	}

	/**
	 * Packers keyed by packer file, filled by createPacker and createSimplePacker. The packing
	 * methods below throw RuntimeException for a key missing from this map, except addBitmap and
	 * isPacked.
	 */
	private static HashMap<String, AtlasPacker> packers = new HashMap<String, AtlasPacker>();

	public static TextureAtlas updateAtlas(String packerfile, String atlasfile) {
		final AtlasPacker packer = packers.get(packerfile);

		if (packer != null) {
			TextureAtlas atlas = atlases.get(atlasfile);
			// The atlas passed in is null if nothing is cached under atlasfile yet. Whatever the
			// packer returns replaces the cache entry.
			atlas = packer.updateAtlas(atlas, TextureFilter.Linear, TextureFilter.Linear, false);
			atlases.put(atlasfile, atlas);
			return atlas;
		} else {
			throw new RuntimeException("packer file :" + packerfile + "is not exist");
		}
	}

	public static TextureAtlas createPackedAtlas(String packerfile, String atlasfile) {
		final AtlasPacker packer = packers.get(packerfile);

		if (packer != null) {
			TextureAtlas atlas = packer.createAtlas(TextureFilter.Linear, TextureFilter.Linear, false);
			// Replaces any atlas already cached under this key with the packer's new one.
			atlases.put(atlasfile, atlas);
			return atlas;
		} else {
			throw new RuntimeException("packer file :" + packerfile + "is not exist");
		}
	}

	public static TextureAtlas packIntoAtlas(String packerfile, String atlasFile) {
		final AtlasPacker packer = packers.get(packerfile);

		if (packer != null) {
			// getAtlas may create an empty atlas here, which packInto then fills in place.
			TextureAtlas atlas = getAtlas(atlasFile);
			packer.packInto(atlas, TextureFilter.Linear, TextureFilter.Linear, false);
			return atlas;
		} else {
			throw new RuntimeException("packer file :" + packerfile + "is not exist");
		}
	}

	public static AtlasPacker createPacker(String packerfile, int cacheWidth, int cacheHeight, Format pixelFormat, int pad, boolean duplicateEdge) {
		// An existing packer under the same key is disposed and removed before the new one is
		// built.
		AtlasPacker oldPacker = packers.remove(packerfile);
		if (null != oldPacker) {
			oldPacker.dispose();
		}


		AtlasPacker packer;
		Context context = UIAndroidHelper.getContext();
		int packCache = PackCacheConfig.getPackCache(context);
		// The final constructor argument follows the pack cache value: 2 gives 512, 3 gives 1024,
		// and any other value gives 256.
		if (packCache == 2) {
			packer = new AtlasPacker(cacheWidth, cacheHeight,
					pixelFormat, pad, duplicateEdge, packerfile, 512);
		} else if (packCache == 3) {
			packer = new AtlasPacker(cacheWidth, cacheHeight,
					pixelFormat, pad, duplicateEdge, packerfile, 1024);
		} else {
			packer = new AtlasPacker(cacheWidth, cacheHeight,
					pixelFormat, pad, duplicateEdge, packerfile,
					256);
		}
		packers.put(packerfile, packer);
		return packer;
	}

	public static AtlasPacker createSimplePacker(String packerFilePath, int cacheWidth, int cacheHeight, Format pixelFormat, int pad, boolean duplicateEdge) {
		AtlasPacker oldPacker = packers.remove(packerFilePath);
		if (null != oldPacker) {
			oldPacker.dispose();
		}

		// Uses the constructor without the size argument that createPacker picks from
		// PackCacheConfig.
		AtlasPacker packer = new AtlasPacker(cacheWidth, cacheHeight, pixelFormat, pad, duplicateEdge, packerFilePath);
		packers.put(packerFilePath, packer);
		return packer;
	}

	public static boolean ensurePacked(String packerFile, String bitmapFile, PackerCallback packRunnable) {
		final AtlasPacker packer = packers.get(packerFile);

		if (packer != null) {
			// The callback runs synchronously, and only when the image is absent. The false result
			// tells the caller that the image was absent at the time of the call.
			if (packer.findImage(bitmapFile) == null) {
				packRunnable.onPack(packer);
				return false;
			} else {
				return true;
			}
		} else {
			throw new RuntimeException("packer file :" + packerFile + "is not exist");
		}
	}

	public static void addBitmap(String packerFile, String bitmapFile) {
		final AtlasPacker packer = packers.get(packerFile);
		// An unknown packer key is silently ignored here.
		if (packer != null)
			packer.addImage(bitmapFile);
	}

	public static void finishPacking(String packerfile, String atLasFile) {
		final AtlasPacker packer = packers.get(packerfile);

		if (packer != null) {
			// Creates an empty cached atlas if none exists, so finish always writes into the
			// instance stored under atLasFile.
			final TextureAtlas atlas = getAtlas(atLasFile);
			packer.finish(atlas, TextureFilter.Linear, TextureFilter.Linear, false);
		} else {
			throw new RuntimeException("packer file :" + packerfile + "is not exist");
		}
	}

	public static boolean isPacked(String packerFile, String bitmapFile) {
		final AtlasPacker packer = packers.get(packerFile);
		// Returns false rather than throwing when the packer is not registered.
		return packer != null && packer.findImage(bitmapFile) != null;
	}

	public static void disposeAll() {
		// Atlases are disposed before packers, and both maps are emptied. Later getAtlas calls
		// therefore create fresh empty atlases, and packers must be created again.
		Iterator<Map.Entry<String, TextureAtlas>> iter = atlases.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, TextureAtlas> entry = iter.next();
			TextureAtlas value = entry.getValue();
			value.dispose();
		}
		atlases.clear();

		Iterator<Map.Entry<String, AtlasPacker>> iter2 = packers.entrySet().iterator();
		while (iter2.hasNext()) {
			Map.Entry<String, AtlasPacker> entry = iter2.next();
			AtlasPacker value = entry.getValue();
			value.dispose();
		}
		packers.clear();
	}

	public static void disposeAtlas(String atlasfilepath) {
		// Removing before disposing keeps the cache from ever returning a disposed atlas. An
		// unknown key does nothing.
		TextureAtlas atlas = atlases.remove(atlasfilepath);
		if (atlas != null) {
			atlas.dispose();
		}
	}

	/**
	 * Callback that ensurePacked hands the packer to when the requested image is not yet packed.
	 */
	public interface PackerCallback {
		public void onPack(AtlasPacker packer);
	}
}
