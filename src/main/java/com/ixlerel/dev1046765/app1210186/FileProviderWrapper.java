/*
 * Forwards to the support library's FileProvider, turning a file into a content URI under the
 * given authority so other apps can be handed the file.
 */
package com.ixlerel.dev1046765.app1210186;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public final class FileProviderWrapper {

    private FileProviderWrapper() {
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
