/*
 * Builds one viewer page from its arguments bundle and fills the photo through a BitmapLoader. Use
 * newInstance to create a page, because onCreateView reads every value from the arguments.
 * setCaptionsVisible updates both the arguments and the caption on screen.
 */
package com.mivorio.dev700274.app906364;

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
 * One page of the photo viewer: the photo, its title and its caption. Long-pressing the photo
 * opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private BitmapLoader loader;
    private ImageView photo;
    private TextView caption;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsShown, BitmapLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("title", title);
        args.putString("caption", caption);
        args.putBoolean("captionsShown", captionsShown);
        fragment.setArguments(args);
        // The loader goes into a field rather than the Bundle, so the caller's instance is shared
        // and is not saved with the arguments.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
        caption = view.findViewById(R.id.caption);
        caption.setText(args.getString("caption"));
        // GONE rather than INVISIBLE, so a hidden caption takes no layout space.
        caption.setVisibility(args.getBoolean("captionsShown") ? View.VISIBLE : View.GONE);
        photo = view.findViewById(R.id.photo);
        registerForContextMenu(photo);
        // A page rebuilt after its activity was recreated had no loader handed in.
        if (loader == null) {
            loader = BitmapLoader.create(getActivity());
        }
        // The callback writes through the photo field, so the image lands on whichever view this
        // fragment built last.
        BitmapDrawable drawable = loader.load(args.getString("path"), new BitmapLoader.LoadCallback() {
            @Override
            public void onLoaded(BitmapDrawable bitmap) {
                photo.setImageDrawable(bitmap);
            }
        });
        // A non-null return is drawn at once; otherwise the callback sets the photo.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        return view;
    }

    /**
     * Kept in the arguments, so a page whose view is built later, or rebuilt, shows the same.
     */
    public void setCaptionsVisible(boolean show, boolean anim) {
        getArguments().putBoolean("captionsShown", show);
        // Before the view is built, only the argument changes.
        if (caption != null) {
            if (anim) {
                // The fade starts on the caption, and its visibility is switched right after.
                caption.startAnimation(AnimationUtils.loadAnimation(caption.getContext(), show ? android.R.anim.fade_in : android.R.anim.fade_out));
            }
            caption.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
