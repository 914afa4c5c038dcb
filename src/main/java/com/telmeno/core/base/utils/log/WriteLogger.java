/*
 * Appends text lines to a file under the app's external files directory on an IO thread from the
 * utilcode ThreadUtils. The file name is fixed at construction and falls back to a default when
 * empty. Each writeContent call gets the application through ModuleService, deletes the file once
 * it has grown past 256 MB, and then appends the content plus a newline. Success, failure and
 * cancel results are ignored.
 */
package com.telmeno.core.base.utils.log;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.telmeno.core.base.services.IModuleSceneAdService;
import com.telmeno.core.base.services.ModuleService;
import com.telmeno.core.base.utils.FileUtil;

import java.io.File;

import unnamed.StringDecoder;

public class WriteLogger {

    private static final String defaultTag = StringDecoder.decode("");
    private final String fileName;

    /**
     * Package-private, so callers get instances through LogUtils.saveLocal.
     */
    WriteLogger(@Nullable String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            this.fileName = StringDecoder.decode("");
        } else {
            this.fileName = fileName;
        }
    }

    public void writeContent(String content){
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                Context application = ModuleService.getService(IModuleSceneAdService.class).getApplication();
                // Without an application context there is no directory to resolve, so the write is
                // skipped silently.
                if (application == null) {
                    return null;
                }
                final File parent = new File(application.getExternalFilesDir(StringDecoder.decode("")), fileName);
                long fileSize = FileUtil.getFileSize(parent);
                // The limit is 256*1024*1024 = 268,435,456 bytes; deleting first means the
                // following append starts a fresh file.
                if (parent.exists() && fileSize > 256*1024*1024) {
                    FileUtil.deleteFile(parent.getPath());
                }
                FileIOUtils.writeFileFromString(parent, content+"\n", true);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFail(Throwable t) {

            }

            @Override
            public void onCancel() {

            }
        });
    }
}
