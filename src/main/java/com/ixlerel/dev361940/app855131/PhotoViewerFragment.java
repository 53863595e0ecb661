package com.ixlerel.dev361940.app855131;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * One page of the gallery: a photo decoded from its asset, with its title and caption. A long press
 * on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    /** Kept up to date by setCaptionVisible, so a page restored from its arguments keeps it. */
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private PhotoViewerSettings settings;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionVisible, PhotoViewerSettings settings) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.settings = settings;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (settings == null) {
            // A page recreated by its adapter after a configuration change.
            settings = PhotoViewerSettings.getInstance(getActivity());
        }
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = view.findViewById(R.id.photo);
        try {
            InputStream in = getActivity().getAssets().open(args.getString(ARG_ASSET_PATH));
            try {
                photo.setImageBitmap(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Shows or hides title and caption: with a fade when animate is true, else at once. Called
     * before the page's views exist, it takes effect when they are made.
     */
    public void setCaptionVisible(final boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        final View panel = captionPanel;
        if (panel == null) {
            return;
        }
        panel.animate().cancel();
        if (!animate) {
            panel.setAlpha(1f);
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        if (visible && panel.getVisibility() != View.VISIBLE) {
            panel.setAlpha(0f);
            panel.setVisibility(View.VISIBLE);
        }
        panel.animate().alpha(visible ? 1f : 0f).setDuration(settings.captionFadeDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        panel.animate().setListener(null);
                        if (!visible) {
                            panel.setVisibility(View.GONE);
                            panel.setAlpha(1f);
                        }
                    }
                });
    }
}
