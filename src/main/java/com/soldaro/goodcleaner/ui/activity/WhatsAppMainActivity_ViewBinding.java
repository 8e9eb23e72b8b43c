/*
 * Connects a WhatsAppMainActivity to its inflated layout, the way ButterKnife bindings work. The
 * constructor looks up every view by id, stores the views in the activity's fields and attaches
 * listeners that call back into the activity. unbind undoes this in reverse: it detaches every
 * listener, nulls every field and forgets the target. The activity's bound fields are usable only
 * between construction and unbind.
 */
package com.soldaro.goodcleaner.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.soldaro.goodcleaner.R;

/**
 * Fills the activity's view fields from layout ids, routes the eight checkboxes to
 * changeChecked() and the clean, row and back clicks to their methods. Each binding can be
 * unbound exactly once.
 */
public class WhatsAppMainActivity_ViewBinding<T extends WhatsAppMainActivity> implements Unbinder {
    /**
     * Null after unbind; unbind uses this to refuse a second call.
     */
    protected T target;

    /**
     * The clickable views are kept here because most have no field on the target, and unbind needs
     * them to detach their listeners.
     */
    private View backView;
    private View whatsappButtonView;
    private View imagesButtonView;
    private View audioButtonView;
    private View videoButtonView;
    private View profileButtonView;
    private View wallpapersButtonView;
    private View voiceButtonView;
    private View documentButtonView;

