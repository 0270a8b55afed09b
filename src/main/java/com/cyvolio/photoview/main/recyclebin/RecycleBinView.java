/*
 * Shows recycle-bin items as a four-column thumbnail grid under a subtitle giving their count and
 * total size, and lets the user delete or recover either the selected items or all of them.
 * recycleItems holds what the grid shows and selectedItems holds the user's picks, which the view
 * holders add and remove on tap. After a change to the lists, the methods notify the adapter and
 * then refresh the button texts, subtitle and empty state. Delete and recover are confirmed
 * through one reused DialogView, and their results go to the activity-scoped PhotoViewModel as
 * path lists or ImageFile lists. onFinishInflate must run first, because it binds the child views,
 * adapter, view model and sound pool.
 */
package com.cyvolio.photoview.main.recyclebin;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ui.PhotoViewModel;
import app.photo.recyclebin.DeleteQuotaManager;
import app.photo.recyclebin.RecycleBinCancelClickListener;
import app.photo.recyclebin.RecycleBinDeleteConfirmListener;
import app.photo.recyclebin.RecycleBinManager;
import app.photo.recyclebin.RecycleBinRecoverCancelListener;
import app.photo.recyclebin.RecycleBinRecoverConfirmListener;
import app.photo.recyclebin.RecycleItem;
import app.photo.recyclebin.RecycleThumbnailListener;
import app.photo.recyclebin.DeletePhotoFilesTask;
import app.share.ShareWeChatDialog;
import app.analytics.Analytics;
import app.ui.GridSpacingDecoration;
import app.photo.model.ImageFile;
import app.task.TaskExecutor;
import app.util.CollectionUtils;
import app.util.DipPixelUtil;
import app.util.FileUtil;
import app.util.Logger;
import app.util.SizeUtils;

