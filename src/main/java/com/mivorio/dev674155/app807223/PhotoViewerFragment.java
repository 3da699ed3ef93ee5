/*
 * Keeps a page's data in its arguments, which outlive re-creation, and the loader in a plain
 * field. onCreateView fills the texts, applies the stored caption state, tags the photo with its
 * path and asks the loader for the image. The image then appears at once from the cache, or later
 * through a ThumbnailRequest. setCaptionVisible writes the arguments first, and the view follows
 * only while it exists.
 */
package com.mivorio.dev674155.app807223;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo at an asset path, with its title and caption in a panel that
 * shows or hides. A long press on the photo opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "captionVisible";
	private static final long CAPTION_FADE_MS = 300;

	private ViewSettings viewSettings;
	/**
	 * Non-null only between onCreateView and onDestroyView; showCaption reads it without a check,
	 * so it must run only in that span.
	 */
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionVisible, ViewSettings viewSettings) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PATH, path);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		fragment.setArguments(args);
		fragment.viewSettings = viewSettings;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View page = inflater.inflate(R.layout.photo_page, container, false);
		((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) page.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = page.findViewById(R.id.caption_panel);
		// No fade here, so a page built while captions are hidden never flashes them.
		showCaption(false);

		String path = args.getString(ARG_PATH);
		ImageView photo = page.findViewById(R.id.photo);
		registerForContextMenu(photo);
		// ThumbnailRequest.deliver compares against this tag, so a late load lands only while the
		// view still shows this path.
		photo.setTag(path);
		// A page restored by the pager after a restart was not handed the loader.
		if (viewSettings == null) {
			viewSettings = ViewSettings.getInstance(getActivity());
		}
		// A hit returns the drawable and the request goes unused; a miss returns null and the
		// image arrives later.
		BitmapDrawable drawable = viewSettings.fetch(path, new ThumbnailRequest(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
		return page;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		captionPanel = null;
	}

	/**
	 * Shows or hides the title and caption, fading them where animate is true. A page without its
	 * view yet takes the state when the view is made.
	 */
	public void setCaptionVisible(boolean visible, boolean animate) {
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		if (captionPanel != null) {
			showCaption(animate);
		}
	}

	private void showCaption(boolean animate) {
		final boolean visible = getArguments().getBoolean(ARG_CAPTION_VISIBLE);
		final View panel = captionPanel;
		// A cancelled fade's end action does not run, so an older fade cannot set the visibility
		// after a newer toggle.
		panel.animate().cancel();
		if (animate) {
			// Made visible before fading so that a fade-in from GONE is seen; the fade starts from
			// the current alpha, which is 0 after a hide.
			panel.setVisibility(View.VISIBLE);
			panel.animate().alpha(visible ? 1f : 0f).setDuration(CAPTION_FADE_MS).withEndAction(new Runnable() {
				public void run() {
					// A hidden panel turns GONE only at the end, so it stays drawn while fading to
					// 0.
					panel.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			});
		} else {
			panel.setAlpha(visible ? 1f : 0f);
			panel.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