    /**
     * source is the root view searched for each id. A missing id throws at bind time with the
     * quoted description naming the field or method, so a layout that lacks a view fails at once
     * and not on first use.
     */
    public WhatsAppMainActivity_ViewBinding( final T target, View source ) {
        this.target = target;

        // One listener for all eight checkboxes; changeChecked() tells them apart by id.
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged( CompoundButton button, boolean checked ) {
                // castParam narrows the CompoundButton to CheckBox, failing with a message naming
                // onCheckedChanged and changeChecked if the view is some other kind of button.
                target.changeChecked( Utils.castParam( button, "onCheckedChanged", 0, "changeChecked", 0, CheckBox.class ), checked );
            }
        };
        // Every field is filled before any listener is attached, so changeChecked and the click
        // methods can read any bound view when they run.
        target.checkDatabases = Utils.findRequiredViewAsType( source, R.id.check_databases, "field 'checkDatabases'", CheckBox.class );
        target.checkImages = Utils.findRequiredViewAsType( source, R.id.check_images, "field 'checkImages'", CheckBox.class );
        target.checkAudios = Utils.findRequiredViewAsType( source, R.id.check_audios, "field 'checkAudios'", CheckBox.class );
        target.checkVideos = Utils.findRequiredViewAsType( source, R.id.check_videos, "field 'checkVideos'", CheckBox.class );
        target.checkProfile = Utils.findRequiredViewAsType( source, R.id.check_profile, "field 'checkProfile'", CheckBox.class );
        target.checkWallpapers = Utils.findRequiredViewAsType( source, R.id.check_wallpapers, "field 'checkWallpapers'", CheckBox.class );
        target.checkVoices = Utils.findRequiredViewAsType( source, R.id.check_voices, "field 'checkVoices'", CheckBox.class );
        target.checkDocuments = Utils.findRequiredViewAsType( source, R.id.check_documents, "field 'checkDocuments'", CheckBox.class );
        target.tvVideosFiles = Utils.findRequiredViewAsType( source, R.id.tv_videos_files, "field 'tvVideosFiles'", TextView.class );
        target.tvImagesFiles = Utils.findRequiredViewAsType( source, R.id.tv_images_files, "field 'tvImagesFiles'", TextView.class );
        target.tvVoicesFiles = Utils.findRequiredViewAsType( source, R.id.tv_voices_files, "field 'tvVoicesFiles'", TextView.class );
        target.tvAudiosFiles = Utils.findRequiredViewAsType( source, R.id.tv_audios_files, "field 'tvAudiosFiles'", TextView.class );
        target.tvProfileFiles = Utils.findRequiredViewAsType( source, R.id.tv_profile_files, "field 'tvProfileFiles'", TextView.class );
        target.tvWallpapersFiles = Utils.findRequiredViewAsType( source, R.id.tv_wallpapers_files, "field 'tvWallpapersFiles'", TextView.class );
        target.tvDatabaseFiles = Utils.findRequiredViewAsType( source, R.id.tv_database_files, "field 'tvDatabaseFiles'", TextView.class );
        target.tvDocumentsFiles = Utils.findRequiredViewAsType( source, R.id.tv_documents_files, "field 'tvDocumentsFiles'", TextView.class );
        // whatsapp_button is looked up twice: here as the whatsappButton TextView field, and again
        // below as the view whose click calls clean.
        target.whatsappButton = Utils.findRequiredViewAsType( source, R.id.whatsapp_button, "field 'whatsappButton'", TextView.class );
        target.tvPackage = Utils.findRequiredViewAsType( source, R.id.tv_package, "field 'tvPackage'", TextView.class );
        target.prDatabases = Utils.findRequiredViewAsType( source, R.id.pr_databases, "field 'prDatabases'", ProgressBar.class );
        target.prImages = Utils.findRequiredViewAsType( source, R.id.pr_images, "field 'prImages'", ProgressBar.class );
        target.prAudios = Utils.findRequiredViewAsType( source, R.id.pr_audios, "field 'prAudios'", ProgressBar.class );
        target.prVideos = Utils.findRequiredViewAsType( source, R.id.pr_videos, "field 'prVideos'", ProgressBar.class );
        target.prProfile = Utils.findRequiredViewAsType( source, R.id.pr_profile, "field 'prProfile'", ProgressBar.class );
        target.prWallpapers = Utils.findRequiredViewAsType( source, R.id.pr_wallpapers, "field 'prWallpapers'", ProgressBar.class );
        target.prVoices = Utils.findRequiredViewAsType( source, R.id.pr_voices, "field 'prVoices'", ProgressBar.class );
        target.prDocuments = Utils.findRequiredViewAsType( source, R.id.pr_documents, "field 'prDocuments'", ProgressBar.class );
        target.countFilesFound = Utils.findRequiredViewAsType( source, R.id.count_files_found, "field 'countFilesFound'", TextView.class );
        // Looked up as a plain View, so no narrower type is checked for the selected layout.
        target.selectedLayout = Utils.findRequiredViewAsType( source, R.id.selected, "field 'selectedLayout'", View.class );
        target.tvProcessing = Utils.findRequiredViewAsType( source, R.id.tv_processing, "field 'tvProcessing'", TextView.class );
        target.tvSize = Utils.findRequiredViewAsType( source, R.id.tv_size, "field 'tvSize'", TextView.class );
        target.tvSign = Utils.findRequiredViewAsType( source, R.id.tv_sign, "field 'tvSign'", TextView.class );
        // Android doesn't call the listener for the state a checkbox already has, so changeChecked
        // runs only on later changes.
        target.checkDatabases.setOnCheckedChangeListener( checkedListener );
        target.checkImages.setOnCheckedChangeListener( checkedListener );
        target.checkAudios.setOnCheckedChangeListener( checkedListener );
        target.checkVideos.setOnCheckedChangeListener( checkedListener );
        target.checkProfile.setOnCheckedChangeListener( checkedListener );
        target.checkWallpapers.setOnCheckedChangeListener( checkedListener );
        target.checkVoices.setOnCheckedChangeListener( checkedListener );
        target.checkDocuments.setOnCheckedChangeListener( checkedListener );
        // view is reused for each lookup; the matching per-button field keeps the reference unbind
        // needs.
        View view;
        view = Utils.findRequiredView( source, R.id.back, "method 'back'" );
        backView = view;
        // DebouncingOnClickListener ignores a repeat click that arrives before the pending one has
        // been handled, so a quick double tap calls back only once.
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.back();
            }
        } );
        // The same id as the whatsappButton field; a tap here starts clean.
        view = Utils.findRequiredView( source, R.id.whatsapp_button, "method 'clean'" );
        whatsappButtonView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.clean();
            }
        } );
        // The row buttons follow one pattern, each one id mapped to one open method, so adding a
        // row means a new view field, a lookup here and a matching pair of lines in unbind.
        view = Utils.findRequiredView( source, R.id.images_button, "method 'openImagesActivity'" );
        imagesButtonView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.openImagesActivity();
            }
        } );
        view = Utils.findRequiredView( source, R.id.audio_button, "method 'openAudiosActivity'" );
        audioButtonView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.openAudiosActivity();
            }
        } );
        view = Utils.findRequiredView( source, R.id.video_button, "method 'openVideosActivity'" );
        videoButtonView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.openVideosActivity();
            }
        } );
        view = Utils.findRequiredView( source, R.id.profile_button, "method 'openProfileActivity'" );
        profileButtonView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.openProfileActivity();
            }
        } );
        view = Utils.findRequiredView( source, R.id.wallpapers_button, "method 'openWallpapersActivity'" );
        wallpapersButtonView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.openWallpapersActivity();
            }
        } );
        view = Utils.findRequiredView( source, R.id.voice_button, "method 'openVoicesActivity'" );
        voiceButtonView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.openVoicesActivity();
            }
        } );
        // Last row binding; the constructor ends with all nine click views stored.
        view = Utils.findRequiredView( source, R.id.document_button, "method 'openDocumentsActivity'" );
        documentButtonView = view;
        view.setOnClickListener( new DebouncingOnClickListener() {
            @Override
            public void doClick( View v ) {
                target.openDocumentsActivity();
            }
        } );
    }

    /**
     * Meant to be called once, while the activity's views are going away, so the views no longer
     * refer back to the activity through its listeners.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target null and throws, which makes a double unbind visible.
        if (target == null) throw new IllegalStateException( "Bindings already cleared." );

        // Listeners are detached while the fields still point at the checkboxes; nulling the
        // fields first would leave no reference through which to remove them.
        target.checkDatabases.setOnCheckedChangeListener( null );
        target.checkImages.setOnCheckedChangeListener( null );
        target.checkAudios.setOnCheckedChangeListener( null );
        target.checkVideos.setOnCheckedChangeListener( null );
        target.checkProfile.setOnCheckedChangeListener( null );
        target.checkWallpapers.setOnCheckedChangeListener( null );
        target.checkVoices.setOnCheckedChangeListener( null );
        target.checkDocuments.setOnCheckedChangeListener( null );
        // From here on the activity's bound fields are null, so activity code must not read them
        // after unbind.
        target.checkDatabases = null;
        target.checkImages = null;
        target.checkAudios = null;
        target.checkVideos = null;
        target.checkProfile = null;
        target.checkWallpapers = null;
        target.checkVoices = null;
        target.checkDocuments = null;
        target.tvVideosFiles = null;
        target.tvImagesFiles = null;
        target.tvVoicesFiles = null;
        target.tvAudiosFiles = null;
        target.tvProfileFiles = null;
        target.tvWallpapersFiles = null;
        target.tvDatabaseFiles = null;
        target.tvDocumentsFiles = null;
        target.whatsappButton = null;
        target.tvPackage = null;
        target.prDatabases = null;
        target.prImages = null;
        target.prAudios = null;
        target.prVideos = null;
        target.prProfile = null;
        target.prWallpapers = null;
        target.prVoices = null;
        target.prDocuments = null;
        target.countFilesFound = null;
        target.selectedLayout = null;
        target.tvProcessing = null;
        target.tvSize = null;
        target.tvSign = null;

        // Detached through this binding's own references, because only whatsappButton of these
        // views has a field on the target.
        backView.setOnClickListener( null );
        backView = null;
        whatsappButtonView.setOnClickListener( null );
        whatsappButtonView = null;
        imagesButtonView.setOnClickListener( null );
        imagesButtonView = null;
        audioButtonView.setOnClickListener( null );
        audioButtonView = null;
        videoButtonView.setOnClickListener( null );
        videoButtonView = null;
        profileButtonView.setOnClickListener( null );
        profileButtonView = null;
        wallpapersButtonView.setOnClickListener( null );
        wallpapersButtonView = null;
        voiceButtonView.setOnClickListener( null );
        voiceButtonView = null;
        documentButtonView.setOnClickListener( null );
        documentButtonView = null;

        // Drops the last reference to the activity and marks the binding as used up for the check
        // above.
        this.target = null;
    }
}