import com.bumptech.glide.Glide;
import com.cyvolio.photoview.R;
import com.cyvolio.photoview.common.widget.DialogView;
import com.cyvolio.photoview.common.widget.EmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RecycleBinView extends ConstraintLayout implements View.OnClickListener {
    public TextView subTitleView;
    public RecyclerView recyclerView;
    /**
     * Backing list for the adapter; it stays null until addItem or setItems first creates it, and
     * the adapter reports zero rows while it is null.
     */
    public List<RecycleItem> recycleItems;
    public RecycleBinAdapter adapter;
    /**
     * Subset of recycleItems picked by tapping thumbnails; when it is empty, the delete and
     * recover actions apply to every item instead.
     */
    public List<RecycleItem> selectedItems = new ArrayList<>();
    public ImageView backButton;
    public EmptyView emptyView;
    public TextView deleteAllButton;
    public TextView recoverAllButton;
    public PhotoViewModel viewModel;
    public DialogView dialogView;
    public GridLayoutManager layoutManager;
    public SoundPool soundPool;
    /**
     * Holds -1 until onFinishInflate loads the sound into the pool and stores the returned id.
     */
    public int soundId = -1;
    public View bottomActionContainer;
    public ImageView shareButton;

    public RecycleBinView(Context context) {
        super(context);
    }

    public RecycleBinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleBinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inserts at index 0, so the newest item shows first in the grid; the adapter must already
     * exist, so this only works after inflation.
     */
    public void addItem(RecycleItem item) {
        if (recycleItems == null) {
            recycleItems = new ArrayList<>();
        }
        recycleItems.add(0, item);
        adapter.notifyDataSetChanged();
        setEmptyState(false);
        updateSubTitle(recycleItems.size());
    }

    /**
     * Drops entries whose file is gone, both from the passed list (which is changed in place) and
     * from RecycleBinManager, and signals a refresh. Example: given three items where one path is
     * missing, two are shown and the subtitle counts two.
     */
    public void setItems(List<RecycleItem> items) {
        List<RecycleItem> notExistList = new ArrayList<>();
        if (!CollectionUtils.isNullOrEmpty(items)) {

            for (RecycleItem item : items) {
                if (!FileUtil.isFileExists(item.getPath())) {
                    notExistList.add(item);
                }
            }
        }

        if (!CollectionUtils.isNullOrEmpty(notExistList)) {
            items.removeAll(notExistList);
            RecycleBinManager.getInstance().removeItems(notExistList);
            // postValue is used rather than setValue, so the refresh is delivered on the main
            // thread later, after this method returns.
            viewModel.getRefresh().postValue(new Object());
        }

        // An empty result only switches to the empty state; recycleItems and the adapter are not
        // touched on this path.
        if (CollectionUtils.isNullOrEmpty(items)) {
            updateSubTitle(0);
            setEmptyState(true);
            return;
        }

        if (recycleItems == null) {
            recycleItems = new ArrayList<>(items.size());
        }
        recycleItems.clear();
        recycleItems.addAll(items);
        setEmptyState(CollectionUtils.isNullOrEmpty(recycleItems));
        updateSubTitle(recycleItems.size());
        adapter.notifyDataSetChanged();
        // Resets the button texts to the all-items wording with a count of zero; selectedItems
        // itself is not cleared here.
        updateActionButtons(0);
    }

    public void setEmptyState(boolean empty) {
        if (empty) {
            bottomActionContainer.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        } else {
            bottomActionContainer.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
        }
    }

    public void removeItem(RecycleItem item) {
        if (recycleItems != null) {
            recycleItems.remove(item);
            adapter.notifyDataSetChanged();
            if (CollectionUtils.isNullOrEmpty(recycleItems)) {
                updateSubTitle(0);
                setEmptyState(true);
            }
        }
    }

    /**
     * count is the number of selected items; the byte total is summed over selectedItems, so
     * callers pass selectedItems.size() to keep the two in step.
     */
    public final void updateActionButtons(int count) {
        if (count > 0) {
            long totalSize = 0;
            for (RecycleItem item : selectedItems) {
                totalSize += item.getSize();
            }
            String deleteSelectedTitle = getContext().getResources().getString(R.string.clear_selected_photo, count, SizeUtils.formatSize(totalSize, 0));
            SpannableString ss = new SpannableString(deleteSelectedTitle);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
            // Characters from index 7 to the end of the formatted string are drawn at 70% of the
            // normal text size, which shrinks the count and size part.
            ss.setSpan(sizeSpan, 7, deleteSelectedTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            deleteAllButton.setText(ss);
            recoverAllButton.setText(getContext().getResources().getString(R.string.recover_selected_photo));
        } else {
            recoverAllButton.setText(getContext().getResources().getString(R.string.recover_all_photo));
            deleteAllButton.setText(getContext().getResources().getString(R.string.clear_all_photo));
        }
    }

    public void clearSelection() {
        if (selectedItems.size() > 0) {
            selectedItems.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The byte total always comes from recycleItems, so totalCount only decides between the
     * count-and-size text and the no-photo tip.
     */
    public final void updateSubTitle(int totalCount) {
        if (totalCount > 0) {
            long totalSize = 0;
            for (RecycleItem item : recycleItems) {
                totalSize += item.getSize();
            }
            String sizeText;
            // Totals under 1 MiB (1048576 bytes) are formatted with precision 0, larger ones with
            // precision 1; e.g. 500000 bytes uses 0 and 3000000 bytes uses 1.
            if (totalSize < 1024 * 1024) {
                sizeText = SizeUtils.formatSize(totalSize, 0);
                subTitleView.setText(getContext().getResources().getString(R.string.recycle_sub_title, totalCount, sizeText));
            } else {
                sizeText = SizeUtils.formatSize(totalSize, 1);
                subTitleView.setText(getContext().getResources().getString(R.string.recycle_sub_title, totalCount, sizeText));
            }
        } else {
            subTitleView.setText(getContext().getResources().getString(R.string.no_photo_tip));
        }
    }

    /**
     * Deletes the selection, or every item when nothing is selected, and posts the deleted paths
     * to the view model.
     */
    public final void deleteItems() {
        List<RecycleItem> deleteItems;
        if (selectedItems.size() > 0) {
            deleteItems = selectedItems;
        } else {
            deleteItems = recycleItems;
        }

        // The quota bookkeeping runs before any file work, and the first delete of the day also
        // opens the share dialog on top of the delete itself.
        if (DeleteQuotaManager.getInstance().isFeatureEnabled()) {
            DeleteQuotaManager.getInstance().recordDelete(deleteItems.size());

            if (DeleteQuotaManager.getInstance().isFirstDeleteOfDay()) {
                ShareWeChatDialog dialog = new ShareWeChatDialog(getContext());
                Analytics.logEvent("first_delete");
                dialog.setShareSource("first_delete");
                dialog.show();
            }

        }

        int i = 0;
        final String[] files = new String[deleteItems.size()];
        final List<String> paths = new ArrayList<>();
        for (RecycleItem item : deleteItems) {
            paths.add(item.getPath());
            new File(item.getPath()).deleteOnExit();
            files[i] = item.getPath();
            i++;
        }
        // The actual file deletion runs on TaskExecutor with the collected paths; the lists below
        // are updated right away, without waiting for it to finish.
        TaskExecutor.execute(new DeletePhotoFilesTask(this, files));

        // A reference comparison tells the delete-all case from the selection case: delete-all
        // clears the manager wholesale, while a selection removes only those items.
        if (deleteItems == recycleItems) {
            recycleItems.clear();
            RecycleBinManager.getInstance().clearAll();
        } else {
            recycleItems.removeAll(deleteItems);
            RecycleBinManager.getInstance().removeItems(deleteItems);
        }
        adapter.notifyDataSetChanged();
        viewModel.getPaths().setValue(paths);
        // selectedItems is cleared only after removeAll has used it; clearing it earlier would
        // empty deleteItems, since the two can be the same list, and nothing would be removed.
        selectedItems.clear();
        updateActionButtons(0);
        updateSubTitle(recycleItems.size());
        setEmptyState(CollectionUtils.isNullOrEmpty(recycleItems));
        playSound();
    }

    /**
     * Same selection-or-all choice as deleteItems, but the items are turned into ImageFile
     * entities and handed to the view model's image list instead of being deleted.
     */
    public final void recoverItems() {
        List<RecycleItem> recoverItems;
        if (selectedItems.size() > 0) {
            recoverItems = selectedItems;
        } else {
            recoverItems = recycleItems;
        }

        // The entities are built before the lists are cleared; otherwise a recover-all, where
        // recoverItems is recycleItems itself, would convert nothing.
        List<ImageFile> imageFiles = new ArrayList<>(recoverItems.size());

        for (RecycleItem item : recoverItems) {
            imageFiles.add(item.toEntity());
        }

        if (recoverItems == recycleItems) {
            recycleItems.clear();
            RecycleBinManager.getInstance().clearAll();
        } else {
            recycleItems.removeAll(recoverItems);
            RecycleBinManager.getInstance().removeItems(recoverItems);
        }

        // Items whose file no longer exists are still removed from the bin but are left out of the
        // list passed to the view model.
        for (Iterator<ImageFile> it = imageFiles.iterator(); it.hasNext(); ) {
            if (!FileUtil.isFileExists(it.next().getPath()))
                it.remove();
        }

        adapter.notifyDataSetChanged();
        viewModel.getImageList().setValue(imageFiles);
        selectedItems.clear();
        updateActionButtons(0);
        updateSubTitle(recycleItems.size());
        setEmptyState(CollectionUtils.isNullOrEmpty(recycleItems));
    }

    public void dismissDialog() {
        if (dialogView != null) {
            dialogView.dismiss();
        }
    }

    /**
     * Selection state is read from the outer selectedItems instead of being kept in the holder, so
     * a recycled holder shows the right mask when it is rebound.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;
        public ImageView selectTipIcon;
        public RecycleItem item;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.recycle_view_holder_image);
            selectTipIcon = itemView.findViewById(R.id.select_tip_icon);
            itemView.setOnClickListener(this);
        }

        public void bindItem(RecycleItem item) {
            this.item = item;

            // contains relies on RecycleItem equality, and onClick uses the same check to toggle
            // the selection.
            if (selectedItems.contains(item)) {
                selectTipIcon.setBackgroundResource(R.drawable.selected_mask);
            } else {
                selectTipIcon.setBackgroundResource(R.drawable.un_selected_mask);
            }

            // Glide first shows a thumbnail at 20% of the full size, then the center-cropped
            // image, with a placeholder until either is ready.
            Glide.with(getContext())
                    .load(new File(this.item.getPath()))
                    .centerCrop()
                    .thumbnail(0.2f)
                    .placeholder(R.drawable.common_placeholder_icon)
                    .listener(new RecycleThumbnailListener(this))
                    .into(imageView);
        }

        @Override
        public void onClick(View view) {
            // Tapping toggles the item in selectedItems and sets the mask right away, without a
            // full adapter refresh; the button texts then follow the new selection count.
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
                selectTipIcon.setBackgroundResource(R.drawable.un_selected_mask);
            } else {
                selectedItems.add(item);
                selectTipIcon.setBackgroundResource(R.drawable.selected_mask);
            }
            updateActionButtons(selectedItems.size());
        }
    }

    private class RecycleBinAdapter extends RecyclerView.Adapter<PhotoViewHolder> {
        @Override
        public PhotoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_recycle_image_view_holder, viewGroup, false);
            return new PhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PhotoViewHolder photoViewHolder, int position) {
            photoViewHolder.bindItem(recycleItems.get(position));
        }

        @Override
        public int getItemCount() {
            if (recycleItems != null)
                return recycleItems.size();
            return 0;
        }
    }

    /**
     * Uses the selection count, falling back to the total item count, and does nothing when both
     * are zero.
     */
    public final void showDeleteDialog() {
        if (dialogView == null) {
            dialogView = (DialogView) LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_view, null);
        }
        int deleteCount = selectedItems.size();
        if (deleteCount == 0 && recycleItems != null) {
            deleteCount = recycleItems.size();
        }
        if (deleteCount == 0) {
            return;
        }

        // resetIfExpired is called before canDelete is checked against the count. When canDelete
        // is true the share dialog opens; otherwise the confirm dialog is set up.
        DeleteQuotaManager.getInstance().resetIfExpired();
        if (DeleteQuotaManager.getInstance().canDelete(deleteCount)) {
            ShareWeChatDialog dialog = new ShareWeChatDialog(getContext());
            Analytics.logEvent("out_of_stock");
            dialog.setShareSource("out_of_stock");
            dialog.show();
        } else {
            dialogView.setTitleText(getContext().getResources().getString(R.string.confirm_delete_photos, deleteCount));
            dialogView.setContent(getContext().getResources().getString(R.string.delete_photos_tip));
            dialogView.setConfirmText("删除");
            // The listeners are replaced on every call because the same DialogView instance is
            // also used by showRecoverDialog.
            dialogView.setConfirmListener(new RecycleBinDeleteConfirmListener(this, deleteCount));
            dialogView.setCancelListener(new RecycleBinCancelClickListener(this));
            Analytics.logDeleteDialogShow();
            dialogView.show((Activity) getContext());
        }

    }

    /**
     * Same count fallback and zero-count early return as showDeleteDialog, with no quota check
     * before the confirm dialog is shown.
     */
    public final void showRecoverDialog() {
        if (dialogView == null) {
            dialogView = (DialogView) LayoutInflater.from(getContext()).inflate(R.layout.layout_dialog_view, null);
        }
        int recoverCount = 0;
        if (selectedItems != null) {
            recoverCount = selectedItems.size();
        }
        if (recoverCount == 0 && recycleItems != null) {
            recoverCount = recycleItems.size();
        }
        if (recoverCount == 0) {
            return;
        }
        dialogView.setTitleText(getContext().getResources().getString(R.string.confirm_recover_photos, recoverCount));
        dialogView.setContent(getContext().getResources().getString(R.string.recover_tip_content));
        dialogView.setConfirmText("恢复");
        dialogView.setConfirmListener(new RecycleBinRecoverConfirmListener(this, recoverCount));
        dialogView.setCancelListener(new RecycleBinRecoverCancelListener(this));
        Analytics.logRecoverDialogShow();
        dialogView.show((Activity) getContext());
    }


    /**
     * Refreshes the share button's selected look from the share limit, matching the setup in
     * onFinishInflate, and only when the quota feature is on.
     */
    public void onShareComplete() {
        Logger.debug("onShareComplete", "============= ");
        if (DeleteQuotaManager.getInstance().isFeatureEnabled()) {
            shareButton.setSelected(DeleteQuotaManager.getInstance().isShareLimitReached());
        }
    }

    /**
     * Scales playback by the music stream's volume ratio; e.g. volume 6 of a maximum 15 gives 0.4
     * for both channels.
     */
    public final void playSound() {

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // Get the current volume
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = actualVolume / maxVolume;

        Logger.debug("Sound", "playSound, volume: " + volume);

        // Play the sound with the correct volume
        soundPool.play(soundId, volume, volume, 1, 0, 1f);
    }

    public boolean isDialogShowing() {
        return dialogView != null && dialogView.isShowing();
    }


    /**
     * Handles clicks from the back, delete, recover and share buttons and also from the root and
     * the bottom container; only the back, delete and recover branches set an action to log.
     */
    @Override
    public void onClick(View v) {
        String action = null;

        if (v.getId() == R.id.recycle_bin_back_btn) {
            action = "exit";

            if (viewModel != null) {
                // The clicked view itself is posted to the view model's event so an observer can
                // react to the exit.
                viewModel.getEvent().setValue(v);
            }
        } else if (v.getId() == R.id.recycle_bin_delete_all) {
            showDeleteDialog();
            action = "delete_all";
            // The action name is chosen after showDeleteDialog returns, from whether anything is
            // selected; the dialog has not been confirmed at this point.
            if (selectedItems.size() > 0) {
                action = "delete_selected";
            }
        } else if (v.getId() == R.id.recycle_bin_recover_all) {
            showRecoverDialog();
            action = "recovery_all";
            if (selectedItems.size() > 0) {
                action = "recovery_selected";
            }
        } else if (v.getId() == R.id.bottom_action_container) {
        } else if (v.getId() == R.id.share_to_we_chat_btn) {
            ShareWeChatDialog dialog = new ShareWeChatDialog(getContext());
            Analytics.logEvent("share_reminder_click");
            dialog.setShareSource("share_reminder_click");
            dialog.show();

            // Logs "black" once the share count reaches 3 or more, otherwise "red".
            Analytics.logEventWithValue("share_reminder", DeleteQuotaManager.getInstance().getShareCount() >= 3 ? "black" : "red");
        }
        if (action != null) {
            Analytics.logAction(action);
        }
    }

    /**
     * Binds the child views and wires every click to this view's onClick.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Registering the root and the bottom container as click targets makes them clickable, so
        // taps on them are consumed by this view.
        setOnClickListener(this);

        emptyView = findViewById(R.id.empty_container);
        emptyView.setEmptyTipIcon(R.drawable.recycle_bin_empty);
        emptyView.setEmptyTip2Text(R.string.recycle_bin_empty_tip);
        emptyView.setVisibility(GONE);
        subTitleView = findViewById(R.id.recycle_sub_title);
        backButton = findViewById(R.id.recycle_bin_back_btn);
        backButton.setOnClickListener(this);
        deleteAllButton = findViewById(R.id.recycle_bin_delete_all);
        deleteAllButton.setOnClickListener(this);
        recoverAllButton = findViewById(R.id.recycle_bin_recover_all);
        recoverAllButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycle_bin_recycler_view);
        bottomActionContainer = findViewById(R.id.bottom_action_container);
        bottomActionContainer.setOnClickListener(this);

        layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        // The 3dp spacing is converted to pixels for the four-column grid set up just above.
        recyclerView.addItemDecoration(new GridSpacingDecoration(DipPixelUtil.dipToPx(3.0f), 4, 2));
        adapter = new RecycleBinAdapter();
        recyclerView.setAdapter(adapter);
        // The cast requires the hosting context to be a FragmentActivity, and the view model is
        // shared with anything else that uses the same activity.
        viewModel = ViewModelProviders.of((FragmentActivity) getContext()).get(PhotoViewModel.class);

        // The pool plays at most one stream at a time on the system stream, and it is created only
        // here, so after onDetachedFromWindow releases it the field stays null for this instance.
        if (soundPool == null) {
            soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
            soundId = soundPool.load(getContext(), R.raw.ding, 1);
        }

        shareButton = findViewById(R.id.share_to_we_chat_btn);
        shareButton.setOnClickListener(this);

        // The share button is shown only when the quota feature is on, and its selected state
        // marks whether the share limit has been reached.
        if (DeleteQuotaManager.getInstance().isFeatureEnabled()) {
            shareButton.setVisibility(VISIBLE);
            shareButton.setSelected(DeleteQuotaManager.getInstance().isShareLimitReached());
        } else {
            shareButton.setVisibility(GONE);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // showRecycleBin detaches and re-adds this view, so the pool is released only once the
        // screen itself is destroyed.
        if (soundPool != null && ((Activity) getContext()).isDestroyed()) {
            soundPool.release();
            soundPool = null;
        }
    }
}
