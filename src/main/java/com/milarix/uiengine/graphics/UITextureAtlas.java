package com.milarix.uiengine.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Sort;
import com.badlogic.gdx.utils.StreamUtils;
import com.badlogic.gdx.utils.t;
import com.milarix.uiengine.utils.AssetFile;
import com.milarix.uiengine.utils.AssetRoot;
import com.milarix.uiengine.utils.EngineException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

/**
 * 用于ui 的 TextureAtlas, 改变 TextureAtlas的 加载方式
 */
public class UITextureAtlas extends TextureAtlas {

	public UITextureAtlas () {

	}

	public UITextureAtlas (FileHandle internalFileHandle) {
		super(internalFileHandle);
	}

	public UITextureAtlas (TextureAtlas.TextureAtlasData data) {
		// AtlasData pages are built here from their asset files, and other data goes to the base
		// class. Null leaves the atlas empty.
		if (data != null) {
			if (data instanceof AtlasData)
				buildRegions((AtlasData)data);
			else
				super.a(data);
		}
	}

	public UITextureAtlas(AssetRoot assetRoot, String path) {
		this(assetRoot, path, false);
	}

	public UITextureAtlas(AssetRoot assetRoot, String path, boolean flip) {
		this(new AtlasData(new AssetFile(assetRoot, path), flip));
	}

	private void buildRegions(AtlasData atlasData) {
		t<TextureAtlas.TextureAtlasData.Page, Texture> regionTextures = new t<TextureAtlas.TextureAtlasData.Page, Texture>();
		for (TextureAtlas.TextureAtlasData.Page page : atlasData.a_4) {
			Texture texture;
			// Pages without a texture are the ones made by AtlasData. They must be RegionData or
			// the cast fails. The texture reads its file only when prepared.
			if (page.b == null) {
				int pixelXY = -1;
				TextureData data = new ImageTextureData2(((AtlasData.RegionData)page).file, null, pixelXY, page.c);
				texture = new Texture(data);
				texture.b(page.e, page.f);
				texture.b(page.g, page.h);
			} else {
				texture = page.b;
				texture.b(page.e, page.f);
				texture.b(page.g, page.h);
			}
			b_3.add(texture);
			// Regions look up their texture by page in the loop below.
			regionTextures.a(page, texture);
		}

		for (TextureAtlas.TextureAtlasData.Region region : atlasData.b_3) {
			int width = region.k;
			int height = region.l;

			Texture texture = regionTextures.a(region.a);
			// When region.h is set, width and height are passed swapped.
			TextureAtlas.AtlasRegion atlasRegion = new TextureAtlas.AtlasRegion(texture, region.i, region.j, region.h ? height : width, region.h ? width : height);
			atlasRegion.a = region.b;
			atlasRegion.b = region.c;
			atlasRegion.c = region.d;
			atlasRegion.d = region.e;
			atlasRegion.h = region.g;
			atlasRegion.g = region.f;
			atlasRegion.i = region.h;
			atlasRegion.j = region.n;
			atlasRegion.k = region.o;
			// region.m is set only when the atlas is loaded with flip.
			if (region.m) {
				atlasRegion.a(false, true);
			}

			c.a(atlasRegion);
		}
	}

	public static class AtlasData extends TextureAtlas.TextureAtlasData {

