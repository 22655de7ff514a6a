/*
 * Singleton helper for stream and file work: reading a stream to text, creating directories,
 * copying the bundled city database once, decoding every image in an assets folder, measuring and
 * formatting sizes, and writing bitmaps as JPEG. Both photo-saving methods go through saveJpeg,
 * which creates the target directory with CreatFile first. Every stream opened here is closed
 * through closeQuietly, which swallows close errors.
 */
package com.velriro.leyousm.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.velriro.leyousm.R;
import com.velriro.leyousm.bean.Building;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 文件工具: 读流、建目录、拷贝城市库、读取 assets 图片、目录大小、保存图片.
 */
public class FileUtil {
	/**
	 * Created eagerly; saveJpeg uses it too, so the static save methods work without a caller-held
	 * instance.
	 */
	public static final FileUtil mUtils = new FileUtil();

	private FileUtil() {
	}

	/**
	 * 按 UTF-8 读完并关闭流; 读失败时返回已读到的部分.
	 */
	public String InputStreamToString(InputStream input) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			// read returns -1 only at end of stream; a chunk can be shorter than the buffer, hence
			// write(buffer, 0, len).
			while ((len = input.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The input is closed here, so callers must not reuse the stream.
			closeQuietly(input);
		}
		try {
			return out.toString("UTF-8");
		} catch (IOException e) {
			return out.toString();
		}
	}

	/**
	 * 目录不存在时建好 (含上级目录), 返回该目录.
	 */
	public File CreatFile(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 把 raw 里的城市库 (R.raw.city) 拷到应用的数据库目录, 名为 dbName, 供 DbUtils.create(context, dbName)
	 * 打开. 已经存在时不再拷贝.
	 *
	 * @param mHandler 未用 (调用处传 null)
	 * @param path     调用处给出的手机存储路径; 数据库目录以 context.getDatabasePath 为准
	 */
	public void copyCityDBFile(Handler mHandler, Activity context, String path, String dbName) {
		File dbFile = context.getDatabasePath(dbName);
		// An existing file is taken as complete; the failure path below deletes partial copies so
		// this check holds.
		if (dbFile.exists()) {
			return;
		}
		// The databases directory may not exist yet on a fresh install.
		CreatFile(dbFile.getParent());
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getResources().openRawResource(R.raw.city);
			out = new FileOutputStream(dbFile);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// 不留下半个文件, 下次启动再拷
			dbFile.delete();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * 读取 assets/folder 下的全部图片, 每张做成一个 Building; 图片同时以 "folder/文件名" 为键放进 mBitmaps.
	 */
	public List<Building> createAssetsPathList(Context context, String folder,
			HashMap<String, SoftReference<Bitmap>> mBitmaps) {
		List<Building> list = new ArrayList<Building>();
		try {
			// Files that are not images decode to null and are skipped; an IOException from any
			// entry ends the loop and returns the images collected so far.
			String[] names = context.getAssets().list(folder);
			if (names == null) {
				return list;
			}
			for (String name : names) {
				String assetPath = folder + "/" + name;
				InputStream in = null;
				try {
					in = context.getAssets().open(assetPath);
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						// For folder "pics" and name "a.png" the key is "pics/a.png"; the
						// SoftReference lets the cache entry be cleared under memory pressure
						// while the Building keeps its own reference.
						mBitmaps.put(assetPath, new SoftReference<Bitmap>(bitmap));
						Building mBuilding = new Building();
						mBuilding.setPhoto(bitmap);
						list.add(mBuilding);
					}
				} finally {
					closeQuietly(in);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 目录 (或文件) 的总字节数
	 */
	public long getDirSize(File file) {
		// null or a missing path counts as 0, so a file removed during the walk does not throw.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null on an I/O error or without read permission; such a directory adds
		// 0.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getDirSize(child);
			}
		}
		return size;
	}

	/**
	 * 字节数写成 B、KB、MB、GB, 如 1536 得 1.50KB
	 */
	public String getFileSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		// Steps of 1024: e.g. 5 * 1024 * 1024 = 5242880 gives 5.00MB, and 1023 gives 1023B.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024d) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024d * 1024)) + "MB";
		}
		return df.format(size / (1024d * 1024 * 1024)) + "GB";
	}

	/**
	 * 随机文件名 (不带扩展名)
	 */
	public String getFileUUIDName() {
		// Without the dashes the name is 32 hex characters.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 把图片存成 JPEG: dirPath/fileName; 失败返回 null.
	 *
	 * @param isOverwrite 为 false 且文件已存在时不再写, 直接返回该文件
	 */
	public File savePhotoToSDCard(String dirPath, String fileName, Bitmap bitmap, boolean isOverwrite) {
		return saveJpeg(dirPath, fileName, bitmap, isOverwrite);
	}

	/**
	 * 同 savePhotoToSDCard, 用于应用内部目录 (如缓存目录).
	 */
	public static File savePhotoToInternalDir(String dirPath, String fileName, Bitmap bitmap, boolean isOverwrite) {
		return saveJpeg(dirPath, fileName, bitmap, isOverwrite);
	}

	private static File saveJpeg(String dirPath, String fileName, Bitmap bitmap, boolean isOverwrite) {
		File dir = mUtils.CreatFile(dirPath);
		File file = new File(dir, fileName);
		// With isOverwrite false an existing file is returned untouched, even if it holds a
		// different image.
		if (file.exists() && !isOverwrite) {
			return file;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 gives the largest JPEG; any alpha is dropped because JPEG has none.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// null tells callers of both save methods that the write failed.
			return null;
		} finally {
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
