/*
 * Scans eight fixed folders under external storage, shows how many files and bytes each holds, and
 * deletes the whole folders the user ticks. The folders hold images, videos, voice notes, audio,
 * profile photos, wallpapers, database files and documents. Each onResume resets the checkboxes
 * and starts a ScanTask, whose background thread calls the scan methods in a fixed order. Every
 * matched file adds to a shared count and byte total and posts a WhatsAppEvent to a main-thread
 * Handler, which replays the events as a staggered running total. The last scan posts a
 * FinishEvent, which leads to showResults; ticking boxes updates selectedTypes, which enables the
 * clean button, and clean deletes the ticked folders and passes the summed bytes to
 * WhatsAppResult.
 */
package com.soldaro.goodcleaner.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.Logger;
import com.soldaro.goodcleaner.helper.events.FinishEvent;
import com.soldaro.goodcleaner.helper.events.WhatsAppEvent;
import com.soldaro.goodcleaner.whatsapp.WhatsppImages;
import com.soldaro.goodcleaner.whatsapp.WhatsppVideos;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

/**
 * The count and size fields are plain fields shared by two threads: the scan methods write them on
 * the AsyncTask thread, and showResults and clean read them on the main thread. onPreExecute
 * zeroes them before each scan starts.
 */
public class WhatsAppMainActivity extends AppCompatActivity {

    @BindView(R.id.check_databases)
    CheckBox checkDatabases;
    @BindView(R.id.check_images)
    CheckBox checkImages;
    @BindView(R.id.check_audios)
    CheckBox checkAudios;
    @BindView(R.id.check_videos)
    CheckBox checkVideos;
    @BindView(R.id.check_profile)
    CheckBox checkProfile;
    @BindView(R.id.check_wallpapers)
    CheckBox checkWallpapers;
    @BindView(R.id.check_voices)
    CheckBox checkVoices;
    @BindView(R.id.check_documents)
    CheckBox checkDocuments;
    @BindView(R.id.tv_videos_files)
    TextView tvVideosFiles;
    @BindView(R.id.tv_images_files)
    TextView tvImagesFiles;
    @BindView(R.id.tv_voices_files)
    TextView tvVoicesFiles;
    @BindView(R.id.tv_audios_files)
    TextView tvAudiosFiles;
    @BindView(R.id.tv_profile_files)
    TextView tvProfileFiles;
    @BindView(R.id.tv_wallpapers_files)
    TextView tvWallpapersFiles;
    @BindView(R.id.tv_database_files)
    TextView tvDatabaseFiles;
    @BindView(R.id.tv_documents_files)
    TextView tvDocumentsFiles;
    @BindView(R.id.whatsapp_button)
    TextView whatsappButton;
    @BindView(R.id.tv_package)
    TextView tvPackage;
    @BindView(R.id.pr_databases)
    ProgressBar prDatabases;
    @BindView(R.id.pr_images)
    ProgressBar prImages;
    @BindView(R.id.pr_audios)
    ProgressBar prAudios;
    @BindView(R.id.pr_videos)
    ProgressBar prVideos;
    @BindView(R.id.pr_profile)
    ProgressBar prProfile;
    @BindView(R.id.pr_wallpapers)
    ProgressBar prWallpapers;
    @BindView(R.id.pr_voices)
    ProgressBar prVoices;
    @BindView(R.id.pr_documents)
    ProgressBar prDocuments;
    @BindView(R.id.count_files_found)
    TextView countFilesFound;
    @BindView(R.id.selected)
    View selectedLayout;
    @BindView(R.id.tv_processing)
    protected TextView tvProcessing;
    @BindView(R.id.tv_size)
    protected TextView tvSize;
    @BindView(R.id.tv_sign)
    protected TextView tvSign;
    /**
     * Root folder for each category, filled in onCreate from the external storage directory. The
     * scan methods read these fields, but each delete method builds its own local copy of the same
     * path, so changing a field here does not change what gets deleted.
     */
    String imagesPath = "";
    String databasesPath = "";
    String videosPath = "";
    String audiosPath = "";
    String voicesPath = "";
    String profilePath = "";
    String wallpapersPath = "";
    String documentsPath = "";
    /**
     * Per-category file records, rebuilt as fresh lists by each scan. Sizes inside the records are
     * whole kilobytes from integer division, so a 1500-byte file is stored as 1, while the Size
     * fields below hold exact bytes.
     */
    ArrayList<WhatsppImages> imageFiles;
    ArrayList<WhatsppVideos> videoFiles;
    ArrayList<WhatsppImages> profileFiles;
    ArrayList<WhatsppImages> audioFiles;
    ArrayList<WhatsppImages> wallpaperFiles;
    ArrayList<WhatsppImages> databaseFiles;
    ArrayList<WhatsppImages> documentFiles;
    /**
     * Running byte total shown while scanning. Only the main-thread handler adds to it, one event
     * at a time, after onPreExecute resets it to zero.
     */
    long totalSize;
    /**
     * Per-category byte totals summed from File.length() by the scan methods; clean adds up the
     * ticked ones to report how much was removed.
     */
    long imageSize;
    long audiosSize;
    long videoSize;
    long voiceSize;
    long documentsSize;
    long profileSize;
    long wallpaperSize;
    long databasesSize;
    /**
     * Per-category counts of matched files; showResults prints them, and getTotalFileCount adds
     * all eight to decide whether the selection bar is shown.
     */
    int audioCount;
    int voiceCount;
    int documentsCount;
    int databasesCount;
    int wallpaperCount;
    int profileCount;
    int videoCount;
    int imageCount;
    /**
     * One flag per checkbox: index 0 databases, 1 images, 2 audios, 3 videos, 4 voices, 5
     * documents, 6 profile, 7 wallpapers. It only decides whether the clean button is enabled;
     * clean itself reads the checkboxes directly.
     */
    private boolean[] selectedTypes = new boolean[8];
    /**
     * Set in onDestroy so that delayed UI runnables queued by the scan handler skip the views once
     * ButterKnife has unbound them.
     */
    private boolean destroyed = false;
    private Unbinder unbinder;