		public AtlasData(AssetFile txtFileHandle, boolean flip) {
			byte[] data = txtFileHandle.readBytes();
			// A null read leaves the data with no pages or regions instead of throwing.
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
					// A blank line ends a page, so the next non-blank line is a new page image
					// name.
					if (line.trim().length() == 0) {
						lastRegionData = null;
					} else if (lastRegionData == null) {
						// The image name is relative to the pack file's folder: "ui/main.atlas"
						// with "main.png" gives "ui/main.png".
						int index = txtFileHandle.getPath().lastIndexOf("/");
						if (index != -1) {
							line = txtFileHandle.getPath().substring(0, index + 1) + line;
						}

						AssetFile textureFile = new AssetFile(txtFileHandle.getRoot(), line);

						Pixmap.Format format = Pixmap.Format.valueOf(UITextureAtlas.a(reader));
						UITextureAtlas.b(reader);

						Texture.TextureFilter min = Texture.TextureFilter.valueOf(UITextureAtlas.a_4[0]);
						Texture.TextureFilter mag = Texture.TextureFilter.valueOf(UITextureAtlas.a_4[1]);

						String direction = UITextureAtlas.a(reader);
						Texture.TextureWrap repeatX = Texture.TextureWrap.ClampToEdge;
						Texture.TextureWrap repeatY = Texture.TextureWrap.ClampToEdge;
						// Any other value leaves both directions clamped.
						if (direction.equals("x"))
							repeatX = Texture.TextureWrap.Repeat;
						else if (direction.equals("y"))
							repeatY = Texture.TextureWrap.Repeat;
						else if (direction.equals("xy")) {
							repeatX = Texture.TextureWrap.Repeat;
							repeatY = Texture.TextureWrap.Repeat;
						}

						lastRegionData = new RegionData(textureFile, min.a(), format, min, mag, repeatX, repeatY);
						a_4.a(lastRegionData);
					} else {
						// Lines after a page name are regions: name, then rotate, position, size,
						// optional split and pad, orig, offset and index, in that order.
						boolean r = Boolean.valueOf(UITextureAtlas.a(reader));
						UITextureAtlas.b(reader);
						int x = Integer.parseInt(UITextureAtlas.a_4[0]);
						int y = Integer.parseInt(UITextureAtlas.a_4[1]);

						UITextureAtlas.b(reader);
						int width = Integer.parseInt(UITextureAtlas.a_4[0]);
						int height = Integer.parseInt(UITextureAtlas.a_4[1]);

						TextureAtlas.TextureAtlasData.Region atlasRegion = new TextureAtlas.TextureAtlasData.Region();
						atlasRegion.a = lastRegionData;
						atlasRegion.i = x;
						atlasRegion.j = y;
						atlasRegion.k = width;
						atlasRegion.l = height;
						atlasRegion.c = line;
						atlasRegion.h = r;

						int count = UITextureAtlas.b(reader);

						if (count == 4) {
							// split is optional
							atlasRegion.n = new int[] {Integer.parseInt(UITextureAtlas.a_4[0]), Integer.parseInt(UITextureAtlas.a_4[1]), Integer.parseInt(UITextureAtlas.a_4[2]),
								Integer.parseInt(UITextureAtlas.a_4[3])};

							count = UITextureAtlas.b(reader);
							if (count == 4) {
								// pad is optional, but only present with splits
								atlasRegion.o = new int[] {Integer.parseInt(UITextureAtlas.a_4[0]), Integer.parseInt(UITextureAtlas.a_4[1]),
									Integer.parseInt(UITextureAtlas.a_4[2]), Integer.parseInt(UITextureAtlas.a_4[3])};

								count = UITextureAtlas.b(reader);
							}
						}

						// Whichever line was read last and not taken as split or pad holds these
						// two values.
						atlasRegion.f = Integer.parseInt(UITextureAtlas.a_4[0]);
						atlasRegion.g = Integer.parseInt(UITextureAtlas.a_4[1]);

						UITextureAtlas.b(reader);
						atlasRegion.d = Integer.parseInt(UITextureAtlas.a_4[0]);
						atlasRegion.e = Integer.parseInt(UITextureAtlas.a_4[1]);

						atlasRegion.b = Integer.parseInt(UITextureAtlas.a(reader));

						// flip marks every region, and buildRegions applies it later.
						if (flip) atlasRegion.m = true;

						b_3.a(atlasRegion);
					}
				}
			} catch (Exception ex) {
				// Any parse failure is rethrown with the pack path. The reader is closed either
				// way.
				throw new EngineException("Error reading pack file: " + txtFileHandle.getPath(), ex);
			} finally {
				StreamUtils.a(reader);
			}

			// Sort the regions by their index.
			new Sort().a(b_3.a_4, UITextureAtlas.d, 0, b_3.b);
		}

		/**
		 * A page with no texture that keeps its file, so buildRegions can make the texture later.
		 */
		public static class RegionData extends TextureAtlas.TextureAtlasData.Page {
			public final AssetFile file;
			public RegionData(AssetFile file, boolean useMipMaps, Pixmap.Format format, Texture.TextureFilter minFilter, Texture.TextureFilter magFilter, Texture.TextureWrap uWrap, Texture.TextureWrap vWrap) {
				super(null, useMipMaps, format, minFilter, magFilter, uWrap, vWrap);
				this.file = file;
			}
		}
	}

}
