/*
 * Returns an Android ID per package, cached in memory and persisted as "package, separator, id"
 * lines in a text file on external storage. The first call scans that file for the package; if no
 * value is found it takes the device value from Machine and appends a new line, so later calls and
 * later runs reuse it.
 */
package com.telmeno.core.base.utils.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import unnamed.StringDecoder;

public class AndroidIdUtils {
	private static String androidIdFilePath = null;
	private static final String fieldSeperator = StringDecoder.decode("");
	/**
	 * Volatile so the double-checked read outside the lock sees a value written fully inside it.
	 */
	private static volatile String cachedAndroidId = null;
	public static String getAndroidId(Context context, String pkgName) {
		if (androidIdFilePath == null) {
			androidIdFilePath = Environment.getExternalStorageDirectory().toString()
					+ StringDecoder.decode("") + StringDecoder.decode("") + StringDecoder.decode("");
		}
		if (cachedAndroidId == null) {
			synchronized (AndroidIdUtils.class) {
				if (cachedAndroidId == null) {
					File androidIdFile = new File(androidIdFilePath);
					if (!androidIdFile.exists()) {
						// Failure to create the file is ignored; the read below then fails quietly
						// and the device value is used.
						androidIdFile.getParentFile().mkdirs();
						try {
							androidIdFile.createNewFile();
						} catch (IOException e) {
						}
					}

					try (BufferedReader br = new BufferedReader(new FileReader(androidIdFile))) {
						String curLine = null;
						while ((curLine = br.readLine()) != null) {
							if (curLine.startsWith(pkgName + fieldSeperator)) {
								String sp[] = curLine.split(fieldSeperator);
								if (sp.length >= 2) {
									// The loop keeps scanning, so when a package has several lines
									// the last one wins.
									cachedAndroidId = sp[1];
								}
							}

						}
					} catch (Exception e) {
					}

					// The device value is appended after a line break, so an existing last line is
					// never joined to it; write errors are swallowed and the value is still
					// returned.
					if (TextUtils.isEmpty(cachedAndroidId)) {
						cachedAndroidId = Machine.getDeviceAndroidId(context);

						try (BufferedWriter bw = new BufferedWriter(new FileWriter(androidIdFile, true))) {
							bw.newLine();
							bw.write(pkgName + fieldSeperator + cachedAndroidId);
							bw.flush();
						} catch (Exception e) {
						}

					}
				}
			}
		}

		return cachedAndroidId;

	}

}