    @OnClick(R.id.back)
    protected void back() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The comparison is strictly greater than 21, so the custom status bar colour is applied
        // only above API 21 and API 21 itself keeps the theme colour.
        if (Build.VERSION.SDK_INT > 21) {
            getWindow().setStatusBarColor(Color.parseColor("#2661ba"));
        }
        setContentView(R.layout.whatsapp_activity);
        // Views must be bound before anything touches the annotated fields; onDestroy releases
        // this binding through unbinder.
        unbinder = ButterKnife.bind(this);

        // Each path is the external storage root followed by a fixed relative folder. The
        // databases folder sits directly under the app folder, beside Media, while the other seven
        // are inside Media.
        databasesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Databases";
        wallpapersPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WallPaper";
        imagesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images";
        voicesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Voice Notes";
        audiosPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Audio";
        videosPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Video";
        profilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Profile Photos";
        documentsPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Documents";
        // Records the opening under a fixed event key through Logger; clean records a second key
        // after deleting.
        Logger.logFacebookEvent("whatsapp_opened");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts from a clean state: the button is disabled and all boxes are
        // unchecked. Unchecking a box that was checked also fires changeChecked, which clears its
        // selectedTypes flag.
        whatsappButton.setClickable(false);
        checkDatabases.setChecked(false);
        checkImages.setChecked(false);
        checkAudios.setChecked(false);
        checkVideos.setChecked(false);
        checkProfile.setChecked(false);
        checkWallpapers.setChecked(false);
        checkVoices.setChecked(false);
        checkDocuments.setChecked(false);

