/*
 * Shows one ad image, named in the dialog arguments, as a full-screen popup that cannot be
 * cancelled, records an impression when its view is built and a click when the title is tapped,
 * and then closes. The image is looked up in the APK assets first, then in the app's cache
 * directory, and is otherwise downloaded on a new thread. The download reports back through a
 * Handler created on the UI thread, which posts either a task that decodes and shows the file or
 * one that closes the popup. showBitmap also adds a hash of the image name and ad time to the
 * front of a comma-separated global list of shown ads.
 */
package com.melmebex.artwork;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melmebex.ClickCountDAOImpl;
import com.melmebex.R;
import com.melmebex.app.TBApplication;
import com.melmebex.utility.Logger;
import com.melmebex.utility.TBConfiguration;
import com.melmebex.utility.TBUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class AdPopup extends DialogFragment implements View.OnClickListener {

    private Handler handler;
    final private String logTag = AdPopup.class.getName();
    private ImageView bannerView;
    private TextView titleView;
    /**
     * Stays 0 when the arguments lack either key, and that 0 is what the impression then records.
     */
    private int imageId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.full_screen_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside touches do not close the popup; only a tap on the title or a failed
        // image does.
        setCancelable(false);

        View v = inflater.inflate(R.layout.user_add_popup_dialog_layout, container, false);
        bannerView = (ImageView) v.findViewById(R.id.adevimage);
        titleView = (TextView) v.findViewById(R.id.textview_submit_score_title);
        titleView.setOnClickListener(this);

        // Created on the UI thread, so runnables posted to it from the download thread run on the
        // UI thread.
        handler = new Handler();
        Bundle saveBundle = getArguments();
        // Both keys are required; otherwise no image is loaded and imageId keeps its default.
        if (saveBundle != null && saveBundle.containsKey("KEY_IMAGE_NAME") && saveBundle.containsKey("KEY_IMAGE_ID")) {
            setBannerImage(saveBundle.getString("KEY_IMAGE_NAME"));
            imageId = saveBundle.getInt("KEY_IMAGE_ID");
        }
        try {
            // Runs each time the view is created, so a recreated dialog records another
            // impression.
            new ClickCountDAOImpl(getActivity()).insertClickCount(229, imageId, "TimedSplash Impression");
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == titleView.getId()) {
            try {
                new ClickCountDAOImpl(getActivity()).insertClickCount(237, imageId, "Client Challange");
            } catch (SQLException e) {
                e.printStackTrace();
            }
            this.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }
    }

    public void setBannerImage(String imageName) {
        {
            String directoryPath = ((TBApplication) this.getActivity().getApplicationContext()).getDirectoryPath();

            // Creates the cache folder before files are looked up in it or downloaded into it.
            new File(directoryPath).mkdirs();

            InputStream is = null;
            try {
                is = getActivity().getAssets().open(imageName);
            } catch (IOException e) {
                Logger.d(logTag, "Image not found in Asserts " + imageName + " \n" + e.getMessage());
            }

            if (is != null) {
                BufferedInputStream buffer = new BufferedInputStream(is);
                Bitmap bitmap = BitmapFactory.decodeStream(buffer);

                showBitmap(bitmap);

                try {
                    buffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                File imageUrl = new File(directoryPath + imageName);
                if (imageUrl.exists()) {
                    // Delete the cached file and close the popup if it can't be decoded
                    if (!showBitmap(BitmapFactory.decodeFile(imageUrl.getAbsolutePath()))) {
                        Logger.d(logTag, "Delete wrong file" + imageUrl.delete());
                        dismiss();
                    }
                } else {
                    // The remote address is the configured base path, then the Android artwork
                    // path, then the image name.
                    String remoteUrl = TBConfiguration.getInstence(getActivity()).getPathConfig().getBase_path()
                            + TBConfiguration.getInstence(getActivity()).getPathConfig().getArtwork_android() + imageName;

                    // Download remote image on a background thread and apply it
                    Thread thread = new Thread(new ImageDownloadTask(remoteUrl, imageName, imageUrl));
                    thread.start();
                }
            }
        }
    }

    // Here, we set the received image to its potential view. This is done by a separate runnable,
    // because we are not in the UI thread here, and only the UI thread is allowed to perform UI changes.
    class ImageCheckTask implements Runnable {
        private final ImageDownloadTask downloadTask;

        ImageCheckTask(ImageDownloadTask downloadTask) {
            this.downloadTask = downloadTask;
        }

        @Override
        public void run() {
            // Nothing is shown once the popup has been closed.
            if (!downloadTask.adPopup.isAdded()) {
                return;
            }
            // A file that downloaded but will not decode is deleted, so the exists check in
            // setBannerImage does not reuse it next time.
            if (!showBitmap(BitmapFactory.decodeFile(downloadTask.file.getAbsolutePath()))) {
                Logger.d(logTag, "Delete wrong file" + downloadTask.file.delete());
                downloadTask.adPopup.dismiss();
            }
        }
    }

    // Closes the popup when the image could not be downloaded
    class ImageErrorTask implements Runnable {
        private final ImageDownloadTask downloadTask;

        ImageErrorTask(ImageDownloadTask downloadTask) {
            this.downloadTask = downloadTask;
        }

        @Override
        public void run() {
            if (downloadTask.adPopup.isAdded()) {
                downloadTask.adPopup.dismiss();
            }
        }
    }

    class ImageDownloadTask implements Runnable {
        private final String url;
        private final String fileName;
        private final File file;
        /**
         * Holds the enclosing popup so the posted check and error tasks can test and dismiss it.
         */
        private final AdPopup adPopup;

        ImageDownloadTask(String url, String fileName, File file) {
            this.adPopup = AdPopup.this;
            this.url = url;
            this.fileName = fileName;
            this.file = file;
        }

        // This way, the Bitmap will be passed back to the UI thread (Runnable)
        public void run() {
            // Runs on the background thread; only the result handling is posted to the UI thread.
            if (TBUtils.downloadImageFile(url, TBApplication.getContext().getDirectoryPath(), fileName)) {
                handler.post(new ImageCheckTask(this));
            } else {
                handler.post(new ImageErrorTask(this));
            }
        }
    }

    public boolean showBitmap(Bitmap bitmap) {
        // A null bitmap means decoding failed; false makes callers delete the file and close the
        // popup, and the shown-ads list is left unchanged.
        if (bitmap == null) {
            return false;
        }
        bannerView.setImageBitmap(bitmap);
        String previousAddsImg = TBUtils.getGlobalPreferences("PREF_SHOWN_ADS", "", getActivity());
        String currentAdsImg = getArguments().getString("KEY_IMAGE_NAME") + " " + getArguments().getString("KEY_ADS_TIME");
        // For example, with an empty list and a hash of 123, the stored value becomes "123,"; the
        // next shown image adds its own hash in front.
        TBUtils.addGlobalPreferences("PREF_SHOWN_ADS", currentAdsImg.hashCode() + "," + previousAddsImg, getActivity());
        return true;
    }
}
