package com.selvania.common;

import fileprovider.FileUris;

// File provider used to share the app's files with other apps
public class AppFileProvider extends FileUris {
}