        // Checkboxes stay hidden behind progress bars until showResults calls showCheckBoxes, so a
        // category cannot be ticked before its count is known.
        checkDatabases.setVisibility(View.GONE);
        checkImages.setVisibility(View.GONE);
        checkAudios.setVisibility(View.GONE);
        checkVideos.setVisibility(View.GONE);
        checkProfile.setVisibility(View.GONE);
        checkWallpapers.setVisibility(View.GONE);
        checkVoices.setVisibility(View.GONE);
        checkDocuments.setVisibility(View.GONE);
        prDatabases.setVisibility(View.VISIBLE);
        prImages.setVisibility(View.VISIBLE);
        prAudios.setVisibility(View.VISIBLE);
        prVideos.setVisibility(View.VISIBLE);
        prProfile.setVisibility(View.VISIBLE);
        prWallpapers.setVisibility(View.VISIBLE);
        prVoices.setVisibility(View.VISIBLE);
        prDocuments.setVisibility(View.VISIBLE);
        // Gives the button its inactive background, to match the disabled state set above.
        whatsappButton.setBackground(getResources().getDrawable(R.drawable.whatsapp_button));
        // A new ScanTask runs on every resume, because an AsyncTask instance can be executed only
        // once. Coming back from a gallery screen or the result screen therefore rescans all
        // folders.
        new ScanTask().execute();
    }

    /**
     * Fired by ButterKnife for all eight boxes, including the unchecks made in code by onResume.
     * It stores the new state at the box's selectedTypes index, then ORs all eight flags. If any
     * flag is true the button gets the active background and becomes clickable; otherwise it goes
     * back to inactive and unclickable. Example: ticking images and then unticking it leaves all
     * flags false, so the button is disabled again.
     */
    @OnCheckedChanged({R.id.check_databases, R.id.check_images, R.id.check_audios, R.id.check_videos, R.id.check_profile, R.id.check_wallpapers, R.id.check_voices, R.id.check_documents})
    protected void changeChecked(CheckBox view, boolean checked) {
        switch (view.getId()) {
            case R.id.check_databases:
                if (checked) {
                    selectedTypes[0] = true;
                } else {
                    selectedTypes[0] = false;
                }
                break;

            case R.id.check_images:
                if (checked) {
                    selectedTypes[1] = true;
                } else {
                    selectedTypes[1] = false;
                }
                break;

            case R.id.check_audios:
                if (checked) {
                    selectedTypes[2] = true;
                } else {
                    selectedTypes[2] = false;
                }
                break;

            case R.id.check_videos:
                if (checked) {
                    selectedTypes[3] = true;
                } else {
                    selectedTypes[3] = false;
                }
                break;

            // Profile and wallpapers use indexes 6 and 7, after voices (4) and documents (5), so
            // the index order does not follow the order of the cases.
            case R.id.check_profile:
                if (checked) {
                    selectedTypes[6] = true;
                } else {
                    selectedTypes[6] = false;
                }
                break;

            case R.id.check_wallpapers:
                if (checked) {
                    selectedTypes[7] = true;
                } else {
                    selectedTypes[7] = false;
                }
                break;

            case R.id.check_voices:
                if (checked) {
                    selectedTypes[4] = true;
                } else {
                    selectedTypes[4] = false;
                }
                break;

            case R.id.check_documents:
                if (checked) {
                    selectedTypes[5] = true;
                } else {
                    selectedTypes[5] = false;
                }
                break;
        }
        // Non-short-circuit OR over all eight flags; the result is true when at least one category
        // is ticked.
        boolean isSelected = false;
        for (boolean item : selectedTypes) {
            isSelected = isSelected | item;

        }
        if (!isSelected) {
            whatsappButton.setBackground(getResources().getDrawable(R.drawable.whatsapp_button));
            whatsappButton.setClickable(false);
        }else {
            whatsappButton.setBackground(getResources().getDrawable(R.drawable.boost_button_bg));
            whatsappButton.setClickable(true);
        }

    }

    /**
     * Runs on the main thread. For each ticked box it adds that category's byte total from the
     * last scan and deletes the category's whole folder, then opens WhatsAppResult. Example:
     * ticking images with 2000000 bytes and videos with 3500000 bytes sends "5500000". All deletes
     * finish before the result screen starts, and onResume rescans when this activity comes back.
     */
    @OnClick(R.id.whatsapp_button)
    protected void clean() {
        // Summed in bytes, the same unit as the Size fields filled by the scans.
        long cleanedFilesSize=0;
        if (checkDatabases.isChecked()) {
            cleanedFilesSize += databasesSize;
            deleteDatabases();
        }
        if (checkImages.isChecked()) {
            cleanedFilesSize += imageSize;
            deleteImages();
        }
        if (checkAudios.isChecked()) {
            cleanedFilesSize += audiosSize;
            deleteAudios();
        }
        if (checkVideos.isChecked()) {
            cleanedFilesSize += videoSize;
            deleteVideos();
        }
        if (checkVoices.isChecked()) {
            cleanedFilesSize += voiceSize;
            deleteVoiceNotes();
        }
        if (checkDocuments.isChecked()) {
            cleanedFilesSize += documentsSize;
            deleteDocuments();
        }
        if (checkProfile.isChecked()) {
            cleanedFilesSize += profileSize;
            deleteProfilePhotos();
        }
        if (checkWallpapers.isChecked()) {
            cleanedFilesSize += wallpaperSize;
            deleteWallpapers();
        }
        Intent intent = new Intent(this, WhatsAppResult.class);
        // Sent as a decimal String rather than a long, so the receiving screen has to parse it.
        intent.putExtra("size", String.valueOf(cleanedFilesSize));
        startActivity(intent);
        Logger.logFacebookEvent("whatsapp_cleaned");
    }

    /**
     * Moves the Sent subfolder of the images folder up to Media/Sent, then opens GalleryActivity.
     * The boolean result of renameTo is ignored, so the gallery opens even if the move did not
     * happen.
     */
    @OnClick(R.id.images_button)
    protected void openImagesActivity() {
        File sentFolder = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Images/",
                "Sent");
        File destination = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/", "Sent");
        sentFolder.renameTo(destination);
        startActivity(new Intent(this, GalleryActivity.class));
    }

    /**
     * Same pattern as the images button, but the audio Sent folder goes to Media/Sent3, and
     * GalleryAudioActivity gets the type extra "audio".
     */
    @OnClick(R.id.audio_button)
    protected void openAudiosActivity() {
        File sentFolder = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Audio/",
                "Sent");
        File destination = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/", "Sent3");
        sentFolder.renameTo(destination);
        Intent intent = new Intent(this, GalleryAudioActivity.class);
        intent.putExtra("type", "audio");
        startActivity(intent);
    }

    /**
     * Moves the video Sent subfolder to Media/Sent2, then opens GalleryVideoActivity. Each
     * category uses its own destination name, so the moved folders do not land on the same path.
     */
    @OnClick(R.id.video_button)
    protected void openVideosActivity() {
        File sentFolder = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Video/",
                "Sent");
        File destination = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/", "Sent2");
        sentFolder.renameTo(destination);
        startActivity(new Intent(this, GalleryVideoActivity.class));
    }

    @OnClick(R.id.profile_button)
    protected void openProfileActivity() {
    }

    @OnClick(R.id.wallpapers_button)
    protected void openWallpapersActivity() {
    }

    /**
     * Unlike the other buttons, this moves the entire voice notes folder, not a Sent subfolder, to
     * Media/Sent4. It then opens GalleryAudioActivity with type "voice".
     */
    @OnClick(R.id.voice_button)
    protected void openVoicesActivity() {
        File voiceNotesFolder = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/WhatsApp Voice Notes");
        File destination = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/", "Sent4");
        voiceNotesFolder.renameTo(destination);
        Intent intent = new Intent(this, GalleryAudioActivity.class);
        intent.putExtra("type", "voice");
        startActivity(intent);
    }

    /**
     * Opens GalleryDpActivity without moving any folder.
     */
    @OnClick(R.id.document_button)
    protected void openDocumentsActivity() {
        startActivity(new Intent(this, GalleryDpActivity.class));
    }

    /**
     * Called only from showResults, once scanning is over. For each category it hides the spinner
     * and shows the checkbox in the same step.
     */
    private void showCheckBoxes() {
        prDatabases.setVisibility(View.GONE);
        checkDatabases.setVisibility(View.VISIBLE);

        prImages.setVisibility(View.GONE);
        checkImages.setVisibility(View.VISIBLE);

        prAudios.setVisibility(View.GONE);
        checkAudios.setVisibility(View.VISIBLE);

        prVideos.setVisibility(View.GONE);
        checkVideos.setVisibility(View.VISIBLE);

        prProfile.setVisibility(View.GONE);
        checkProfile.setVisibility(View.VISIBLE);

        prWallpapers.setVisibility(View.GONE);
        checkWallpapers.setVisibility(View.VISIBLE);

        prVoices.setVisibility(View.GONE);
        checkVoices.setVisibility(View.VISIBLE);

        prDocuments.setVisibility(View.GONE);
        checkDocuments.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Resets the size display to "0" and hides the selection bar, so the scan started by the next
     * onResume does not begin by showing the previous result.
     */
    @Override
    protected void onStop() {
        super.onStop();
        tvSize.setText("0");
        selectedLayout.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread when the FinishEvent's delayed runnable fires. For each category it
     * shows either the no_files string or a line of the form "<count> files / <size>", with the
     * size from DeviceMemoryInfo.formatSize. It then swaps the spinners for checkboxes. The
     * selection bar is shown only when at least one file was found.
     */
    private void showResults() {
        // Clears the file name left over from the last progress event.
        tvPackage.setText("");
        String noFilesText = getString(R.string.no_files);
        if (videoCount == 0) {
            tvVideosFiles.setText(noFilesText);
        } else {
            tvVideosFiles.setText(String.format("%d files / %s",
                    videoCount, DeviceMemoryInfo.formatSize(videoSize, 1, " ")));

        }
        tvVideosFiles.setVisibility(View.VISIBLE);
        if (imageCount == 0) {
            tvImagesFiles.setText(noFilesText);
        } else {
            tvImagesFiles.setText(String.format("%d files / %s",
                    imageCount, DeviceMemoryInfo.formatSize(imageSize, 1, " ")));

        }
        tvImagesFiles.setVisibility(View.VISIBLE);
        if (voiceCount == 0) {
            tvVoicesFiles.setText(noFilesText);
        } else {
            tvVoicesFiles.setText(String.format("%d files / %s",
                    voiceCount, DeviceMemoryInfo.formatSize(voiceSize, 1, " ")));

        }
        tvVoicesFiles.setVisibility(View.VISIBLE);
        if (audioCount == 0) {
            tvAudiosFiles.setText(noFilesText);
        } else {
            tvAudiosFiles.setText(String.format("%d files / %s",
                    audioCount, DeviceMemoryInfo.formatSize(audiosSize, 1, " ")));

        }
        tvAudiosFiles.setVisibility(View.VISIBLE);
        if (profileCount == 0) {
            tvProfileFiles.setText(noFilesText);
        } else {
            tvProfileFiles.setText(String.format("%d files / %s",
                    profileCount, DeviceMemoryInfo.formatSize(profileSize, 1, " ")));

        }
        tvProfileFiles.setVisibility(View.VISIBLE);
        if (wallpaperCount == 0) {
            tvWallpapersFiles.setText(noFilesText);
        } else {
            tvWallpapersFiles.setText(String.format("%d files / %s",
                    wallpaperCount, DeviceMemoryInfo.formatSize(wallpaperSize, 1, " ")));

        }
        tvWallpapersFiles.setVisibility(View.VISIBLE);
        if (databasesCount == 0) {
            tvDatabaseFiles.setText(noFilesText);
        } else {
            tvDatabaseFiles.setText(String.format("%d files / %s",
                    databasesCount, DeviceMemoryInfo.formatSize(databasesSize, 1, " ")));

        }
        tvDatabaseFiles.setVisibility(View.VISIBLE);
        if (documentsCount == 0) {
            tvDocumentsFiles.setText(noFilesText);
        } else {
            tvDocumentsFiles.setText(String.format("%d files / %s",
                    documentsCount, DeviceMemoryInfo.formatSize(documentsSize, 1, " ")));

        }
        tvDocumentsFiles.setVisibility(View.VISIBLE);
        showCheckBoxes();
        tvProcessing.setText("Found");
        selectedLayout.setVisibility(View.VISIBLE);
        // When the total is zero, the bar that was just shown is hidden again, so only the
        // no_files labels remain.
        if (getTotalFileCount() == 0) {
            selectedLayout.setVisibility(View.GONE);
        } else {
            countFilesFound.setText(String.valueOf(getTotalFileCount()));
        }
    }

    private int getTotalFileCount() {
        return audioCount + voiceCount + documentsCount + databasesCount + wallpaperCount + profileCount
                + videoCount + imageCount;
    }

    /**
     * Lists only the direct children of path; subfolders are not entered. A file matches when the
     * text after its last dot is exactly one of the five lowercase image extensions. Each match is
     * recorded, added to imageCount and imageSize, and sent to the handler as a WhatsAppEvent with
     * its name and byte length. If the folder is missing, unreadable or has no matches, listFiles
     * gives null or an empty array and imageCount is set to 0.
     */
    public void scanImages(Handler handler, String path, boolean recursive) {
        FileFilter imageFileFilter = new FileFilter() {
            private final List<String> extensions = Arrays.asList("jpeg", "jpg", "png", "bmp", "gif");

            public boolean accept(File file) {
                String path = file.getPath();
                // The match is case-sensitive and cut from the whole path. "a.JPG" gives "JPG",
                // which does not match, and a path with no dot yields the full path, which matches
                // nothing.
                String extension = path.substring(path.lastIndexOf(".") + 1);
                if (extensions.contains(extension)) {
                    return true;
                }
                return false;
            }
        };

        File file = new File(path);
        File[] listFiles = file.listFiles(imageFileFilter);
        imageFiles = new ArrayList<>();
        if (listFiles != null && listFiles.length > 0) {
            for (File f : listFiles) {
                WhatsppImages imageFile = new WhatsppImages();
                imageFile.setName(f.getName());
                imageFile.setPath(f.getAbsolutePath());
                // The record stores whole kilobytes by integer division, while imageSize keeps
                // exact bytes.
                imageFile.setSize(f.length() / 1024);
                imageSize += f.length();
                imageCount++;
                // A new Message is made for each file. sendMessage from this background thread
                // queues it on the main looper, where the handler processes messages in the order
                // they were sent.
                Message message = new Message();
                message.obj = new WhatsAppEvent(f.getName(), f.length());
                handler.sendMessage(message);
                imageFiles.add(imageFile);
            }

        } else {
            imageCount = 0;
        }

    }

    //scaning videos
    public void scanVideos(Handler handler, String path, boolean recursive) {
        // Uses the same flat, case-sensitive extension match as scanImages, here with four video
        // extensions. For each match it also decodes a micro-size thumbnail with ThumbnailUtils on
        // this background thread, which returns null when the file cannot be decoded. Unlike image
        // records, video records store no name.
        FileFilter videoFileFilter = new FileFilter() {
            private final List<String> extensions = Arrays.asList("3gp", "mp4", "mkv", "avi");

            public boolean accept(File file) {
                String path = file.getPath();
                String extension = path.substring(path.lastIndexOf(".") + 1);
                if (extensions.contains(extension)) {
                    return true;
                }
                return false;
            }
        };

        File file = new File(path);
        File[] listFiles = file.listFiles(videoFileFilter);
        videoFiles = new ArrayList<>();
        if (listFiles != null && listFiles.length > 0) {
            for (File f : listFiles) {
                WhatsppVideos videoFile = new WhatsppVideos();
                videoFile.setPath(f.getAbsolutePath());
                videoFile.setSize(f.length() / 1024);
                videoFile.setThumbnail(ThumbnailUtils.createVideoThumbnail(f.getAbsolutePath(),
                        MediaStore.Video.Thumbnails.MICRO_KIND));
                videoFiles.add(videoFile);
                videoCount++;
                videoSize += f.length();
                Message message = new Message();
                message.obj = new WhatsAppEvent(f.getName(), f.length());
                handler.sendMessage(message);
            }

        } else {
            videoCount = 0;
        }

    }

    /**
     * Flat scan of the profile folder using the image extensions. It updates profileCount and
     * profileSize and reports each match to the handler; the records hold only the path and the
     * size in kilobytes.
     */
    public void scanProfilePhotos(Handler handler, String path) {
        FileFilter imageFileFilter = new FileFilter() {
            private final List<String> extensions = Arrays.asList("jpeg", "jpg", "png", "bmp", "gif");

            public boolean accept(File file) {
                String path = file.getPath();
                String extension = path.substring(path.lastIndexOf(".") + 1);
                if (extensions.contains(extension)) {
                    return true;
                }
                return false;
            }
        };

        File file = new File(path);
        File[] listFiles = file.listFiles(imageFileFilter);
        profileFiles = new ArrayList<>();
        if (listFiles != null && listFiles.length > 0) {
            for (File f : listFiles) {
                WhatsppImages imageFile = new WhatsppImages();
                imageFile.setPath(f.getAbsolutePath());
                imageFile.setSize(f.length() / 1024);
                profileFiles.add(imageFile);
                profileCount++;
                profileSize += f.length();

                Message message = new Message();
                message.obj = new WhatsAppEvent(f.getName(), f.length());
                handler.sendMessage(message);
            }

        } else {
            profileCount = 0;
        }
    }

    /**
     * Same steps as scanProfilePhotos, but for the wallpaper folder, filling the wallpaper list,
     * count and size.
     */
    public void scanWallpapers(Handler handler, String path) {
        FileFilter wallpaperFileFilter = new FileFilter() {
            private final List<String> extensions = Arrays.asList("jpeg", "jpg", "png", "bmp", "gif");

            public boolean accept(File file) {
                String path = file.getPath();
                String extension = path.substring(path.lastIndexOf(".") + 1);
                if (extensions.contains(extension)) {
                    return true;
                }
                return false;
            }
        };

        File file = new File(path);
        File[] listFiles = file.listFiles(wallpaperFileFilter);
        wallpaperFiles = new ArrayList<>();
        if (listFiles != null && listFiles.length > 0) {
            for (File f : listFiles) {
                WhatsppImages imageFile = new WhatsppImages();
                imageFile.setPath(f.getAbsolutePath());
                imageFile.setSize(f.length() / 1024);
                wallpaperFiles.add(imageFile);
                wallpaperCount++;
                wallpaperSize += f.length();

                Message message = new Message();
                message.obj = new WhatsAppEvent(f.getName(), f.length());
                handler.sendMessage(message);
            }

        } else {
            wallpaperCount = 0;
        }
    }

    /**
     * Walks every level below root. Directories recurse with recursive set to false, which only
     * turns off sorting, so there is no depth limit. Only the top call sorts entries newest-first
     * by last-modified time, which sets the order in which events reach the handler. A file counts
     * when its lowercased name contains one of four extensions anywhere, so "note.OPUS" and
     * "a.aac.tmp" both match. No records are kept, only voiceCount, voiceSize and one event per
     * match.
     */
    private void scanVoiceFiles(Handler handler, File root, boolean recursive) {
        File[] files = root.listFiles();
        if (files != null) {
            if (recursive)
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory() == true) {
                    scanVoiceFiles(handler, files[i], false);
                } else {
                    String name = files[i].getName().toLowerCase();
                    String p = files[i].getAbsolutePath();

                    if (name.contains(".m4a") || name.contains(".opus") || name.contains(".aac") || name.contains(".amr")) {
                        voiceCount++;
                        long size = files[i].length();
                        voiceSize += size;
                        Message message = new Message();
                        message.obj = new WhatsAppEvent(name, size);
                        handler.sendMessage(message);
                    }
                }
            }
        }
    }

    /**
     * Resets voiceCount first because scanVoiceFiles only ever adds to it; voiceSize is reset in
     * onPreExecute instead.
     */
    public void scanVoices(Handler handler, String root, boolean recursive) {
        voiceCount = 0;
        scanVoiceFiles(handler, new File(root), recursive);
    }

    /**
     * Flat scan of the databases folder that accepts only files whose last extension is exactly
     * crypt12. Other files in the folder are neither counted nor listed.
     */
    public void scanDatabases(Handler handler, String path) {
        FileFilter databasesFileFilter = new FileFilter() {
            private final List<String> extensions = Arrays.asList("crypt12");

            public boolean accept(File file) {
                String path = file.getPath();
                String extension = path.substring(path.lastIndexOf(".") + 1);
                if (extensions.contains(extension)) {
                    return true;
                }
                return false;
            }
        };

        File file = new File(path);
        File[] listFiles = file.listFiles(databasesFileFilter);
        databaseFiles = new ArrayList<>();
        if (listFiles != null && listFiles.length > 0) {
            for (File f : listFiles) {
                WhatsppImages databasesFile = new WhatsppImages();
                databasesFile.setPath(f.getAbsolutePath());
                databasesFile.setSize(f.length() / 1024);
                databaseFiles.add(databasesFile);
                databasesCount++;
                databasesSize += f.length();

                Message message = new Message();
                message.obj = new WhatsAppEvent(f.getName(), f.length());
                handler.sendMessage(message);
            }

        } else {
            databasesCount = 0;
        }
    }

    /**
     * Last scan in doInBackground, and the only one that posts a FinishEvent. It posts it after
     * its own file events, whether or not any documents were found. If this call ran earlier,
     * results would be shown before the remaining scans had finished counting.
     */
    public void scanDocuments(Handler handler, String path) {
        FileFilter documentsFileFilter = new FileFilter() {
            private final List<String> extensions = Arrays.asList("docx", "pdf", "doc");

            public boolean accept(File file) {
                String path = file.getPath();
                String extension = path.substring(path.lastIndexOf(".") + 1);
                if (extensions.contains(extension)) {
                    return true;
                }
                return false;
            }
        };

        File file = new File(path);
        File[] listFiles = file.listFiles(documentsFileFilter);
        documentFiles = new ArrayList<>();
        if (listFiles != null && listFiles.length > 0) {
            for (File f : listFiles) {
                WhatsppImages documentFile = new WhatsppImages();
                documentFile.setPath(f.getAbsolutePath());
                documentFile.setSize(f.length() / 1024);
                documentFiles.add(documentFile);
                documentsCount++;
                documentsSize += f.length();

                Message message = new Message();
                message.obj = new WhatsAppEvent(f.getName(), f.length());
                handler.sendMessage(message);
            }

        } else {
            documentsCount = 0;
        }
        // Sent after every file event of every scan, so the handler queues the results display
        // behind all progress updates.
        Message message = new Message();
        message.obj = new FinishEvent();
        handler.sendMessage(message);
    }

    /**
     * Flat scan of the audio folder for four extensions. aac, m4a and amr are also voice
     * extensions, but each scan looks only at its own folder, so no file is counted by both.
     */
    public void scanAudios(Handler handler, String path, boolean recursive) {
        FileFilter audioFileFilter = new FileFilter() {
            private final List<String> extensions = Arrays.asList("aac", "m4a", "amr", "mp3");

            public boolean accept(File file) {
                String path = file.getPath();
                String extension = path.substring(path.lastIndexOf(".") + 1);
                if (extensions.contains(extension)) {
                    return true;
                }
                return false;
            }
        };

        File file = new File(path);
        File[] listFiles = file.listFiles(audioFileFilter);
        audioFiles = new ArrayList<>();

        if (listFiles != null && listFiles.length > 0) {
            for (File f : listFiles) {
                WhatsppImages audioFile = new WhatsppImages();
                audioFile.setPath(f.getAbsolutePath());
                audioFile.setSize(f.length() / 1024);
                audioFiles.add(audioFile);
                audioCount++;
                audiosSize += f.length();

                Message message = new Message();
                message.obj = new WhatsAppEvent(f.getName(), f.length());
                handler.sendMessage(message);
            }

        } else {
            audioCount = 0;
        }
    }

    /**
     * Splits size into two strings with DeviceMemoryInfo.formatSizeParts. Part 0 goes into the
     * first view and part 1 into the second; the handler passes tvSize first and then tvSign.
     */
    protected void showSize(TextView sizeSign, TextView signText, long size) {
        String textSize[] = DeviceMemoryInfo.formatSizeParts(size, 1);
        signText.setText(textSize[1]);
        sizeSign.setText(textSize[0]);
    }

    /**
     * Deletes the given file; a directory is deleted together with all of its contents.
     */
    void deleteRecursively(File fileOrDirectory) {
        // Children are deleted first because File.delete removes only empty directories. If
        // listFiles returns null, the loop throws a NullPointerException, which the delete methods
        // catch and print.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursively(child);
        fileOrDirectory.delete();
    }

    /**
     * Deletes the whole wallpaper folder, subfolders included, if it exists. The path is rebuilt
     * in a local variable that shadows the field. Any exception is printed and not passed on, so
     * clean still goes on to open the result screen.
     */
    private void deleteWallpapers() {
        String wallpapersPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WallPaper";
        File file = new File(wallpapersPath);
        try {
            if (file.exists()) {
                deleteRecursively(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as deleteWallpapers, applied to the profile photos folder.
     */
    private void deleteProfilePhotos() {
        String profilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/WhatsApp/Media/WhatsApp Profile Photos";
        File file = new File(profilePath);
        try {
            if (file.exists()) {
                deleteRecursively(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the voice notes folder. If openVoicesActivity has already moved it to Sent4, the
     * folder no longer exists and nothing is deleted.
     */
    private void deleteVoiceNotes() {
        String voicesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Voice Notes";
        File file = new File(voicesPath);
        try {
            if (file.exists()) {
                deleteRecursively(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the documents folder with all of its contents, including file types that
     * scanDocuments did not count.
     */
    private void deleteDocuments() {
        String documentsPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Documents";
        File file = new File(documentsPath);
        try {
            if (file.exists()) {
                deleteRecursively(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the entire databases folder, not just the crypt12 files that the scan counted and
     * showed.
     */
    private void deleteDatabases() {
        String databasesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Databases";
        File file = new File(databasesPath);
        try {
            if (file.exists()) {
                deleteRecursively(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the images folder with all of its subfolders. A Sent folder that openImagesActivity
     * moved to Media/Sent is outside this folder and is not deleted.
     */
    private void deleteImages() {
        String imagesPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Images";
        File file = new File(imagesPath);
        try {
            if (file.exists()) {
                deleteRecursively(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the video folder. A Sent folder already moved to Media/Sent2 is outside it and is
     * not deleted.
     */
    private void deleteVideos() {
        String videosPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Video";
        File file = new File(videosPath);
        try {
            if (file.exists()) {
                deleteRecursively(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the audio folder. A Sent folder already moved to Media/Sent3 is outside it and is
     * not deleted.
     */
    private void deleteAudios() {
        String audiosPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/WhatsApp Audio";
        File file = new File(audiosPath);
        try {
            if (file.exists()) {
                deleteRecursively(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets state on the main thread, runs all scans on a background thread, and leaves every UI
     * update to the handler built in doInBackground. onPostExecute adds nothing, because results
     * appear when the FinishEvent's delayed runnable runs.
     */
    public class ScanTask extends AsyncTask<Void, Void, Void> {
        String label = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the per-category labels and zeroes every count and byte total before the
            // background thread starts, so the new scan does not add onto the previous one's
            // totals.
            tvVideosFiles.setVisibility(View.GONE);
            tvImagesFiles.setVisibility(View.GONE);
            tvVoicesFiles.setVisibility(View.GONE);
            tvAudiosFiles.setVisibility(View.GONE);
            tvProfileFiles.setVisibility(View.GONE);
            tvWallpapersFiles.setVisibility(View.GONE);
            tvDatabaseFiles.setVisibility(View.GONE);
            tvDocumentsFiles.setVisibility(View.GONE);
            totalSize = 0;
            selectedLayout.setVisibility(View.GONE);
            audioCount = 0;
            voiceCount = 0;
            documentsCount = 0;
            databasesCount = 0;
            wallpaperCount = 0;
            profileCount = 0;
            videoCount = 0;
            imageCount = 0;
            databasesSize = 0;
            imageSize = 0;
            audiosSize = 0;
            videoSize = 0;
            voiceSize = 0;
            documentsSize = 0;
            profileSize = 0;
            wallpaperSize = 0;
        }

        protected Void doInBackground(Void... params) {
            // Posts scan progress to the main thread, spacing the updates out over time
            Handler handler = new Handler(Looper.getMainLooper()) {
                // Number of progress events handled so far. A new handler is created for each
                // scan, so this starts at 0 every time.
                int eventIndex = 0;

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Each progress event is shown 500 ms plus 100 ms per earlier event after the
                    // handler receives it: the first at 500 ms, the third at 700 ms. Messages from
                    // a fast scan arrive close together, so this spreads the file names and the
                    // growing total out over time.
                    if (msg.obj instanceof WhatsAppEvent) {
                        WhatsAppEvent event = (WhatsAppEvent) msg.obj;
                        postDelayed(() -> {
                            if (!destroyed) {
                                tvPackage.setText(event.name);
                                // totalSize changes only here, on the main thread, after
                                // onPreExecute has reset it.
                                totalSize += event.size;
                                showSize(tvSize, tvSign, totalSize);
                            }
                        }, 500 + eventIndex * 100);
                        eventIndex++;
                    } else if (msg.obj instanceof FinishEvent) {
                        // The finish delay uses the current eventIndex, one step past the last
                        // progress delay. With five events, the last update comes at about 900 ms
                        // and showResults at about 1000 ms, so the results replace the final
                        // running total.
                        postDelayed(() -> {
                            if (!destroyed)
                                showResults();
                        }, 500 + eventIndex * 100);
                    }
                }

            };

            // The call order sets the order of the progress names on screen. scanDocuments must
            // stay last because it sends the FinishEvent.
            scanVideos(handler, videosPath, true);
            scanImages(handler, imagesPath, true);
            scanVoices(handler, voicesPath, true);
            scanAudios(handler, audiosPath, true);
            scanProfilePhotos(handler, profilePath);
            scanWallpapers(handler, wallpapersPath);
            scanDatabases(handler, databasesPath);
            scanDocuments(handler, documentsPath);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

}
