/*
 * Parses a text pack file into pages and regions (AtlasData), then buildRegions creates one
 * texture per page and an AtlasRegion per region. Each page block starts with an image path
 * resolved against the pack file's folder, followed by format, filter and repeat lines; each
 * following line names a region read as rotate, xy, size, optional split and pad, orig, offset and
 * index. Page textures are built from ImageTextureData2, which reads the page image in prepare. A
 * blank line ends the current page.
 */
package com.milarix.uiengine.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.StreamUtils;
import com.milarix.uiengine.utils.AssetFile;
import com.milarix.uiengine.utils.AssetRoot;
import com.milarix.uiengine.utils.EngineException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 用于ui 的 TextureAtlas, 改变 TextureAtlas的 加载方式
 */
public class UITextureAtlas extends TextureAtlas {

	/**
	 * Creates an atlas with no textures or regions.
	 */
	public UITextureAtlas () {

	}

	public UITextureAtlas (FileHandle internalFileHandle) {
		super(internalFileHandle);
	}

	/**
	 * A null argument leaves the atlas empty; AtlasData goes through buildRegions and any other
	 * atlas data through the inherited load.
	 */
	public UITextureAtlas (TextureAtlas.TextureAtlasData data) {
		if (data != null) {
			if (data instanceof AtlasData)
				buildRegions((AtlasData)data);
			else
				load(data);
		}
	}

	public UITextureAtlas(AssetRoot assetRoot, String path) {
		this(assetRoot, path, false);
	}

	public UITextureAtlas(AssetRoot assetRoot, String path, boolean flip) {
		this(new AtlasData(new AssetFile(assetRoot, path), flip));
	}

	/** The values of the line readTuple read last. */
	private static final String[] tuple = new String[4];

	/** Reads a "name: value" line of a pack file and returns the value. */
	private static String readValue(BufferedReader reader) throws IOException {
		String line = reader.readLine();
		int colon = line.indexOf(':');
		if (colon == -1) throw new EngineException("Invalid line: " + line);
		// Example: "format: RGBA8888" gives "RGBA8888"; a line without a colon throws.
		return line.substring(colon + 1).trim();
	}

	/** Reads a "name: a, b[, c, d]" line into tuple and returns how many values it holds. */
	private static int readTuple(BufferedReader reader) throws IOException {
		// Example: "split: 1, 2, 3, 4" gives count 4; "xy: 10, 20" gives count 2 and leaves
		// tuple[2] and tuple[3] as they were.
		String[] values = readValue(reader).split(",");
		int count = Math.min(values.length, tuple.length);
		for (int i = 0; i < count; i++) {
			tuple[i] = values[i].trim();
		}
		return count;
	}

	private void buildRegions(AtlasData atlasData) {
		ObjectMap<TextureAtlas.TextureAtlasData.Page, Texture> regionTextures = new ObjectMap<TextureAtlas.TextureAtlasData.Page, Texture>();
		for (TextureAtlas.TextureAtlasData.Page page : atlasData.getPages()) {
			Texture texture;
			// Pages from AtlasData never set texture, so they take this branch, and the cast
			// relies on such pages being RegionData.
			if (page.texture == null) {
				int pixelXY = -1;
				TextureData data = new ImageTextureData2(((AtlasData.RegionData)page).file, null, pixelXY, page.useMipMaps);
				// A plain Texture is created, so atlas pages are not reference counted or
				// registered with ResourceTracker.
				texture = new Texture(data);
				texture.setFilter(page.minFilter, page.magFilter);
				texture.setWrap(page.uWrap, page.vWrap);
			} else {
				texture = page.texture;
				texture.setFilter(page.minFilter, page.magFilter);
				texture.setWrap(page.uWrap, page.vWrap);
			}
			getTextures().add(texture);
			// Lets each region below find its page's texture by the page object.
			regionTextures.put(page, texture);
		}

		for (TextureAtlas.TextureAtlasData.Region region : atlasData.getRegions()) {
			int width = region.width;
			int height = region.height;

			Texture texture = regionTextures.get(region.page);
			// When region.rotate is set, width and height are passed swapped.
			TextureAtlas.AtlasRegion atlasRegion = new TextureAtlas.AtlasRegion(texture, region.left, region.top, region.rotate ? height : width, region.rotate ? width : height);
			atlasRegion.index = region.index;
			atlasRegion.name = region.name;
			atlasRegion.offsetX = region.offsetX;
			atlasRegion.offsetY = region.offsetY;
			atlasRegion.originalHeight = region.originalHeight;
			atlasRegion.originalWidth = region.originalWidth;
			atlasRegion.rotate = region.rotate;
			atlasRegion.names = region.names;
			atlasRegion.values = region.values;
			// region.flip is set only when the atlas is loaded with flip.
			if (region.flip) {
				// Flips only vertically.
				atlasRegion.flip(false, true);
			}

			getRegions().add(atlasRegion);
		}
	}

	public static class AtlasData extends TextureAtlas.TextureAtlasData {

