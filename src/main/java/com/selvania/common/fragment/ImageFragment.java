/*
 * Shows one image file in an ImageView. newInstance stores the file path in the fragment
 * arguments, onCreate reads it back, and onCreateView decodes the file into a bitmap once the
 * views are bound.
 */
package com.selvania.common.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import dk.kvittering.R;

/**
 * Shows the image file whose path is given to newInstance.
 */
public class ImageFragment extends BaseFragment {

  @BindView(R.id.image_view) ImageView imageView;

  private String path;

  public static ImageFragment newInstance(String path) {
    ImageFragment fragment = new ImageFragment();

    Bundle args = new Bundle();
    // The path is kept in the arguments rather than only in a field, so it is restored when the
    // system recreates the fragment.
    args.putString("PARAM_PATH", path);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      path = getArguments().getString("PARAM_PATH");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_image, container, false);

    unbinder = ButterKnife.bind(this, rootView);

    // With no path the ImageView stays as inflated. decodeFile returns null for a file it cannot
    // read, which leaves the view empty.
    if (path != null) {
      imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }
    return rootView;
  }
}
