/*
 * Backs a two-level expandable list of scanned junk files. createSections builds four fixed
 * sections, and addEvent puts each scanned file event under one of them by a fixed index. Section
 * rows show a title, the summed size, an expand arrow and a check state. File rows show a name, an
 * icon, a size and a toggle. Tapping a file row flips its selected flag, moves its size into or
 * out of the section's summary, updates the section's status, reports to the listener, and
 * refreshes both rows.
 */
package com.soldaro.goodcleaner.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bignerdranch.expandablerecyclerview.ChildViewHolder;
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.soldaro.goodcleaner.R;
import com.soldaro.goodcleaner.helper.DeviceMemoryInfo;
import com.soldaro.goodcleaner.helper.events.JunkFilesEvent;
import com.soldaro.goodcleaner.web.model.JunkSectionModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JunkSectionAdapter extends ExpandableRecyclerAdapter {

    /**
     * The file-row click handler calls this directly, so it must be set before any file row can be
     * tapped.
     */
    private OnApplicationClickListener listener;
    private Context context;
    /**
     * This is the same list object as the adapter's parent list. Indices 0 to 3 are the sections
     * from createSections, and addEvent and the click handler index into them.
     */
    private List<JunkSectionModel> sections;

    public interface OnApplicationClickListener {
        void onFileClick(JunkFilesEvent junkFilesEvent);
    }

    public JunkSectionAdapter(Context context) {
        // createSections is static and needs no context, which matters because super must run
        // before context can be stored.
        super(createSections());
        // the adapter's own parent list, so changes show up in the adapter
        sections = getParentList();
        this.context = context;
    }

    public void setListener(OnApplicationClickListener listener) {
        this.listener = listener;
    }

    public List<JunkSectionModel> getSections() {
        return sections;
    }

    /**
     * Only the section statuses and their rows change here. The children's selected flags and the
     * summary sizes are left as they were. The first section is then expanded.
     */
    public void selectAll() {
        for (JunkSectionModel sectionModel : sections) {
            sectionModel.setSelectionStatus(JunkSectionModel.SelectionStatus.SELECTED_ALL);
            notifyParentChanged(sections.indexOf(sectionModel));
        }
        expandParent(0);
    }

    /**
     * Routing by fixed index: JS goes to 0 (Ads junk), EMPTY to 1 (Temporary files), LOG to 2 and
     * APK to 3. A type with no case is not added. No notify call is made, so the new child shows
     * only after the adapter is refreshed elsewhere.
     */
    public void addEvent(JunkFilesEvent event) {
        switch (event.type) {
            case JS: sections.get(0).addChild(event); break;
            case EMPTY:sections.get(1).addChild(event); break;
            case LOG: sections.get(2).addChild(event); break;
            case APK: sections.get(3).addChild(event); break;
        }
    }

    /**
     * The order here is the one addEvent's indices assume. Reordering or inserting a section
     * breaks the routing.
     */
    public static List<JunkSectionModel> createSections() {
        List<JunkSectionModel> sections = new ArrayList<>();
        sections.add(new JunkSectionModel("Ads junk", null));
        sections.add(new JunkSectionModel("Temporary files", null));
        sections.add(new JunkSectionModel("Log files", null));
        sections.add(new JunkSectionModel("Apk files", null));
        return sections;
    }

    @Override
    public ParentViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup, int viewType) {
        return createSectionViewHolder(parentViewGroup, viewType);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup childViewGroup, int viewType) {
        return createJunkFileViewHolder(childViewGroup, viewType);
    }

    /**
     * The casts hold because parent holders are built only by createSectionViewHolder, and
     * createSections fills the parent list only with JunkSectionModel.
     */
    @Override
    public void onBindParentViewHolder(ParentViewHolder parentViewHolder, int parentPosition, Parent parent) {
        SectionViewHolder sectionViewHolder = (SectionViewHolder) parentViewHolder;
        JunkSectionModel section = (JunkSectionModel) parent;
        bindSectionViewHolder(sectionViewHolder, parentPosition, section);
    }

    /**
     * The casts hold because child holders come from createJunkFileViewHolder, and addEvent adds
     * JunkFilesEvent children.
     */
    @Override
    public void onBindChildViewHolder(ChildViewHolder childViewHolder, int parentPosition, int childPosition, Object child) {
        JunkFileViewHolder holder = (JunkFileViewHolder) childViewHolder;
        JunkFilesEvent junkFile = (JunkFilesEvent) child;
        bindJunkFileViewHolder(holder, parentPosition, childPosition, junkFile);
    }

    public SectionViewHolder createSectionViewHolder(ViewGroup parent, int viewType) {
        View section = LayoutInflater.from(context).inflate(R.layout.item_junk_section, parent, false);
        return new SectionViewHolder(section);
    }

    public JunkFileViewHolder createJunkFileViewHolder(ViewGroup parent, int viewType) {
        // File rows reuse the item_app layout, so it must contain img_icon, img_check, txt_title,
        // txt_size and parent for the binding.
        View junkFile = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        return new JunkFileViewHolder(junkFile);
    }

    public void bindSectionViewHolder(SectionViewHolder holder, int position, JunkSectionModel section) {
        holder.bind(section, position);
    }

    public void bindJunkFileViewHolder(JunkFileViewHolder holder, int parentPosition, int childPosition, JunkFilesEvent event) {
        holder.bind(event, parentPosition, childPosition);
    }

    public class SectionViewHolder extends ParentViewHolder<JunkSectionModel, JunkFilesEvent> {

        @BindView(R.id.img_icon) ImageView mIcon;
        @BindView(R.id.tv_title) TextView mTitle;
        @BindView(R.id.tv_size) TextView mSize;
        @BindView(R.id.img_arrow) ImageView mArrow;
        @BindView(R.id.pg_loading) ProgressBar mProgressLoading;
        @BindView(R.id.img_check)ImageView mCheckStatus;

        public SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(JunkSectionModel section, int position) {
            mTitle.setText(section.getTitle());
            // Only the icon view's visibility follows getIcon; no drawable is set on it here.
            mIcon.setVisibility(section.getIcon() != null ? View.VISIBLE : View.GONE);
            mSize.setText(DeviceMemoryInfo.formatSize(section.getSummarySize(), 1, ""));
            // The arrow shows only for a section with children. Its drawable follows the current
            // expansion state, which onExpansionToggled refreshes.
            mArrow.setVisibility(!section.getChildList().isEmpty() ? View.VISIBLE : View.GONE);
            mArrow.setImageDrawable(isExpanded() ?
                    context.getResources().getDrawable(R.drawable.expand_less) :
                    context.getResources().getDrawable(R.drawable.expand_more));
            // INVISIBLE rather than GONE keeps the spinner's space in the layout when it is not
            // loading.
            mProgressLoading.setVisibility(section.getSelectionStatus()
                    .equals(JunkSectionModel.SelectionStatus.LOADING) ? View.VISIBLE : View.INVISIBLE);

            switch (section.getSelectionStatus()) {
                case UNSELECTED:
                    mCheckStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.check_off));
                    mSize.setVisibility(View.VISIBLE);
                    mCheckStatus.setVisibility(View.VISIBLE);
                    break;
                case SELECTED_ALL:
                    mCheckStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.check_on));
                    mSize.setVisibility(View.VISIBLE);
                    mCheckStatus.setVisibility(View.VISIBLE);
                    break;
                // LOADING overrides the arrow visibility set above, hiding it even when the
                // section already has children. The check image is left unchanged and only hidden.
                case LOADING:
                    mArrow.setVisibility(View.INVISIBLE);
                    mSize.setVisibility(View.INVISIBLE);
                    mCheckStatus.setVisibility(View.INVISIBLE);
                    break;
                case SELECTED_NOT_ALL:
                    mCheckStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.check_no_all));
                    mSize.setVisibility(View.VISIBLE);
                    mCheckStatus.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public boolean shouldItemViewClickToggleExpansion() {
            return true;
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);
            // Rebinds this row after the toggle so the arrow drawable matches the new isExpanded
            // state.
            JunkSectionAdapter.this.notifyParentChanged(getParentAdapterPosition());
        }
    }

    public class JunkFileViewHolder extends ChildViewHolder<JunkFilesEvent> {

        @BindView(R.id.img_icon) ImageView mIcon;
        @BindView(R.id.img_check)ImageView mCheckStatus;
        @BindView(R.id.txt_title) TextView mTitle;
        @BindView(R.id.txt_size) TextView mSize;
        @BindView(R.id.parent) ConstraintLayout parent;

        public JunkFileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * parentPosition and childPosition are captured at bind time, and each bind replaces the
         * click listener.
         */
        public void bind(JunkFilesEvent event, int parentPosition, int childPosition) {
            mTitle.setText(getTitle(event));
            mIcon.setImageDrawable(getIcon(event));
            mCheckStatus.setImageDrawable(event.selected ? context.getResources().getDrawable(R.drawable.check_on)
                    : context.getResources().getDrawable(R.drawable.check_off));
            parent.setOnClickListener((view) -> {
                // Example: section total 5000 bytes and an unselected 1200-byte file gives 6200,
                // and a second tap gives 5000 again. The sum reads the old flag, so it must be
                // computed before the flip below.
                long summary = event.selected ? sections.get(parentPosition).getSummarySize() - event.size :
                        sections.get(parentPosition).getSummarySize() + event.size;
                event.selected = !event.selected;
                sections.get(parentPosition).setSummarySize(summary);
                // Called after both the flag flip and the summary update.
                sections.get(parentPosition).setActualSelectionStatus();
                listener.onFileClick(event);
                // The parent row is refreshed for its size and check state, and the child row for
                // its check image.
                JunkSectionAdapter.this.notifyParentChanged(parentPosition);
                JunkSectionAdapter.this.notifyChildChanged(parentPosition, childPosition);
            });
            mSize.setText(Formatter.formatFileSize(context, event.size));
        }

        private String getTitle(JunkFilesEvent event) {
            File file = new File(event.path);
            String  title;
            // JS rows always read "Ads Cache" and EMPTY rows keep the full name. Other types lose
            // everything from the first dot, so "debug.old.log" becomes "debug", and ".hidden"
            // becomes an empty title.
            if (event.type == JunkFilesEvent.FileType.EMPTY || event.type == JunkFilesEvent.FileType.JS)
                title = event.type == JunkFilesEvent.FileType.JS ? "Ads Cache" : file.getName();
            else {
                title = file.getName();
                int index = title.indexOf(".");
                if (index != -1) title = title.substring(0, index);
            }
            // A title longer than 27 characters is cut to 24 plus "...", which is 27. For example,
            // a 30-character name shows its first 24 characters and the ellipsis.
            return title.length() > 27 ? title.substring(0,24)+"..." : title;
        }

        private Drawable getIcon(JunkFilesEvent event) {
            Drawable icon;
            switch(event.type) {
                case JS:  icon = context.getResources().getDrawable(R.drawable.ads_files); break;
                case APK:  icon = context.getResources().getDrawable(R.drawable.apk_files); break;
                case LOG: icon = context.getResources().getDrawable(R.drawable.log_files); break;
                case EMPTY: icon = context.getResources().getDrawable(R.drawable.empty_directories); break;
                // Any type without its own case reuses the log icon.
                default: icon = context.getResources().getDrawable(R.drawable.log_files);
            }
            return  icon;
        }
    }
}
