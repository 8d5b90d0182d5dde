/*
 * Builds one photo page. newInstance stores the asset path, the texts and the caption flag in the
 * arguments, and onCreateView reads them back to fill the views and ask ImageLoader for the image.
 * A cached image is set at once; otherwise the view's path tag lets the later callback find the
 * view. setCaptionVisible writes into the same arguments, so the flag survives a rebuild of the
 * view.
 */
package com.ixlerel.dev1046765.app1210186;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a detail screen: the photo with its title and caption. A long press on the photo
 * opens the detail screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "asset_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "caption_visible";

    /**
     * Not stored in the arguments, so it is lost when the system recreates the fragment;
     * onCreateView falls back to the shared instance in that case.
     */
    private ImageLoader imageLoader;
    private TextView titleView;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_page, container, false);
        Bundle args = getArguments();
        titleView = (TextView) view.findViewById(R.id.title);
        captionView = (TextView) view.findViewById(R.id.caption);
        titleView.setText(args.getString(ARG_TITLE));
        captionView.setText(args.getString(ARG_CAPTION));
        // The first display is never animated; fades come only from later calls.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);

        // A page restored by the pager is created without a loader.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        ImageView photoView = (ImageView) view.findViewById(R.id.photo);
        String path = args.getString(ARG_ASSET_PATH);
        // The tag is set before loadDrawable because the callback compares against it when the
        // decode finishes.
        photoView.setTag(path);
        BitmapDrawable drawable = imageLoader.loadDrawable(path, new ImageLoadCallback(photoView, path));
        if (drawable != null) {
            photoView.setImageDrawable(drawable);
            // The tag is cleared after a cache hit so that a pending callback from an earlier
            // request for this path does not set the image a second time.
            photoView.setTag(null);
        }
        // Registration goes to the activity, so the long press is handled by its
        // onCreateContextMenu and onContextItemSelected.
        getActivity().registerForContextMenu(photoView);
        return view;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        // Before onCreateView runs, the views are null and only the argument changes; the new
        // value is applied when the view is created.
        if (titleView != null) {
            show(titleView, visible, animate);
            show(captionView, visible, animate);
        }
    }

    private static void show(View view, boolean visible, boolean animate) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Fades only on a real change, so repeated calls with the same value, such as those during
        // scrolling, do not replay the animation.
        if (animate && view.getVisibility() != visibility) {
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(),
                    visible ? android.R.anim.fade_in : android.R.anim.fade_out));
        }
        view.setVisibility(visibility);
    }
}
