package com.selvania.common;

import androidx.core.content.FileProvider;

// File provider used to share the app's files with other apps
public class AppFileProvider extends FileProvider {
}
