package com.ixlerel.dev361940.app855131;

import android.support.v4.content.FileProvider;

/**
 * The app's own FileProvider, declared in the manifest under "<package>.provider". It shares the
 * copies that the screen makes in getFilesDir().
 */
public class FileProviderWrapper extends FileProvider {
}
