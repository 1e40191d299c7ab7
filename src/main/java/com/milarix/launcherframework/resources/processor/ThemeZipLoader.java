/*
 * Reads images from a theme zip archive. It first looks for an entry name prefixed with the
 * theme's author string and falls back to the unprefixed name. Icons sit under "icon/" as the id
 * plus ".png", while other images are addressed by a full path. The bitmap loaders open, read and
 * close the archive within one call, while openThemedStream passes the open archive on to the
 * stream it returns. IO and zip errors are printed and yield null or false.
 */
package com.milarix.launcherframework.resources.processor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milarix.launcherframework.resources.theme.ThemeInfo;
import com.milarix.launcherframework.resources.theme.ZipUtils;

import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ThemeZipLoader {

	/**
	 * True only when the archive has an "icon/" entry that is a directory; a missing entry, a
	 * non-directory entry of that name or a read failure gives false.
	 */
	public boolean hasIcons(ThemeInfo theme)
	{
		return hasIconDirectory(theme);
	}
	
	private boolean hasIconDirectory(ThemeInfo theme)
	{
		String ThemeName = theme.getThemePath();
		boolean result = false;
		ZipFile zip = null;
		try
		{
			zip =  new ZipFile(ThemeName);
			ZipEntry entrty = zip.getEntry("icon/");
			if(entrty == null)
			{
				return false;
			}
			else if(entrty.isDirectory())
			{
				result = true;
			}
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally 
		{
			if(zip != null)
			{
				try
				{
					zip.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public Bitmap loadThemedIcon(ThemeInfo theme, String fileid)
	{
		ZipFile zip = null;
		InputStream input =  null;
		Bitmap bitmap = null;
		try
		{
			zip = new ZipFile(theme.getThemePath());
			// No separator is placed between author and id: author "x" with id "clock" gives
			// "icon/xclock.png", and "icon/clock.png" is tried next.
			input = ZipUtils.getEntryStream(zip, "icon/" + theme.author + fileid + ".png");
			if(input == null)
			{
				input = ZipUtils.getEntryStream(zip, "icon/" + fileid + ".png");
				if(input == null)
				{
					return null;
				}
			}
			// A zero available() report leaves the bitmap null even though an entry was found.
			if(input.available() > 0 )
			{
				bitmap = BitmapFactory.decodeStream(input);
			}
		}
		catch(ZipException z)
		{
			z.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally 
		{
			if(input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if(zip != null)
			{
				try
				{
					zip.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	public Bitmap loadThemedBitmap(ThemeInfo theme,String filePath)
	{
		ZipFile zip = null;
		InputStream input = null;
		Bitmap bitmap = null;
		try
		{
			zip = new ZipFile(theme.getThemePath());
			// Same author-prefix fallback as loadThemedIcon, but on the caller's full path, with
			// no "icon/" folder or extension added.
			input = ZipUtils.getEntryStream(zip,theme.author + filePath);
			if(input == null)
			{
				input = ZipUtils.getEntryStream(zip,filePath);
				if(input == null)
				{
					return null;
				}
			}
			if(input.available() > 0)
			{
				bitmap = BitmapFactory.decodeStream(input);
			}
		}
		catch(ZipException z)
		{
			z.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally 
		{
			if(input != null)
			{
				try
				{
					input.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			if(zip != null)
			{
				try
				{
					zip.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * The archive stays open while the returned stream reads from it; closing the stream, which
	 * is left to the caller, also closes the archive. Returns null when neither name exists or the
	 * stream reports nothing available.
	 */
	public InputStream openThemedStream(ThemeInfo theme, String filePath)
	{
		ZipFile zip = null;
		InputStream is = null;
		try
		{
			zip = new ZipFile(theme.getThemePath());
			is = ZipUtils.getEntryStream(zip, theme.author + filePath);
			if(is == null)
			{
				is = ZipUtils.getEntryStream(zip, filePath);
			}
			if(is != null && is.available() > 0)
			{
				final ZipFile archive = zip;
				// Clearing zip stops the finally block from closing the archive that the returned
				// stream still reads from; on every other path zip stays set and is closed there.
				zip = null;
				return new FilterInputStream(is)
				{
					@Override
					public void close() throws IOException
					{
						try
						{
							super.close();
						}
						finally
						{
							// Closed in finally so the archive is released even when closing the
							// entry stream throws.
							archive.close();
						}
					}
				};
			}
		}
		catch(ZipException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(zip != null)
			{
				try
				{
					zip.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	public Bitmap loadIconBytes(ThemeInfo theme, String fileid)
	{
		ZipFile zip = null;
		Bitmap bitmap = null;
		byte[] b = null;
		try
		{
			zip = new ZipFile(theme.getThemePath());
			// Same two candidate names as loadThemedIcon, read whole into a byte array instead of
			// a stream.
			b = ZipUtils.readEntryBytes(zip,  "icon/" + theme.author + fileid + ".png");
			if(b == null)
			{
				b = ZipUtils.readEntryBytes(zip,  "icon/" + fileid + ".png");
				if(b == null)
				{
					return null;
				}
			}
			// An empty array skips decoding, so the method returns null.
			if(b != null && b.length > 0)
			{
				bitmap = BitmapFactory.decodeByteArray(b,0,b.length);
			}
		}
		catch (ZipException ze) 
		{
			ze.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if(zip != null)
			{
				try
				{
					zip.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
}
