package com.melmebex.customViews;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.melmebex.app.TBApplication;
import com.melmebex.utility.TBUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the current event's logo above the events list: the file named by the preference
 * CONTAINER_EVENT_LOGO, taken from the assets or else from the app directory.
 */
public class EventLogoFragment extends Fragment {

    public ImageView logo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logo = new ImageView(getActivity());
        logo.setAdjustViewBounds(true);
        showEventLogo();
        return logo;
    }

    /**
     * Loads the event logo again, e.g. after new artwork was downloaded.
     */
    public void showEventLogo() {
        String name = TBUtils.getPreferences("CONTAINER_EVENT_LOGO", "", getActivity());
        if (name.isEmpty()) {
            return;
        }
        try (InputStream asset = getActivity().getAssets().open(name)) {
            logo.setImageBitmap(BitmapFactory.decodeStream(asset));
        } catch (IOException notBundled) {
            File file = new File(((TBApplication) getActivity().getApplicationContext()).getDirectoryPath() + name);
            if (file.exists()) {
                logo.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
            }
        }
    }
}