		public AtlasData(AssetFile txtFileHandle, boolean flip) {
			// Null bytes leave the data with no pages or regions and skip the sort.
			byte[] data = txtFileHandle.readBytes();
			if (data == null) {
				return;
			}

			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			InputStreamReader inputStreamReader = new InputStreamReader(bais);
			BufferedReader reader = new BufferedReader(inputStreamReader, 64);

			try {
				RegionData lastRegionData = null;
				while (true) {
					String line = reader.readLine();
					if (line == null)
						break;
					// A blank line ends the current page, so the next non-blank line is read as a
					// new page's image path.
					if (line.trim().length() == 0) {
						lastRegionData = null;
					} else if (lastRegionData == null) {
						// Example: pack file "ui/skin.atlas" with page line "skin.png" gives
						// "ui/skin.png"; a pack path without a slash leaves the line unchanged.
						int index = txtFileHandle.getPath().lastIndexOf("/");
						if (index != -1) {
							line = txtFileHandle.getPath().substring(0, index + 1) + line;
						}

						AssetFile textureFile = new AssetFile(txtFileHandle.getRoot(), line);

						// An unknown format or filter name throws here and is wrapped below with
						// the pack file path.
						Pixmap.Format format = Pixmap.Format.valueOf(readValue(reader));
						readTuple(reader);

						Texture.TextureFilter min = Texture.TextureFilter.valueOf(tuple[0]);
						Texture.TextureFilter mag = Texture.TextureFilter.valueOf(tuple[1]);

						String direction = readValue(reader);
						Texture.TextureWrap repeatX = Texture.TextureWrap.ClampToEdge;
						Texture.TextureWrap repeatY = Texture.TextureWrap.ClampToEdge;
						// Any value other than "x", "y" or "xy" keeps clamping on both axes.
						if (direction.equals("x"))
							repeatX = Texture.TextureWrap.Repeat;
						else if (direction.equals("y"))
							repeatY = Texture.TextureWrap.Repeat;
						else if (direction.equals("xy")) {
							repeatX = Texture.TextureWrap.Repeat;
							repeatY = Texture.TextureWrap.Repeat;
						}

						// Mipmaps are used exactly when the min filter is a mipmap filter.
						lastRegionData = new RegionData(textureFile, min.isMipMap(), format, min, mag, repeatX, repeatY);
						getPages().add(lastRegionData);
					} else {
						// The current line is the region name, and the next lines are read in
						// fixed order.
						boolean r = Boolean.valueOf(readValue(reader));
						readTuple(reader);
						int x = Integer.parseInt(tuple[0]);
						int y = Integer.parseInt(tuple[1]);

						readTuple(reader);
						int width = Integer.parseInt(tuple[0]);
						int height = Integer.parseInt(tuple[1]);

						TextureAtlas.TextureAtlasData.Region atlasRegion = new TextureAtlas.TextureAtlasData.Region();
						atlasRegion.page = lastRegionData;
						atlasRegion.left = x;
						atlasRegion.top = y;
						atlasRegion.width = width;
						atlasRegion.height = height;
						atlasRegion.name = line;
						atlasRegion.rotate = r;

						// A 4-value tuple here is a split; otherwise the tuple just read is
						// already the orig line.
						int count = readTuple(reader);

						if (count == 4) {
							// split is optional
							atlasRegion.names = new String[] {"split"};
							atlasRegion.values = new int[][] {{Integer.parseInt(tuple[0]), Integer.parseInt(tuple[1]), Integer.parseInt(tuple[2]),
								Integer.parseInt(tuple[3])}};

							// With split but no pad this read returns the 2-value orig line, so
							// both paths end with orig in tuple.
							count = readTuple(reader);
							if (count == 4) {
								// pad is optional, but only present with splits
								atlasRegion.names = new String[] {"split", "pad"};
								atlasRegion.values = new int[][] {atlasRegion.values[0], {Integer.parseInt(tuple[0]), Integer.parseInt(tuple[1]),
									Integer.parseInt(tuple[2]), Integer.parseInt(tuple[3])}};

								count = readTuple(reader);
							}
						}

						atlasRegion.originalWidth = Integer.parseInt(tuple[0]);
						atlasRegion.originalHeight = Integer.parseInt(tuple[1]);

						readTuple(reader);
						atlasRegion.offsetX = Integer.parseInt(tuple[0]);
						atlasRegion.offsetY = Integer.parseInt(tuple[1]);

						atlasRegion.index = Integer.parseInt(readValue(reader));

						// Only marks the region; the vertical flip is applied in buildRegions.
						if (flip) atlasRegion.flip = true;

						getRegions().add(atlasRegion);
					}
				}
			} catch (Exception ex) {
				// Any parse failure, including a missing line or a bad number, is rethrown with
				// the pack file path.
				throw new EngineException("Error reading pack file: " + txtFileHandle.getPath(), ex);
			} finally {
				StreamUtils.closeQuietly(reader);
			}

			// Sort the regions by their index; regions without one (-1) go last.
			getRegions().sort((region1, region2) -> Integer.compareUnsigned(region1.index, region2.index));
		}

		/**
		 * Page that keeps the AssetFile of its image so buildRegions can hand it to
		 * ImageTextureData2; its texture stays null.
		 */
		public static class RegionData extends TextureAtlas.TextureAtlasData.Page {
			public final AssetFile file;
			public RegionData(AssetFile file, boolean useMipMaps, Pixmap.Format format, Texture.TextureFilter minFilter, Texture.TextureFilter magFilter, Texture.TextureWrap uWrap, Texture.TextureWrap vWrap) {
				this.useMipMaps = useMipMaps;
				this.format = format;
				this.minFilter = minFilter;
				this.magFilter = magFilter;
				this.uWrap = uWrap;
				this.vWrap = vWrap;
				this.file = file;
			}
		}
	}

}
