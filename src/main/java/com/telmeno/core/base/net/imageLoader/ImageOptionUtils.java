/*
 * Holds the shared display options for Universal Image Loader and sets up its global instance. The
 * disk cache lives in a fixed directory, and each cache file name is the URI hash plus, when
 * present, the original file name. The downloader turns file read errors into a null stream.
 * initImageLoaderConfig has to run before ImageLoader.getInstance() is used to display images.
 */
package com.telmeno.core.base.net.imageLoader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.telmeno.core.base.common.BaseConstants;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import unnamed.StringDecoder;

public class ImageOptionUtils {

	/**
	 * Built once and returned to every caller; images are cached both in memory and on disk.
	 */
	private final static DisplayImageOptions defaultOptions  = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();


	public static DisplayImageOptions getDefaultOption(){
		return defaultOptions;
	}

	public static void initImageLoaderConfig(Context context) {
		File cacheDir= new File(BaseConstants.Path.IMAGE_CACHE_PATH);
		ImageLoaderConfiguration imageloader = new ImageLoaderConfiguration.Builder(context)
				.diskCache( new UnlimitedDiskCache( cacheDir, null, new HashCodeFileNameGenerator(){
					@Override
					public String generate(String imageUri) {
						// Null or empty URIs get one fixed decoded name with no hash, so they all
						// share a single cache entry.
						if(imageUri==null || TextUtils.isEmpty(imageUri))
							return StringDecoder.decode("");
						String result= super.generate(imageUri);
						Uri uri = Uri.parse(imageUri);
						String fileName=uri.getLastPathSegment();
						if(fileName!=null) {
							String ext = FileUtil.getExtensionName(fileName);
							// The last path segment is appended only when FileUtil reports an
							// extension that differs from the whole segment. Otherwise the name is
							// the hash plus a fixed suffix.
							if (ext != null && !ext.equals(fileName)) {
								return result + StringDecoder.decode("") + fileName;
							}
						}
						return result + StringDecoder.decode("");
					}
				}))
				.imageDownloader( new BaseImageDownloader(context){
					@Override
					protected InputStream getStreamFromFile(String imageUri,
															Object extra) throws IOException {
						try {
							return super.getStreamFromFile(imageUri, extra);
						}catch (IOException e){
							// A local file that cannot be opened yields null instead of
							// propagating the IOException to the loader.
							return null;
						}
					}
				})
				.build();
		ImageLoader.getInstance().init(imageloader);
		FileUtil.hideMedia(BaseConstants.Path.IMAGE_CACHE_PATH);
	}
}
