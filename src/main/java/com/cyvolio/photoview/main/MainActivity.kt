/*
 * Runs the main photo browser: a pager of full photos with a horizontal thumbnail gallery,
 * slide-up to move a photo to the recycle bin, slide-down to an all-photos grid, pinch scaling and
 * a full-screen mode. Two HackyViewPagers take turns: currentViewPager is the one the user swipes,
 * and getBackViewPager returns the other, which is kept on a neighbouring page so it can show
 * behind the current one during a slide and take over after a delete or undo. imageList is the
 * list that both pager adapters, the gallery and the all-photos view display, and each insertion
 * or removal here is pushed to those views by hand. Page moves and deletions go onto a stack of
 * OperateItem entries that popStack replays for undo. PhotoViewModel LiveData, subscribed from
 * onCreate through subscriptEvent, drives loading and position sync, and animation frames are
 * handled by listener classes that call back into the public methods here.
 */
package com.cyvolio.photoview.main

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.webkit.URLUtil
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.cyvolio.photoview.R
import com.cyvolio.photoview.base.BaseActivity
import app.photo.model.ImageFile
import app.photo.model.ImageGroup
import app.prefs.GlobalPrefs
import app.ui2.GuideMaskView
import app.ui2.ToastUtils
import com.cyvolio.photoview.common.widget.EmptyView
import app.config.GlobalConfig
import app.gallery.GalleryAdapter
import app.gallery.GallerySnapHelper
import app.gallery.GallerySpacingDecoration
import app.gallery.ui.ActivityAnimatorListener
import app.gallery.ui.DeleteAnimEndListener
import app.gallery.ui.ActivityFadeAnimatorListener
import app.gallery.ui.ActivityUpdateRunnable
import app.gallery.ui.AllPhotoCloseObserver
import app.gallery.ui.ControlsFadeListener
import app.gallery.ui.DismissBackLastPhotoPopRunnable
import app.gallery.ui.DismissClickListener
import app.gallery.ui.DrawableLoadObserver
import app.gallery.ui.FullScreenEnterListener
import app.gallery.ui.FullScreenExitListener
import app.gallery.ui.GalleryScrollListener
import app.gallery.ui.GalleryTransitionListener
import app.gallery.ui.ImageListObserver
import app.gallery.ui.ImagePagerAdapter
import app.gallery.ui.ImageScaleListener
import app.gallery.ui.ImageSelectObserver
import app.gallery.ui.ImageStateObserver
import app.gallery.ui.IndexObserver
import app.gallery.ui.LottieClickListener
import app.gallery.ui.MainActivityAnimatorListener
import app.gallery.ui.MainActivityLayoutListener
import app.gallery.ui.MainFinishAnimatorListener
import app.gallery.ui.MainLauncher
import app.gallery.ui.NoOpClickListener
import app.gallery.ui.PathsObserver
import app.gallery.ui.PendingActionAnimatorListener
import app.gallery.ui.PhotoFadeAnimatorListener
import app.gallery.ui.PhotoViewModel
import app.gallery.ui.PositionObserver
import app.gallery.ui.RecoveredImagesObserver
import app.gallery.ui.RecycleBinAnimationListener
import app.gallery.ui.RefreshObserver
import app.gallery.ui.ReloadObserver
import app.gallery.ui.ResetAnimatingRunnable
import app.gallery.ui.RestoreLayoutAnimatorListener
import app.gallery.ui.ScrollToImageClickListener
import app.gallery.ui.ShowAllPhotoRunnable
import app.gallery.ui.ShowNotifPermissionRunnable
import app.gallery.ui.SlideUpAnimListener
import app.gallery.ui.TryShowMainOperateRunnable
import app.gallery.ui.UndoAnimListener
import app.gallery.GalleryViewHolder
import com.cyvolio.photoview.main.allPhotos.AllPhotoView
import com.cyvolio.photoview.main.operate.OperateViewContain
import app.photo.recyclebin.DeleteQuotaManager
import app.photo.recyclebin.RecycleBinManager
import com.cyvolio.photoview.main.recyclebin.RecycleBinView
import app.photo.recyclebin.RecycleItem
import com.cyvolio.photoview.main.widget.SlideUpLayout
import app.notification.NotificationUtils
import app.permission.PermissionManager
import com.cyvolio.photoview.photoview.HackyViewPager
import com.cyvolio.photoview.praise.PraiseDialog
import app.analytics.Analytics
import com.cyvolio.photoview.setting.SettingActivity
import com.cyvolio.photoview.util.BitmapUtil
import app.util.CollectionUtils
import app.util.DateUtil
import app.util.DipPixelUtil
import app.util.FileUtil
import app.util.Logger
import app.util.NotificationSettingUtil
import app.util.ScreenUtil
import app.util.StatusBarUtil
import app.util.ViewUtils
import com.cyvolio.photoview.protocol.XLProtocolActivity
import java.util.ArrayDeque
import java.util.Date
import java.util.Objects
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves as the page-change listener of whichever pager is current, and as the SlideUpLayout
 * callback that reports vertical slide progress and release and asks whether a slide may start.
 * Clicks on the title, bin icon, undo button, settings button and empty-view button all arrive in
 * onClick.
 */
class MainActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener,
    SlideUpLayout.SlideUpCallback {
    /**
     * 需要获取权限
     */
    fun requestStoragePermission() {
        // The action label starts as "banned" and is reported at the end even when no request is
        // made, for example below API 23 or when the permission is already held.
        var permissionAction = "banned"
        // The request runs only on API 23 and above, only while storage permission is missing, and
        // only when the permission manager's own dialog is not already showing, so repeated taps
        // do not stack dialogs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !PermissionManager.hasStoragePermission(this) && !permissionManager.isDialogShowing()
        ) {
            // When the rationale check is true the runtime request is made again; when it is false
            // the user is sent to the app settings screen instead.
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionAction = "allowed"
                // 最近一次请求时询问，没有不再提示
                permissionManager.requestMissingPermissions()
            } else {
                // 不是首次请求，且用户勾选不再提示
                // 跳转设置界面打开授权
                jumpToPermissionSetting()
            }
        }
        Analytics.reportEmptyClick(permissionAction, "authorize")
    }

    /**
     * 未能获取权限
     */
    fun showNoPermissionEmpty() {
        // Sets up the empty view for the no-permission state: icon, first tip line, an action
        // button that onClick routes to requestStoragePermission, and a second tip chosen below.
        emptyView.visibility = View.VISIBLE
        val noPermissionDrawable = resources.getDrawable(R.drawable.no_permission)
        emptyView.setEmptyDrawable(noPermissionDrawable)
        emptyView.setTipTip1Visible(true)
        emptyView.setEmptyTip1Text(R.string.can_not_display_photos)
        emptyView.setEmptyActionBtnVisible(true)
        // no_permission_tip_2 is kept below API 23 or when the rationale check is false;
        // no_permission_tip replaces it only when the runtime dialog can still be asked for.
        var emptyTipTextRes = R.string.no_permission_tip_2
        var permissionAction = "banned"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                emptyTipTextRes = R.string.no_permission_tip
                // 引导用户手动授权，权限请求页面
                permissionAction = "allowed"
            }
        }
        emptyView.setEmptyTip2Text(emptyTipTextRes)
        emptyView.setActionListener(this)
        Logger.d("checkEmpty", "  shwoNoPermissionEmpty   ")
        // The margins are zeroed because checkEmpty gives the same view a top margin equal to the
        // title bar height.
        val lParams = emptyView.layoutParams as ViewGroup.MarginLayoutParams
        lParams.setMargins(0, 0, 0, 0)
        Analytics.reportNoPermissionShow(permissionAction)
    }

    fun showRecycleBin() {
        // Nothing is shown while recycleBinView has not been set.
        if (this.recycleBinView == null) {
            return
        }
        val view = this.recycleBinView!!
        // The bin view is detached and re-added to slideLayout so it becomes the last child and
        // draws above the pagers.
        ViewUtils.removeFromParent(view)
        slideLayout.addView(this.recycleBinView)
        animateRecycleBin(true)
        // The operate view is hidden while the bin covers the screen.
        hideOperateView(true)
        Analytics.reportRecycleBinShow(RecycleBinManager.getInstance().items.size)
    }

    override fun isInPhotoArea(x: Int, y: Int): Boolean {
        // The status bar height is subtracted from y before it is compared with the pager's top
        // and bottom; x is compared unchanged. All four bounds are exclusive, so a touch exactly
        // on an edge counts as outside the photo.
        val relScrollY = y - statusBarHeight
        Logger.d("SlideUpLayout", "x $x , y $y" +
                "   View: top ${currentViewPager.top} bottom ${currentViewPager.bottom}  left ${currentViewPager.left} right ${currentViewPager.right}  ")
        return relScrollY > currentViewPager.top && relScrollY < currentViewPager.bottom
                && x > currentViewPager.left && x < currentViewPager.right
    }

    fun onAnimContainerClick() {
    }

    override fun onPageSelected(position: Int) {
        // needReportSlide arms the single slide report that onPageScrollStateChanged sends on the
        // next state change, and lastOffsetPixels is cleared so the next swipe's direction is
        // measured from zero.
        needReportSlide = true
        lastOffsetPixels = 0
        // 1. 提前加载当前Index值，把原有的图片移除
        if (imageList.size == 1) {
            isUserScroll = false
            return
        }
        updateSubTitle()
        makeBackViewPagerShowNext()
        // The image being left, not the new one, is pushed as a position-only undo entry, so undo
        // pages back to it. Code that moves the pager itself sets ignoreNextPageRecord to skip
        // exactly one such push.
        if (!ignoreNextPageRecord) {
            lastSelectedImage?.apply {
                pushOperate(this, null)
            }
        } else {
            ignoreNextPageRecord = false
        }
        lastSelectedImage = imageList[position]
        val model = viewModel
        // The position event is only emitted for user-driven changes. Code that moves the pager itself
        // sets isUserScroll beforehand when it wants the event.
        if (model != null && isUserScroll) {
            model.getPosition()?.postValue(position)
        }
        isUserScroll = false
        // Every page change stores the current image's path so restoreLastPosition can use it on
        // the next launch.
        saveLastExitCurrentPhoto()
    }

    /**
     * 滑动释放事件.
     */
    override fun onSlideEnd() {
        // Called when the finger lifts after a vertical slide. slideOffset holds the last value
        // from updateSlideUpOffset: negative for upward, positive for downward.
        Logger.d("slideAction", "slide End  " + slideOffset)
        // Set so that page selections made while handling the release post their position event in
        // onPageSelected.
        isUserScroll = true
        // Any upward release starts the fly-to-bin animation; whether it actually deletes is
        // decided inside animateSlideUpToRecycleBin by the 0.2 threshold.
        if (slideOffset < 0) {
            animateSlideUpToRecycleBin()
            val view = allPhotoView ?: return
            view.visibility = View.GONE
        } else if (slideOffset > 0) {
            getBackViewPager().visibility = View.GONE
            resetViewTransform(getBackViewPager())
            resetViewTransform(currentViewPager)
            onSlideDownEnd()
        } else if (slideOffset == 0f) {
            allPhotoView?.visibility = View.GONE
            resetViewTransform(currentViewPager)
            getBackViewPager().visibility = View.GONE
        }
    }

    /**
     * 更新滑动过程中的动画.
     */
    override fun updateSlideUpOffset(offset: Float, direction: Float) {
        // slideOffset keeps the raw signed value, which may exceed 1 in magnitude; only
        // slideOffsetX, the horizontal factor, is clamped to the range -1 to 1.
        slideOffset = offset
        slideOffsetX = direction
        if (slideOffsetX > 1) {
            slideOffsetX = 1f
        } else if (slideOffsetX < -1) {
            slideOffsetX = -1f
        }
        // progress is the offset's magnitude capped at 1, e.g. offset -1.4 gives 1 and offset -0.3
        // gives 0.3.
        var progress = Math.abs(offset)
        if (progress > 1f) {
            progress = 1f
        }
        Logger.d("slideAction", "updateSlideUpOffset " + slideOffset)
        // Downward and zero offsets leave both pagers untransformed and the back pager hidden, so
        // nothing follows the finger in that direction.
        if (offset >= 0) {
            updateSlideDownOffset(offset)
            resetViewTransform(currentViewPager)
            resetViewTransform(getBackViewPager())
            getBackViewPager().visibility = View.GONE
        } else if (offset != 0f) {
            // 向上滑动
            updateSlideUpScale(progress, slideOffsetX)
            // During an upward slide only the pagers move; the animation container and the
            // all-photos view are kept untransformed.
            resetViewTransform(aniContainer)
            if (allPhotoView != null) resetViewTransform(allPhotoView!!)
        } else {
            resetViewTransform(currentViewPager)
            getBackViewPager().visibility = View.GONE
        }
    }

    /**
     * 撤销上一次操作：恢复位置或从回收站取回图片
     */
    fun popStack() {
        // Entries are pushed and popped at the head of the ArrayDeque, so the most recent
        // operation is undone first.
        if (stack.isNotEmpty()) {
            val item = stack.pop()
            // An entry without a recycle item is a position record: undo pages back to its image
            // if it is still in imageList. When indexOf returns -1 the entry is consumed and
            // nothing moves.
            if (item.recyclePhoto == null) {
                val index = imageList.indexOf(item.imageFile)
                Logger.d("Operate", " popStack  index: $index  currentIndex:${currentViewPager.currentItem}  ")
                if (index >= 0) {
                    // ignoreNextPageRecord keeps onPageSelected from pushing the page being left,
                    // so an undo does not create a new undo entry; isUserScroll makes the move
                    // post its position event.
                    ignoreNextPageRecord = true
                    isUserScroll = true
                    currentViewPager.currentItem = index
                }
            } else {
                val photo = item.recyclePhoto
                photo?.apply {
                    val image = item.imageFile
                    // An entry with a recycle item is an undone delete: the image is reinserted by
                    // date, and the back pager is re-added last in the container so it draws on
                    // top while pointing at the restored image during the fly-back animation.
                    insertImage(image)
                    allPhotoView?.notifyAdapter()
                    val backPager = getBackViewPager()
                    ViewUtils.removeFromParent(backPager)
                    viewPagerContainer.addView(backPager)

                    // Only the back pager gets the new list here; the other pager receives it in
                    // onUndoAnimEnd after the two swap roles.
                    if (backPager.adapter != null) {
                        (backPager.adapter as ImagePagerAdapter).setImages(imageList)
                    }
                    backPager.currentItem = imageList.indexOf(image)
                    updateSubTitle()
                    playUndoAnim(photo)
                    // The item is removed from RecycleBinManager only after the animation is
                    // started with it. onUndoAnimEnd later also removes it from recycleBinView.
                    RecycleBinManager.getInstance().removeItem(photo)
                    updateRecycleBinCount()
                }
            }
            // The undo button is disabled once the last entry has been consumed.
            if (stack.isEmpty()) {
                setUndoEnable(false)
            }
        }
    }

    companion object {
        val TAG: String = MainActivity::class.java.simpleName
    }

    /**
     * Inflated from allPhotoViewStub by inflateAllPhotoView, so it stays null until the all-photos
     * view is first needed and callers guard it.
     */
    var allPhotoView: AllPhotoView? = null
    lateinit var aniContainer: View
    lateinit var titleContainer: View
    lateinit var bottomContainer: View
    lateinit var emptyView: EmptyView
    lateinit var statusBarView: View
    lateinit var middleTitlePart: View
    /**
     * Two pager adapters built in initViews with the view model and the gallery;
     * removeCurrentPhoto pushes the updated imageList to both.
     */
    var viewPagerAdapter: ImagePagerAdapter? = null
    var viewPagerAdapter2: ImagePagerAdapter? = null

    /**
     * The image shown before the current page change; onPageSelected pushes it as a position undo
     * entry when the page changes.
     */
    var lastSelectedImage: ImageFile? = null
    lateinit var recycleBinIconContainer: View
    lateinit var settingIconBtn: View
    /**
     * Time of the last back press that showed the exit toast; a second press within 2500 ms exits.
     */
    var lastBackPressTime = 0L
    /**
     * Overlay used while pinching: it takes the photo's drawable and is scaled and moved while
     * both pagers are transparent.
     */
    lateinit var scaleImage: ImageView
    var deleteGuideView: DeleteGuideView? = null
    /**
     * Status bar height in pixels, measured on API 21 and above; it stays 0 otherwise, so
     * isInPhotoArea then subtracts nothing.
     */
    var statusBarHeight = 0
    /**
     * Previous positionOffsetPixels from onPageScrolled, compared with the next value to tell the
     * swipe direction.
     */
    var lastOffsetPixels = 0
    /**
     * True while the next page change should post the view model's position event; set by
     * dragging, undo and jumps, and cleared after each onPageSelected and when scrolling goes
     * idle.
     */
    var isUserScroll = false
    var needReportSlide = false
    /**
     * 1 when the pixel offset last grew, -1 when it shrank; read once per swipe for the left or
     * right analytics report.
     */
    var slideDirection = 1
    /**
     * Last ViewPager scroll state; canSlide refuses a vertical slide unless it is idle.
     */
    var scrollState = 0
    val permissionManager = PermissionManager(this)

    /**
     * Built on first use by showBackLastPhotoPop and reused; dismissBackLastPhotoPop sets it to
     * null after dismissing, so the next show builds a new window.
     */
    var backLastPhotoPop: PopupWindow? = null

    var viewModel: PhotoViewModel? = null
    var imageGroups: List<ImageGroup<ImageFile>>? = null
    lateinit var viewPager: HackyViewPager
    lateinit var viewPager2: HackyViewPager
    /**
     * Whichever of viewPager and viewPager2 is in front and registered for this activity's page
     * callbacks; switchToBackViewPager and onUndoAnimEnd swap it.
     */
    lateinit var currentViewPager: HackyViewPager
    lateinit var backgroundView: View
    lateinit var recycleBinIcon: ImageView
    var recycledPhotoNumView: TextView? = null
    var galleryView: RecyclerView? = null
    var galleryAdapter: GalleryAdapter? = null
    var gallerySnapHelper: GallerySnapHelper? = null
    /**
     * Looked up from the layout in animateRecycleBin.
     */
    var recycleBinView: RecycleBinView? = null
    lateinit var slideLayout: SlideUpLayout
    lateinit var viewPagerContainer: ConstraintLayout
    /**
     * While true, back presses, undo, full-screen changes, pinch handling and vertical slides are
     * all ignored.
     */
    var isBlocked = false
    lateinit var titleView: TextView
    lateinit var subTitleView: TextView
    lateinit var undoOperateBtn: TextView
    lateinit var allPhotoViewStub: ViewStub
    /**
     * Main-thread handler for the delayed runnables posted here: operate view, notification
     * prompt, popup dismissal and the all-photos transition.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * Last signed slide progress reported by SlideUpLayout, read again on release.
     */
    var slideOffset = 0f
    var slideOffsetX = 0f

    /**
     * Album list observer, registered in subscriptEvent.
     */
    val imageGroupObserver: Observer<List<ImageGroup<ImageFile>>> = ImageListObserver(this)

    /**
     * Set in showAllPhotos; while it is true, back presses, bin and undo clicks and further
     * showAllPhotos calls are ignored.
     */
    var isAllPhotoAnimating = false
    var isFullScreen = false
    /**
     * View returned by OperateViewContain.show; hideOperateView toggles its visibility.
     */
    var operateView: View? = null
    /**
     * Completed deletions in this activity instance, compared with the praise dialog threshold.
     */
    var deleteCount = 0
    var isAllPhotoShowing = false
    /**
     * isLoadStarted makes observeData run at most once; isLoading keeps onStoragePermissionGranted
     * from calling checkEmpty while it is true.
     */
    var isLoadStarted = false
    var isLoading = false

    /**
     * One-shot flag: the next onPageSelected skips pushing a position entry and clears it.
     */
    var ignoreNextPageRecord = false
    /**
     * Undo stack, used last-in first-out through push and pop at its head.
     */
    var stack = ArrayDeque<OperateItem>()

    /**
     * Undo entry: a null recyclePhoto means page back to imageFile; a non-null one means restore
     * imageFile from the recycle bin.
     */
    inner class OperateItem(val imageFile: ImageFile) {
        var recyclePhoto: RecycleItem? = null
    }

    fun processNotificationClickJump() {
        // The extra is parsed as JSON, and its "open_url" opens the protocol page only when
        // URLUtil accepts it as an http or https URL; anything else is ignored.
        val extra = intent.getStringExtra("launch_key_extra")
        Logger.d("processNotificationClickJump", extra)
        if (extra != null) {
            val json = JSONObject(extra)
            val jumpUrl = json.optString("open_url", "")
            if (URLUtil.isNetworkUrl(jumpUrl)) {
                XLProtocolActivity.companion.start(this, "push", jumpUrl, "")
            }
        }
    }

    fun scrollGalleryTo(i: Int, scroll: Boolean) {
        // The gallery's previous selection and the target go to the snap helper, whose result is
        // only logged; the adapter selection is updated either way.
        val lastCurrent = galleryAdapter?.selected!!
        Logger.d(TAG, "subscribe notify gallery scroll to pos: $i, last pos: $lastCurrent")
        val result = gallerySnapHelper?.scrollIfValid(i, lastCurrent)
        Logger.d(TAG, "subscribe notify gallery scroll to pos, result: $result")
        galleryAdapter?.selectItem(i, scroll)
    }

    fun scrollViewPagerTo(i: Int) {
        Logger.d(TAG, "subscribe notify view pager scroll to pos: $i, currentItem: ${currentViewPager.currentItem}")
        // When the pager already shows position i no page change will fire, so the gallery
        // selection is set directly and the big photo is given the thumbnail drawable already
        // loaded in that gallery cell, if the cell is laid out.
        if (i == currentViewPager.currentItem) {
            galleryAdapter?.selectPosition(i)
            // 用画廊中已加载的图片更新大图
            val layoutMgr = galleryView?.layoutManager
            val targetCV = layoutMgr?.findViewByPosition(i)
            if (targetCV != null) {

                // getPhotoView may return null when that page has no view yet, in which case the
                // big photo is left alone.
                val vh = galleryView?.getChildViewHolder(targetCV) as GalleryViewHolder
                val drawable = vh.photoView.drawable
                val adapter = currentViewPager.adapter as ImagePagerAdapter
                val targetPhotoView = adapter.getPhotoView(i)
                if (targetPhotoView != null) {
                    targetPhotoView.setImageDrawable(drawable)
                }
            }
        } else {
            // 不能设置换页滑动，否则更新没完成。
            currentViewPager.setCurrentItem(i, false)
            // After the jump the back pager is pointed at the neighbour of the new page.
            makeBackViewPagerShowNext()
        }
    }

    fun notifyRecycleBinChanged() {
        recycleBinView?.onShareComplete()
    }

    fun onAllPhotoShown() {
        // End state of the all-photos transition: the pager's transforms are cleared and controls
        // made opaque so the way back starts from a clean layout, and aniContainer is hidden
        // behind the grid.
        isAllPhotoShowing = true
        resetViewTransform(currentViewPager)
        resetViewTransform(allPhotoView!!)
        aniContainer.visibility = View.GONE
        titleContainer.alpha = 1f
        bottomContainer.alpha = 1f
        backgroundView.alpha = 1f
        currentViewPager.translationX = 0f
        currentViewPager.translationY = 0f
        currentViewPager.scaleY = 1f
        currentViewPager.scaleX = 1f
    }

    fun onSlideDownEnd() {
        // 0.2 is the threshold, e.g. an offset of 0.15 snaps back and 0.25 opens all photos.
        if (Math.abs(slideOffset) >= 0.2f) {
            showAllPhotos()
            Analytics.reportAllPhotoEnter("slide_down")
        }
    }

    /**
     * 上滑释放后，图片移向回收站的动画.
     */
    fun animateSlideUpToRecycleBin() {
        // The back pager is captured now because getBackViewPager returns the other one once
        // onDeleteAnimEnd swaps the pagers.
        val backPager = getBackViewPager()
        var hasEffect = false
        // Same 0.2 threshold as sliding down: hasEffect true means the release counts as a delete,
        // the bin icon pulses and DeleteAnimEndListener is told to delete.
        if (Math.abs(slideOffset) >= 0.2f) {
            hasEffect = true
            playRecycleBinIconAnim()
        }
        // Flight start point: x places the bin icon's width at the pager's horizontal centre, y is
        // minus half of pager height plus top. With width 1080, icon 96, height 1600 and top 200
        // this gives startX 492 and startY -900.
        val startX = (currentViewPager.width - recycleBinIcon.width) / 2.0f
        val startY = -(currentViewPager.height + currentViewPager.top) / 2.0f
        // The value runs from 0 to 1 over 240 ms; each frame is handled by SlideUpAnimListener.
        val animate = ObjectAnimator.ofFloat(0.0f, 1f)
        animate.duration = 240
        animate.addUpdateListener(SlideUpAnimListener(this, hasEffect, startX, startY, backPager))
        animate.addListener(DeleteAnimEndListener(this, hasEffect))
        animate.start()
    }

    /**
     * 双指缩放图片时的变化
     *
     * @param scale 倍数
     */
    fun onPhotoScale(scale: Float, x: Float, y: Float, view: ImageView) {
        // Pinching is ignored while blocked or in full screen.
        if (isBlocked) {
            return
        }
        if (isFullScreen) {
            // 全屏不显示
            return
        }
        // Paging is turned off while scaling so the gesture is not taken as a swipe;
        // recoverPhotoTouch turns it back on.
        currentViewPager.setCanScroll(false)
        hideOperateView(true)
        // initY is the animation container's height relative to the pager's, e.g. 1800 over 1600
        // gives 1.125; the control fade below is measured against it.
        val maxOffsetY = aniContainer.height * 1.0f
        val initY = maxOffsetY / currentViewPager.height
        // First scale event of a gesture: the overlay takes the photo's drawable and both pagers
        // go transparent, so only the overlay is seen.
        if (scaleImage.visibility == View.GONE) {
            scaleImage.visibility = View.VISIBLE
            scaleImage.setImageDrawable(view.drawable)
            viewPager.alpha = 0f
            viewPager2.alpha = 0f
        }
        // Scale accumulates by multiplying each event's factor and is floored at 1, so pinching in
        // never shrinks the photo below its size.
        scaleImage.scaleX = scaleImage.scaleX * scale
        if (scaleImage.scaleX < 1) {
            scaleImage.scaleX = 1f
        }
        scaleImage.scaleY = scaleImage.scaleY * scale
        if (scaleImage.scaleY < 1) {
            scaleImage.scaleY = 1f
        }

        // Above scale 1 the controls' alpha is 1 - scaleY / initY, never below 0.5; at exactly 1
        // they stay fully opaque.
        var alpha = 1 - scaleImage.scaleY / initY
        if (scaleImage.scaleY > 1) {
        } else {
            alpha = 1f
        }
        if (alpha < 0.5f) {
            alpha = 0.5f
        }
        Logger.d("onSlideUpAniEnd", " ********** " + scaleImage.scaleY + "    alpha" + alpha + " ")
        bottomContainer.alpha = alpha
        titleContainer.alpha = alpha
        statusBarView.alpha = alpha
    }

    /**
     * viewPager 中的事件，这个时候会反映滑动的动画
     */
    fun onPhotoDrag(distanceX: Float, distanceY: Float, pointCount: Int) {
        if (isFullScreen) {
            return
        }
        // Dragging moves only the overlay, so it is ignored unless a pinch has made the overlay
        // visible.
        if (scaleImage.visibility != View.VISIBLE) {
            return
        }
        Logger.d("onSlideUpAniEnd", " onDrag  ------ $distanceX        $distanceY     pointCount: $pointCount  fullScreen   $isFullScreen")
        val targetInitY = aniContainer.height * 1.0f / currentViewPager.height // y初始值限制
        // The overlay is moved only after it is scaled beyond the container-to-pager height ratio.
        if (scaleImage.scaleY > targetInitY) {
            scaleImage.translationX = scaleImage.translationX + distanceX
            scaleImage.translationY = scaleImage.translationY + distanceY
        }
    }

    /**
     * 缩放结束，将图片还原
     */
    fun onPhotoTouchComplete() {
        if (isBlocked) {
            return
        }
        // Controls hidden by onPhotoScale come back unless in full screen.
        if (!isFullScreen) {
            hideOperateView(false)
        }
        // An overlay at scale 1 needs no animation and is restored at once.
        if (scaleImage.scaleX == 1.0f) {
            recoverPhotoTouch()
            return
        }
        // The overlay's drawable is cast to BitmapDrawable and the bitmap from BitmapUtil is set
        // back on it, then a 150 ms animation runs from the current scale and translation back to
        // 1.
        val drawable = scaleImage.drawable as BitmapDrawable
        val bitmap = BitmapUtil.getBitmap(drawable)
        scaleImage.setImageBitmap(bitmap)
        val start = scaleImage.scaleX
        val startTranslationX = scaleImage.translationX
        val startTranslationY = scaleImage.translationY
        Logger.d("onSlideUpAniEnd", " onPhotoTouchComplete ------ $isFullScreen   $drawable")
        val animator = ObjectAnimator.ofFloat(start, 1f)
        animator.duration = 150
        animator.addUpdateListener(ImageScaleListener(this, start, startTranslationX, startTranslationY))
        animator.addListener(MainActivityLayoutListener(this))
        animator.start()
    }

    fun recoverPhotoTouch() {
        Logger.d("onSlideUpAniEnd", " recoverPhotoTouch ------   ")
        // Undoes everything onPhotoScale changed: hides and clears the overlay, makes pagers and
        // controls opaque, and re-enables paging.
        scaleImage.visibility = View.GONE
        viewPager.alpha = 1f
        viewPager2.alpha = 1f
        bottomContainer.alpha = 1f
        titleContainer.alpha = 1f
        statusBarView.alpha = 1f
        scaleImage.setImageDrawable(null)
        currentViewPager.setCanScroll(true)
    }

    fun onStoragePermissionGranted() {
        // observeData runs at most once, whether from here, through onResume or a permission
        // result, or from subscriptEvent.
        if (!isLoadStarted) {
            isLoading = true
            viewModel?.observeData(this)
            isLoadStarted = true
        }
        // The bars come back unless in full screen, where they stay hidden.
        if (!isFullScreen) {
            titleContainer.visibility = View.VISIBLE
            bottomContainer.visibility = View.VISIBLE
        }
        // checkEmpty is skipped while isLoading is true, so an empty imageList is not shown as "no
        // photos" before loading ends.
        if (!isLoading) {
            checkEmpty()
        }
    }

    fun removeCurrentPhoto() {
        // Deletes the photo at the current pager position: it leaves imageList and the updated
        // list goes to both pager adapters and the all-photos view.
        val currentItem = currentViewPager.currentItem
        val image = imageList[currentItem]
        imageList.remove(image)
        allPhotoView?.notifyAdapter()
        viewPagerAdapter?.setImages(imageList)
        viewPagerAdapter2?.setImages(imageList)

        // Only a file that still exists becomes a recycle item and an undo entry; a missing file
        // is simply dropped from the list.
        if (FileUtil.isFileExists(image.path)) {
            val recyclePhoto = createRecyclePhoto(image)
            pushOperate(image, recyclePhoto)
            recycleBinView?.addItem(recyclePhoto)
            updateRecycleBinCount()
        }
        // The gallery removes the same image object.
        if (galleryAdapter != null) {
            Logger.d(TAG, "gallery adapter slide remove item.")
            galleryAdapter?.removeItem(image)
        }
        // After removal the empty state and subtitle are refreshed, and the one-time guide to the
        // bin entry may appear.
        checkEmpty()
        showRecycleBinEntryGuide()
        Analytics.reportSlideDelete()
    }

    fun saveLastExitCurrentPhoto() {
        // Stores the path at the current pager position under last_exit_current_photo; nothing is
        // written for an empty list.
        if (!CollectionUtils.isEmpty(imageList)) {
            GlobalPrefs.putString("last_exit_current_photo", imageList[currentViewPager.currentItem].path)
        }
    }

    fun saveLastExitFirstPhotoTime() {
        if (!CollectionUtils.isEmpty(imageList)) {
            // Stores the first image's dateTaken; restoreLastPosition treats a later first date on
            // the next launch as new photos having arrived.
            GlobalPrefs.putLong("last_exit_first_photo_time", imageList.first().dateTaken)
        }
    }

    /**
     * 释放全部显示的事件动画
     */
    fun showAllPhotos() {
        // The "back to last photo" popup is closed so it does not float over the grid.
        dismissBackLastPhotoPop()

        // 通知该执行动画为全部的空间
        if (!isAllPhotoAnimating && !imageList.isEmpty()) {
            inflateAllPhotoView()
            val image = imageList[currentViewPager.currentItem]
            allPhotoView?.setVisibility(View.VISIBLE)
            // The grid is scrolled to the current image before it appears, and the transition
            // itself starts 100 ms later in ShowAllPhotoRunnable.
            allPhotoView?.scrollToImage(image)
            isAllPhotoAnimating = true
            hideOperateView(true)
            handler.postDelayed(ShowAllPhotoRunnable(this, image), 100)
        }
    }

    fun playRecycleBinIconAnim() {
        // Scales the bin icon container to 1.2 around its centre over 240 ms, then plays once in
        // reverse: one pulse ending at normal size.
        val anim = ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        anim.duration = 240
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = 1
        recycleBinIconContainer.startAnimation(anim)
    }

    /**
     * Like every observer registered below, these are bound to this activity's lifecycle.
     */
    fun observeImageEvents() {
        val model = viewModel
        model?.getCurrentImage()?.observe(this, AllPhotoCloseObserver(this))
        model?.getSelectedImage()?.observe(this, ImageSelectObserver(this))
    }

    fun observeImageStateEvent() {
        viewModel?.getGalleryItemClick()?.observe(this, ImageStateObserver(this))
    }

    fun observePositionEvent() {
        viewModel?.getGalleryPosition()?.observe(this, PositionObserver(this))
    }

    fun observeIndexEvent() {
        viewModel?.getPosition()?.observe(this, IndexObserver(this))
    }

    fun observeRefreshEvent() {
        viewModel?.getRefresh()?.observe(this, RefreshObserver(this))
    }

    fun observeDrawableLoadEvent() {
        viewModel?.getThumbnail()?.observe(this, DrawableLoadObserver(this))
    }

    fun subscriptEvent() {
        Logger.d("subscriptEvent", "onCreate  subscriptEvent  ")
        // The album and recovered-image observers are registered before loading can start below.
        viewModel?.getAlbums()?.observe(this, imageGroupObserver)
        viewModel?.getImageList()?.observe(this, RecoveredImagesObserver(this))
        // Without permission the bars are hidden and the no-permission view shown; onResume
        // retries once permission has been granted.
        if (PermissionManager.hasStoragePermission(this)) {
            isLoading = true
            viewModel?.observeData(this)
            isLoadStarted = true
        } else {
            titleContainer.visibility = View.GONE
            bottomContainer.visibility = View.GONE
            showNoPermissionEmpty()
        }
        viewModel?.getPaths()?.observe(this, PathsObserver(this))
        viewModel?.getEvent()?.observe(this, ReloadObserver(this))
        observeImageEvents()
        observePositionEvent()
        observeDrawableLoadEvent()
        observeIndexEvent()
        observeImageStateEvent()
        observeRefreshEvent()
    }

    fun updateSlideDownOffset(offset: Float) {
    }

    /**
     * 上滑过程中，显示后面的 viewPager 并缩放当前的 viewPager
     */
    fun updateSlideUpScale(realScale: Float, direction: Float) {
        // realScale is the upward slide progress, 0 to 1.
        val backPager = getBackViewPager()
        backPager.visibility = View.VISIBLE
        // The back pager grows from 0.7 to 1 and fades in with progress, e.g. progress 0.5 gives
        // scale 0.85 and alpha 0.5.
        val rScale = 0.7f + realScale * 0.3f
        Logger.d("SlideUpLayout--", "realScale: $realScale")
        backPager.scaleX = rScale
        backPager.scaleY = rScale
        backPager.alpha = realScale
        // 单张图片的时候不需要显示后面的 viewPager
        if (imageList.size == 1) {
            backPager.visibility = View.INVISIBLE
        } else {
            backPager.visibility = View.VISIBLE
        }

        // The current pager shrinks as 1 minus progress, floored at 0.2, e.g. progress 0.9 gives
        // 0.2 rather than 0.1.
        var currentScale = 1f - realScale
        if (currentScale < 0.2) {
            currentScale = 0.2f
        }
        currentViewPager.scaleX = currentScale
        currentViewPager.scaleY = currentScale
        // Sideways drift is 40% of the width times the clamped direction, e.g. width 1000 and
        // direction -0.5 give -200.
        currentViewPager.translationX = currentViewPager.width * 0.4f * direction
        val shrink = 1 - currentScale
        // This lifts the pager upward as it shrinks. For example, at scale 0.5, height 1000 and
        // top 100, translationY = -0.25*1000 - (200+100)*0.5 = -400. height / 5 is integer
        // division.
        currentViewPager.translationY = -shrink / 2 * currentViewPager.height - (currentViewPager.height / 5 + currentViewPager.top) * shrink
        // The pager tilts up to 15 degrees at full progress.
        currentViewPager.rotation = 15 * realScale
    }

    /**
     * 进入或退出全屏
     */
    fun enterFullScreen(fullScreen: Boolean, withAnim: Boolean) {
        Logger.d("onSlideUpAniEnd", "  enterFullScreen --------- $fullScreen")
        if (isBlocked) {
            return
        }
        this.isFullScreen = fullScreen
        // The view model learns the new state before any views change.
        viewModel?.setFullscreen(fullScreen)
        StatusBarUtil.setFullScreen(fullScreen, this)
        if (fullScreen) { // enter full screen for viewing.
            hideOperateView(true)
            // The slide-up path animates the bars away; the click path hides them at once and sets
            // PhotoViewModel.animating for 200 ms through ResetAnimatingRunnable.
            if (withAnim) { // from slide up
                dismissBackLastPhotoPop()
                getBackViewPager().setPadding(0, 0, 0, 0)
                val lParams = getBackViewPager().layoutParams as ViewGroup.MarginLayoutParams
                lParams.setMargins(0, 0, 0, 0)
                aniEnterFullScreen()
                Analytics.reportEnterFullScreen()
            } else { // from click
                PhotoViewModel.animating = true
                handler.postDelayed(ResetAnimatingRunnable(), 200)
                statusBarView.visibility = View.GONE
                Analytics.reportEnterFullScreen()
                bottomContainer.visibility = View.GONE
                titleContainer.visibility = View.GONE
                // Top padding and bottom margin of both pagers are zeroed so photos fill the
                // screen; restoreNormalLayout puts the dimension values back.
                currentViewPager.setPadding(0, 0, 0, 0)
                var lParams = currentViewPager.layoutParams as ViewGroup.MarginLayoutParams
                lParams.setMargins(0, 0, 0, 0)
                getBackViewPager().setPadding(0, 0, 0, 0)
                lParams = getBackViewPager().layoutParams as ViewGroup.MarginLayoutParams
                lParams.setMargins(0, 0, 0, 0)
            }
        } else {
            // Leaving full screen always animates and brings the operate view back.
            aniExitFullScreen()
            hideOperateView(false)
            Analytics.reportFullScreenAction("exit")
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Direction changes only while the offset is positive and has changed; an equal value
        // keeps the old direction. A growing offset gives 1, reported below as "left".
        if (positionOffsetPixels > 0) {
            if (positionOffsetPixels > lastOffsetPixels) {
                slideDirection = 1
            } else if (positionOffsetPixels < lastOffsetPixels) {
                slideDirection = -1
            }
        }
        lastOffsetPixels = positionOffsetPixels
        Logger.d("onPageScrolled", " viewPager offset : $positionOffsetPixels")
    }

    /**
     * 图片切换监听
     */
    override fun onPageScrollStateChanged(state: Int) {
        Logger.d("onPageScrolled", "page scroll state: $state")
        // Dragging marks the coming page change as user-driven; idle clears the flag and, unless a
        // vertical slide is in progress, keeps the all-photos grid on the current image.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isUserScroll = true
        } else if (state == ViewPager.SCROLL_STATE_IDLE) { //设置停止时则设置为false
            isUserScroll = false
            if (!slideLayout.isSliding()) {
                allPhotoView?.scrollToImage(imageList[currentViewPager.currentItem])
            }
        }
        this.scrollState = state
        // At most one report follows each page selection, since needReportSlide is cleared on
        // every state change. Direction -1 reports "right", any other value "left", under the
        // full-screen or normal event.
        if (needReportSlide) {
            if (slideDirection < 0) { // 向右滑动
                if (this.isFullScreen) {
                    Analytics.reportFullScreenAction("right")
                } else {
                    Analytics.reportSlide("right")
                }
                Logger.d("onPageScrolled", " ******************** reportSlide : right")
            } else { // 向左滑动
                if (this.isFullScreen) {
                    Analytics.reportFullScreenAction("left")
                } else {
                    Analytics.reportSlide("left")
                }
                Logger.d("onPageScrolled", " ******************** reportSlide : left")
            }
        }
        needReportSlide = false
    }

    fun inflateAllPhotoView() {
        // The ViewStub is inflated once; later calls reuse allPhotoView.
        if (allPhotoView == null) {
            allPhotoViewStub.visibility = View.VISIBLE
            allPhotoView = findViewById(R.id.all_photo_root_view)
        }
    }

    /**
     * 切换回来的时候执行动画变化
     *
     * @param photo
     */
    fun onAllPhotoHidden(photo: ImageFile?) {
        // Called on the way back from the grid: the container and grid are untransformed, the grid
        // keeps its scroll on the returned photo, and the operate view may reappear.
        isAllPhotoShowing = false
        resetViewTransform(aniContainer)
        resetViewTransform(allPhotoView!!)
        photo?.apply {
            allPhotoView?.scrollToImage(this)
        }
        hideOperateView(false)
    }

    fun showRecycleBinEntryGuide() {
        // Shown once, marked in prefs as soon as it appears; while the slide-up guide is enabled
        // in config it is skipped without being marked, so it can appear on a later delete.
        if (!GlobalPrefs.getBoolean("main_recyclebin_entry_guide_show")) {
            val configMgr = GlobalConfig.getInstance()
            if (configMgr.baseConfig.isSlideUpGuideOpen()) {
                return
            }
            val contentView =
                LayoutInflater.from(this)
                    .inflate(R.layout.layout_main_recyclebin_entry_guide_show, null)
            // The guide content gets a fixed size of 360 by 640 dp.
            contentView.layoutParams = RelativeLayout.LayoutParams(
                DipPixelUtil.dip2px(360f), DipPixelUtil.dip2px(640f)
            )

            val builder = GuideMaskView.Builder.newInstance(this)
            builder.setTargetView(recycleBinIcon)
            builder.setCustomGuideView(contentView)
            builder.setDirection(GuideMaskView.Direction.BOTTOM)
            builder.setShape(GuideMaskView.Shape.CIRCULAR)
            builder.setBgColor(resources.getColor(R.color.black_opacity_20))
            builder.setOnclickExit(false)
            // The highlight is a circle round the bin icon with half the title bar height as
            // radius, shifted by minus twice 30 dp vertically.
            builder.setRadius(resources.getDimensionPixelSize(R.dimen.title_container_height) / 2)
            builder.setOffset(0, -DipPixelUtil.dip2px(30f) * 2)

            val callback = builder.build()
            callback.show()

            val lottieView = contentView.findViewById<LottieAnimationView>(R.id.guide_lottie)
            lottieView.addAnimatorListener(ActivityFadeAnimatorListener(this))
            lottieView.playAnimation()

            val guideActionBtn = contentView.findViewById<View>(R.id.guide_action_btn)
            // The action button closes the guide through LottieClickListener; tapping the mask
            // itself does not exit because setOnclickExit is false.
            guideActionBtn.setOnClickListener(LottieClickListener(lottieView, callback))

            GlobalPrefs.putBoolean("main_recyclebin_entry_guide_show", true)
        }
    }

    override fun finish() {
        super.finish()
        // MainLauncher.useWebView is set true in onCreate and cleared when the activity finishes.
        MainLauncher.useWebView = false
    }

    fun checkEmpty() {
        // An empty list shows the generic empty icon and tip with no action button, pushed below
        // the title bar by a top margin so the title stays visible; a non-empty list hides the
        // view. The subtitle is refreshed either way.
        if (CollectionUtils.isEmpty(imageList)) {
            emptyView.visibility = View.VISIBLE
            emptyView.setEmptyTipIcon(R.drawable.common_empty)
            emptyView.setEmptyTip2Text(R.string.common_empty_tip)
            emptyView.setEmptyActionBtnVisible(false)
            emptyView.setTipTip1Visible(false)

            val lParams = emptyView.layoutParams as ViewGroup.MarginLayoutParams
            lParams.setMargins(0, resources.getDimensionPixelSize(R.dimen.title_container_height), 0, 0)
            Logger.d("checkEmpty", "------------------")
        } else {
            emptyView.visibility = View.GONE
        }
        updateSubTitle()
    }

    fun undo() {
        if (isBlocked) {
            return
        }
        popStack()
    }

    fun restoreLastPosition() {
        if (!CollectionUtils.isEmpty(imageList)) {
            // If the newest photo is later than the one saved at the last exit, new photos arrived
            // and the last photo is only offered through the popup; otherwise the pager jumps
            // straight to it. E.g. saved 1000 and now 1200 shows the popup, equal values jump.
            val firstExitTime: Long = imageList.first().dateTaken
            val lastExitFirstTime: Long = GlobalPrefs.getLong("last_exit_first_photo_time")
            if (firstExitTime > lastExitFirstTime) { // 有新增图片，则提示返回上次浏览的图片
                val lastPath = GlobalPrefs.getString("last_exit_current_photo")
                if (!TextUtils.isEmpty(lastPath) && FileUtil.isFileExists(lastPath)) {
                    showBackLastPhotoPop(lastPath)
                }
            } else { // 无新增图片。则恢复进入app前的位置
                val lastPath = GlobalPrefs.getString("last_exit_current_photo")
                if (!TextUtils.isEmpty(lastPath) && FileUtil.isFileExists(lastPath)) {
                    var index = 0
                    // Linear scan; return@with stops at the first matching path, and jumpToItem
                    // moves there without an undo entry.
                    with(imageList.iterator()) {
                        forEach {
                            if (lastPath == it.path) {
                                jumpToItem(index)
                                return@with
                            }
                            index++
                        }
                    }
                }
            }
        }
    }

    fun updateRecycleBinCount() {
        val model = RecycleBinManager.getInstance()
        val recycledArray: List<RecycleItem> = model.items
        val num = recycledArray.size
        // Badge: more than 999 shows dots, zero or fewer hides it, otherwise the exact count, e.g.
        // 1000 shows dots and 999 shows "999".
        if (num > 999) {
            recycledPhotoNumView?.visibility = View.VISIBLE
            recycledPhotoNumView?.text = "•••"
        } else if (num <= 0) {
            recycledPhotoNumView?.visibility = View.GONE
        } else {
            recycledPhotoNumView?.visibility = View.VISIBLE
            recycledPhotoNumView?.text = num.toString()
        }
        // The undo button follows whether the stack has entries, not the bin count.
        setUndoEnable(!stack.isEmpty())
    }

    fun tryShowPraiseDialog() {
        // Counted on every call, before the pref check.
        deleteCount++
        if (GlobalPrefs.getBoolean("praise_dialog_show")) {
            // 不再显示
            return
        }
        val configMgr = GlobalConfig.getInstance()
        // Shown only when config enables it and the count reaches DeleteQuotaManager's threshold;
        // the pref flag then stops it for good, and setCancelable(false) means back or an outside
        // tap cannot dismiss it.
        if (configMgr.baseConfig.isPraiseDialogOpen() && deleteCount >= DeleteQuotaManager.getPraiseThreshold()) {
            val praiseDialog = PraiseDialog(this)
            praiseDialog.setCancelable(false)
            praiseDialog.show()
            Analytics.reportPraiseDialogShow()
            GlobalPrefs.putBoolean("praise_dialog_show", true)
        }
    }

    fun updateSubTitle() {
        val file: ImageFile?
        val endTextView: TextView
        // An empty list or an out-of-range pager index both end with the no_photo_tip text.
        if (imageList.isEmpty()) {
            endTextView = subTitleView
        } else {
            val currentItem = currentViewPager.currentItem
            val size = imageList.size
            file = if (currentItem >= 0 && currentItem < size) {
                imageList[currentItem]
            } else {
                null
            }

            if (file != null) {
                // Subtitle reads position/total • date with a 1-based position, and dateTaken is
                // multiplied by 1000 as seconds, e.g. item 0 of 25 shows "1/25 • " followed by the
                // formatted date.
                val showCurrent = currentItem + 1
                subTitleView.text = "$showCurrent" + "/" + size + " " + "•" + " " + DateUtil.formatChineseDate(Date(file.dateTaken * 1000))
                return
            }
            endTextView = subTitleView
        }
        endTextView.text = resources.getString(R.string.no_photo_tip)
    }

    fun initStatusBar() {
        statusBarView = findViewById(R.id.status_bar_view)
        // On API 21 and above the placeholder takes the real status bar height and the title
        // background color; on older versions it keeps its layout size and statusBarHeight stays
        // 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            statusBarHeight = StatusBarUtil.getStatusBarHeight(Objects.requireNonNull<Context>(this))
            statusBarView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, statusBarHeight)
            statusBarView.setBackgroundColor(resources.getColor(R.color.title_bg_color))
        }
    }

    fun getBackViewPager(): HackyViewPager {
        // The back pager is whichever of the two is not current, so the result flips whenever
        // currentViewPager is reassigned.
        return  if (currentViewPager == viewPager) {
            viewPager2
        } else {
            viewPager
        }
    }

    override fun onBackPressed() {
        // Back is handled from the innermost state outward: nothing while blocked or animating,
        // then the bin's inner dialog, the bin, the all-photos view and full screen, and only in
        // the plain viewer does it count toward exiting.
        if (isBlocked) {
            return
        }
        if (isAllPhotoAnimating) {
            return
        }

        if (isRecycleBinInnerShowing()) {
            recycleBinView!!.dismissDialog()
            return
        }

        if (recycleBinView != null && recycleBinView!!.visibility == View.VISIBLE) {
            hideRecycleBin()
            return
        }

        if (isAllPhotoShowing) {
            backFromAllPhotos(allPhotoView?.currentImageFile, true)
            return
        }

        if (isFullScreen) { // 由全屏转向推出
            enterFullScreen(false, false)
            return
        }

        val currentTime = System.currentTimeMillis()
        val diff = currentTime - lastBackPressTime
        // Two presses within 2500 ms exit; otherwise a toast shows for 2500 ms and the time is
        // recorded. Presses at 0 and 1800 ms exit; at 0 and 3000 ms the toast shows again.
        if (diff > 2500) {
            ToastUtils.showToastAtGravity("再按一次退出", 2500, Gravity.CENTER)
            lastBackPressTime = currentTime
        } else {
            ToastUtils.cancelToasts()
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        // sourceTag is reported at the end for bin, undo and settings clicks; the other branches
        // return first, and the title branch sends its own event.
        var sourceTag = "setting"
        when (v?.id) {
            R.id.recycle_bin_icon -> {
                dismissBackLastPhotoPop()
                if (isAllPhotoAnimating) {
                    return
                }
                showRecycleBin()
                sourceTag = "trash"
            }
            R.id.photo_title_part -> {
                if (!imageList.isEmpty()) {
                    // The first title tap shows the main guide, with ActivityUpdateRunnable as its
                    // follow-up action, instead of opening the grid.
                    if (GlobalPrefs.getBoolean("main_guide_show")) {
                        showAllPhotos()
                    } else {
                        showMainGuide(ActivityUpdateRunnable(this))
                    }
                }
                Analytics.reportAllPhotoEnter("top_btn")
                return
            }
            R.id.undo_btn -> {
                if (isAllPhotoAnimating) {
                    return
                }
                undo()
                sourceTag = "withdraw"
            }
            R.id.empty_action_btn -> {
                requestStoragePermission()
                return
            }
            R.id.photo_anim_container -> {
                onAnimContainerClick()
                return
            }
            R.id.setting_icon_btn -> {
                dismissBackLastPhotoPop()
                SettingActivity.companion.start(this)
                overridePendingTransition(R.anim.translate_between_interface_right_in, R.anim.no_anim)
            }
            else -> {
                return
            }
        }
        Analytics.reportMainClick(sourceTag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: viewModel must exist before initViews, whose adapters take it with
        // !!, and initViews must run before subscriptEvent, which touches titleContainer and
        // emptyView.
        StatusBarUtil.setTransparent(this, window)
        setContentView(R.layout.activity_main)
        initStatusBar()
        viewModel = ViewModelProviders.of(this).get(PhotoViewModel::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // set navigation bar color
            window.navigationBarColor = Color.BLACK
            val decorView = window.decorView
            // Layout-stable and layout-fullscreen flags let content draw under the transparent
            // status bar, whose space the placeholder view takes.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        initViews()
        initGalleryListener()
        subscriptEvent()
        // The operate view is tried after 2 s; tryShowMainOperate returns while the delete guide
        // is present and is called again from onDeleteGuideDismiss.
        handler.postDelayed(TryShowMainOperateRunnable(this), 2000)

        // The notification prompt is scheduled after 3 s only when notifications are off and the
        // delete guide has already been shown before.
        if (!NotificationUtils.isNotificationEnabled()) {
            if (DeleteGuideView.hasShown()) {
                handler.postDelayed(ShowNotifPermissionRunnable(this), 3000)
            }
        }
        processNotificationClickJump()

        // When the delete guide has not been shown and config enables it, it is added on the decor
        // view over everything, padded by the status bar height on API 21 and above;
        // deleteGuideView stays set until onDeleteGuideDismiss.
        if (!DeleteGuideView.hasShown()) {
            val configMgr = GlobalConfig.getInstance()
            if (configMgr.baseConfig.isSlideUpGuideOpen()) {
                val decorView = window.decorView as ViewGroup
                deleteGuideView = LayoutInflater.from(this)
                    .inflate(R.layout.delete_guide_layout, decorView, false) as DeleteGuideView
                decorView.addView(deleteGuideView)
                Analytics.reportDeleteGuideShow()
                // 全屏添加
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    statusBarHeight = StatusBarUtil.getStatusBarHeight(Objects.requireNonNull<Context>(this))
                    deleteGuideView!!.setPadding(0, statusBarHeight, 0, 0)
                }
            }
        }

        MainLauncher.useWebView = true
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes processNotificationClickJump read the new extras instead of the launch
        // intent.
        setIntent(intent)
        // Action 1 opens the bin if it is not already visible; any other value, including the -1
        // default, goes to the notification jump.
        val action = intent!!.getIntExtra("main_key_action", -1)
        Logger.d("processNotificationClickJump", "  onNewIntent:  $action")
        if (action == 1) { // 打开回收站
            if (!isRecycleBinShowing()) {
                showRecycleBin()
            }
        } else {
            processNotificationClickJump()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // An empty result array is ignored. Results are matched to permissions by index, and only
        // the storage entry changes the UI.
        if (grantResults.isNotEmpty()) {
            reportPermissionResult(permissions, grantResults)
            for (i in grantResults.indices) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions[i]) {
                    // 允许权限，有调用机会
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        onStoragePermissionGranted()
                    } else {
                        // A denial shows the bare empty layout; when the rationale check is also
                        // false the second tip switches to no_permission_tip_2.
                        showPermissionDeniedLayout()
                        if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // 不再提示
                            emptyView.setEmptyTip2Text(R.string.no_permission_tip_2)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The check runs on every resume so a grant made in system settings is picked up; loading
        // still starts only once.
        if (PermissionManager.hasStoragePermission(this)) {
            onStoragePermissionGranted()
        } else {
            showPermissionDeniedLayout()
        }
    }

    fun reportPermissionResult(permissions: Array<String>, grantResults: IntArray) {
        // Only the phone-state and storage entries are reported, labelled "imei" or "storage" with
        // "allow" or "ban"; others are skipped.
        val length = grantResults.size
        for (i in 0 until length) {
            val permission: String
            val isPermissionAllow: String
            if (Manifest.permission.READ_PHONE_STATE == permissions[i]) {
                permission = "imei"
                isPermissionAllow = if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    "allow"
                } else {
                    "ban"
                }
            } else {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE != permissions[i]) {
                    continue
                }
                permission = "storage"
                isPermissionAllow = if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    "allow"
                } else {
                    "ban"
                }
            }
            Analytics.reportPermissionResult(permission, isPermissionAllow)
        }
    }

    fun jumpToPermissionSetting() {
        NotificationSettingUtil.openAppSettings(this, 8888)
    }

    /**
     * 关闭返回上次浏览图片的弹窗
     */
    fun dismissBackLastPhotoPop() {
        // Cleared after dismissing so the next show builds a new popup.
        if (backLastPhotoPop != null && backLastPhotoPop!!.isShowing) {
            backLastPhotoPop!!.dismiss()
            backLastPhotoPop = null
        }
    }

    /**
     * 显示返回上次浏览图片的弹窗
     */
    fun showBackLastPhotoPop(path: String) {
        // Built once per show cycle: 114 by 30 dp, 85% opaque content, no background drawable.
        if (backLastPhotoPop == null) {
            val root = layoutInflater.inflate(R.layout.layout_back_last_photo_pop, null)
            root.alpha = 0.85f
            backLastPhotoPop = PopupWindow(root, DipPixelUtil.dip2px(114f), DipPixelUtil.dip2px(30f))
            backLastPhotoPop?.setBackgroundDrawable(null)
        }
        // The click listener is replaced on each call, so the latest path wins even when the popup
        // is already showing.
        backLastPhotoPop?.contentView?.setOnClickListener(ScrollToImageClickListener(this, path))
        if (backLastPhotoPop?.isShowing!!) {
            return
        }
        // Anchored at the bottom end, 18 dp from the end and 112 dp plus the navigation bar height
        // from the bottom; DismissBackLastPhotoPopRunnable runs 3 s later.
        val offsetY = DipPixelUtil.dip2px(112f) + ScreenUtil.getNavigationBarHeight()
        val offsetX = DipPixelUtil.dip2px(18f)
        // showAtLocation can throw when the window cannot host the popup; the exception is
        // swallowed and the popup simply does not appear.
        try {
            if (!isFinishing) {
                backLastPhotoPop?.showAtLocation(window.decorView, Gravity.BOTTOM or Gravity.END, offsetX, offsetY)
                Analytics.reportBackLastPhotoShow()
                handler.postDelayed(DismissBackLastPhotoPopRunnable(this), 3000)
            }
        } catch (e: Exception) {
            // 窗口不可用时不显示
        }
    }

    /**
     * 显示首次进入的操作引导
     */
    fun showMainGuide(action: Runnable) {
        // The guide is added over slideLayout; its root gets NoOpClickListener so taps do not
        // reach views below, and DismissClickListener on the action button receives the follow-up
        // action. The Lottie animation repeats Int.MAX_VALUE times.
        if (!GlobalPrefs.getBoolean("main_guide_show")) {
            val guideView = LayoutInflater.from(this).inflate(R.layout.layout_main_guide_show, slideLayout, false)
            slideLayout.addView(guideView)
            val actionBtn = guideView.findViewById<View>(R.id.main_guide_action_btn)
            val lottieView = guideView.findViewById<LottieAnimationView>(R.id.main_guide_lottie)
            actionBtn.setOnClickListener(DismissClickListener(actionBtn, guideView, lottieView, action))
            guideView.setOnClickListener(NoOpClickListener.INSTANCE)
            lottieView.repeatCount = Int.MAX_VALUE
            lottieView.addAnimatorListener(ActivityAnimatorListener(this))
            lottieView.playAnimation()
        }
    }

    fun hideRecycleBin() {
        // Hiding plays the same slide in reverse.
        animateRecycleBin(false)
    }

    /**
     * 监听事件
     */
    fun initGalleryListener() {
        galleryView?.addOnScrollListener(GalleryScrollListener(this))
    }

    fun initViews() {
        // Every lateinit view is bound here, so this must run before any method touches them.
        aniContainer = findViewById(R.id.photo_anim_container)
        aniContainer.setOnClickListener(this)
        titleContainer = findViewById(R.id.top_container)
        titleView = findViewById(R.id.photo_title)
        subTitleView = findViewById(R.id.photo_time_view)
        middleTitlePart = findViewById(R.id.photo_title_part)
        middleTitlePart.setOnClickListener(this)

        bottomContainer = findViewById(R.id.bottom_part)
        slideLayout = findViewById(R.id.slide_up_layout)
        slideLayout.setSlideUpCallback(this)
        slideLayout.setModel(viewModel)

        viewPagerContainer = findViewById(R.id.view_pager_container)
        // 横划页面
        galleryView = findViewById(R.id.photo_gallery)
        // Both adapters need viewModel already created and the gallery view found above.
        viewPagerAdapter = ImagePagerAdapter(this, viewModel!!, galleryView!!)
        viewPager = findViewById(R.id.photo_view_pager)
        viewPager.pageMargin = resources.getDimension(R.dimen.view_pager_page_margin).toInt()
        viewPagerAdapter2 = ImagePagerAdapter(this, viewModel!!, galleryView!!)
        viewPager2 = findViewById(R.id.photo_view_pager2)
        viewPager2.pageMargin = viewPager.pageMargin
        scaleImage = findViewById(R.id.scale_image)
        // viewPager starts as the current pager and is the only one registered for page callbacks;
        // viewPager2 starts as the back pager.
        currentViewPager = viewPager
        currentViewPager.addOnPageChangeListener(this)

        backgroundView = findViewById(R.id.pager_background_view)

        recycleBinIcon = findViewById(R.id.recycle_bin_icon)
        recycleBinIcon.setOnClickListener(this)

        recycledPhotoNumView = findViewById(R.id.recycled_photo_num_tv)

        allPhotoViewStub = findViewById(R.id.all_photo_stub)
        galleryView?.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        galleryAdapter = GalleryAdapter(this, galleryView)
        galleryView?.addItemDecoration(GallerySpacingDecoration())

        gallerySnapHelper = GallerySnapHelper(galleryView, viewModel)
        gallerySnapHelper?.attachToRecyclerView(galleryView)

        // 让当前条目居中
        val viewMarginH = ScreenUtil.getScreenWidth() / 2 - resources.getDimensionPixelSize(R.dimen.gallery_item_width) / 2
        val marginV = resources.getDimensionPixelSize(R.dimen.gallery_item_space)
        // The padding centres one cell: half the screen width minus half the item width, e.g.
        // screen 1080 and item 120 give 480, so left padding is 480 minus the spacing and right
        // padding 480 plus it.
        galleryView?.setPadding(viewMarginH - marginV, 0, viewMarginH + marginV, 0)

        undoOperateBtn = findViewById(R.id.undo_btn)
        // Undo stays disabled until the first entry is pushed.
        setUndoEnable(false)
        undoOperateBtn.setOnClickListener(this)

        emptyView = findViewById(R.id.main_empty_container)
        emptyView.visibility = View.GONE

        recycleBinIconContainer = findViewById(R.id.recycle_icon_container)
        settingIconBtn = findViewById(R.id.setting_icon_btn)
        settingIconBtn.setOnClickListener(this)
    }

    /**
     * A vertical slide may start only when paging is idle, nothing is blocked, images exist, no
     * bin, grid or full screen is up, the photo is not zoomed, and the current pager allows
     * sliding.
     */
    override fun canSlide(): Boolean {
        // 阻断下拉
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            return false
        }
        if (isBlocked) {
            return false
        }
        if (CollectionUtils.isEmpty(imageList)) {
            return false
        }
        if (isRecycleBinShowing()) {
            return false
        }
        if (isAllPhotoShowing) {
            return false
        }
        if (isFullScreen) {
            return false
        }
        if (viewModel!!.isZoomed()) {
            return false
        }
        return currentViewPager.isSlideEnabled()
    }

    fun isRecycleBinShowing(): Boolean {
        return recycleBinView != null && recycleBinView!!.visibility == View.VISIBLE
    }

    /**
     * 回收站内部预览是否在显示
     */
    fun isRecycleBinInnerShowing(): Boolean {
        // True only when the bin view exists and its inner preview dialog is showing.
        if (recycleBinView != null) {
            if (recycleBinView!!.isDialogShowing()) {
                return true
            }
        }
        return false
    }

    /**
     * 后面的 viewPager 显示当前条目的下一张，最后一张时显示上一张
     */
    fun makeBackViewPagerShowNext() {
        // The back pager shows the next photo, or the previous one when the current photo is last,
        // e.g. with 5 images current 2 gives back 3 and current 4 gives back 3.
        if (imageList.size == 1) {
            getBackViewPager().currentItem = 0
        }
        if (currentViewPager.currentItem + 1 < imageList.size) {
            getBackViewPager().currentItem = currentViewPager.currentItem + 1
        } else if (currentViewPager.currentItem + 1 == imageList.size) {
            getBackViewPager().currentItem = currentViewPager.currentItem - 1
        }
        Logger.d("makeBackViewPagerShowNext", "backCurrent  " + getBackViewPager().currentItem)
    }

    /**
     * The photos in display order; insertImage keeps them newest first by dateModified. It is a
     * var, so it can be replaced as a whole.
     */
    var imageList: MutableList<ImageFile> = ArrayList()
    fun showPermissionDeniedLayout() {
        // Hides the bars and zeroes the empty view's margin; the view keeps whatever content was
        // set last.
        titleContainer.visibility = View.GONE
        bottomContainer.visibility = View.GONE
        val lParams = emptyView.layoutParams as ViewGroup.MarginLayoutParams
        lParams.setMargins(0, 0, 0, 0)
        emptyView.visibility = View.VISIBLE
    }

    fun onDeleteGuideDismiss() {
        // Clearing deleteGuideView is what lets tryShowMainOperate continue past its guide check.
        deleteGuideView = null
        tryShowMainOperate()
    }

    fun restoreNormalLayout() {
        // Reverses the click path of enterFullScreen: bars visible, pagers get
        // view_pager_margin_top as top padding and view_pager_margin_bottom as bottom margin
        // again.
        statusBarView.visibility = View.VISIBLE
        bottomContainer.visibility = View.VISIBLE
        titleContainer.visibility = View.VISIBLE

        val viewPagerTop = resources.getDimensionPixelOffset(R.dimen.view_pager_margin_top)
        val viewPagerBottom = resources.getDimensionPixelOffset(R.dimen.view_pager_margin_bottom)
        currentViewPager.setPadding(0, viewPagerTop, 0, 0)
        var lParams = currentViewPager.layoutParams as ViewGroup.MarginLayoutParams
        lParams.setMargins(0, 0, 0, viewPagerBottom)
        getBackViewPager().setPadding(0, viewPagerTop, 0, 0)
        lParams = getBackViewPager().layoutParams as ViewGroup.MarginLayoutParams
        lParams.setMargins(0, 0, 0, viewPagerBottom)
    }

    /**
     * 撤销删除时，图片从回收站飞回的动画
     */
    fun playUndoAnim(photo: RecycleItem) {
        // The back pager already shows the restored photo, set in popStack; it is made visible and
        // animated from 1 to 0 over 240 ms from the same start point as the delete flight, so the
        // photo retraces that path.
        val backPager = getBackViewPager()
        backPager.visibility = View.VISIBLE
        val animator = ObjectAnimator.ofFloat(1.0f, 0.0f)
        animator.duration = 240
        val start = (currentViewPager.width - recycleBinIcon.width) / 2.0f
        val startY = -(currentViewPager.height + currentViewPager.top) / 2.0f
        animator.addUpdateListener(UndoAnimListener(this, start, startY))
        animator.addListener(PendingActionAnimatorListener(this, photo))
        animator.start()
    }

    /**
     * 撤销动画结束，切换前后两个 viewPager
     */
    fun onUndoAnimEnd(photo: RecycleItem) {
        // After the fly-back the back pager becomes current: the old one is hidden and the page
        // listener moves across, so callbacks come from one pager only.
        currentViewPager.visibility = View.GONE
        currentViewPager.removeOnPageChangeListener(this)
        currentViewPager = getBackViewPager()
        currentViewPager.addOnPageChangeListener(this)
        galleryAdapter?.notifyDataSetChanged()
        // jumpToItem posts the position event without recording an undo entry.
        jumpToItem(currentViewPager.currentItem)
        (getBackViewPager().adapter as ImagePagerAdapter).setImages(imageList)
        // The new back pager has just received the updated list above, and is now aimed at the
        // neighbour of the restored photo.
        makeBackViewPagerShowNext()
        Logger.d("makeBackViewPagerShowNext",
            "onAnim end: ${currentViewPager.currentItem}    back: ${getBackViewPager().currentItem} ")
        Logger.d("undoAnim", " ============================================ ")
        if (imageList.size > 0) {
            // The restored photo becomes the last selected image, so the next page change records
            // it.
            lastSelectedImage = imageList[currentViewPager.currentItem]
        }
        checkEmpty()
        resetViewTransform(currentViewPager)
        resetViewTransform(getBackViewPager())
        // RecycleBinManager already dropped the item in popStack; here the bin view drops it too.
        recycleBinView?.removeItem(photo)
    }

    /**
     * 删除动画结束，导致位置的向前移动
     */
    fun onDeleteAnimEnd(delete: Boolean) {
        // delete is true when the slide passed the threshold.
        if (delete) {
            // Captured before removal: the list size, the deleted index, and the back pager's
            // index (next photo, or previous when the last was deleted).
            val originPosition = imageList.size
            val beforePosition = currentViewPager.currentItem
            val backBefore = getBackViewPager().currentItem
            removeCurrentPhoto()
            // The back pager becomes current without moving, so the photo it showed stays on
            // screen.
            switchToBackViewPager()
            // 如果移动到了后续图片位置则需要切换位置
            if (backBefore < beforePosition) {
                // When the back pager showed the previous photo, removal did not shift its index,
                // so the pager is set to that index if it drifted.
                if (currentViewPager.currentItem != backBefore) {
                    ignoreNextPageRecord = true
                    currentViewPager.setCurrentItem(backBefore, false)
                }
            }
            // When it showed the next photo, removal moved that photo down one index, so the page
            // is pulled back by one. E.g. 5 images, delete index 1 with back at 2: the next photo
            // is now at 1 and the page moves to 1. Each move sets ignoreNextPageRecord because the
            // delete was already pushed.
            if (currentViewPager.currentItem >= 1) {
                if (backBefore == originPosition - 2 && backBefore > beforePosition
                        && currentViewPager.currentItem != backBefore - 1) {
                    ignoreNextPageRecord = true
                    currentViewPager.setCurrentItem(backBefore - 1, false)
                } else if (currentViewPager.currentItem != imageList.size - 1 && backBefore > beforePosition) {
                    ignoreNextPageRecord = true
                    Logger.d("onSlideUpAniEnd", " backBefore $backBefore   before: $beforePosition   current: ${currentViewPager.currentItem}")
                    currentViewPager.setCurrentItem(currentViewPager.currentItem - 1, false)
                } else if (backBefore < beforePosition && currentViewPager.currentItem < imageList.size - 1) {
                    ignoreNextPageRecord = true
                    currentViewPager.setCurrentItem(currentViewPager.currentItem + 1, false)
                }
            }

            // The back pager is aimed at the new neighbour and the praise dialog is considered.
            makeBackViewPagerShowNext()
            tryShowPraiseDialog()
        } else {
            // A cancelled delete only hides the back pager.
            getBackViewPager().visibility = View.GONE
        }
        // Either way the current pager is visible, the empty state refreshed and both pagers
        // untransformed.
        currentViewPager.visibility = View.VISIBLE
        checkEmpty()
        resetViewTransform(currentViewPager)
        resetViewTransform(getBackViewPager())
    }

    fun switchToBackViewPager() {
        // The back pager is re-added last so it draws on top, and the page-change listener moves
        // to it before it becomes current.
        val backViewPager = getBackViewPager()
        currentViewPager.removeOnPageChangeListener(this)
        ViewUtils.removeFromParent(backViewPager)
        viewPagerContainer.addView(backViewPager)
        backViewPager.addOnPageChangeListener(this)

        currentViewPager.visibility = View.GONE
        currentViewPager = backViewPager
    }

    fun createRecyclePhoto(image: ImageFile): RecycleItem {
        // Copies the image's metadata into a new recycle item; deleteTime is the current time in
        // milliseconds.
        val photo = RecycleItem()
        photo.name = image.name
        photo.path = image.path
        photo.size = image.size
        photo.dateTaken = image.dateTaken
        photo.dateModified = image.dateModified
        photo.width = image.width
        photo.height = image.height
        photo.mimeType = image.mimeType
        photo.deleteTime = Date().time
        // 先将该图片添加到图片回收机制
        val recycleBinManager = RecycleBinManager.getInstance()
        // The item is registered with RecycleBinManager before being returned, so the caller's
        // recycle bin count update already includes it.
        recycleBinManager.addItem(photo)
        return photo
    }

    /**
     * 从全部图片页返回大图页的动画
     */
    fun backFromAllPhotos(photo: ImageFile?, fadeIn: Boolean) {
        // Fade path: the pager starts at 80% scale and fully transparent with the controls and
        // background hidden, and ControlsFadeListener drives them from 0 to 1 over 240 ms.
        if (fadeIn) {
            aniContainer.visibility = View.VISIBLE
            currentViewPager.translationX = 0f
            currentViewPager.translationY = 0f
            currentViewPager.scaleY = 0.8f
            currentViewPager.scaleX = 0.8f
            currentViewPager.alpha = 0f
            titleContainer.alpha = 0f
            bottomContainer.alpha = 0f
            backgroundView.alpha = 0f
            val anim = ValueAnimator.ofFloat(0f, 1f)
            anim.duration = 240
            anim.addUpdateListener(ControlsFadeListener(this))
            anim.addListener(MainFinishAnimatorListener(this, photo))
            anim.start()
        } else {
            // Fly path: the pager moves from the grid cell of the photo to its own window
            // position; with no photo or no cell view, view stays null and the start location
            // stays at 0,0.
            aniContainer.visibility = View.VISIBLE
            var view: View? = null
            val startLocation = IntArray(2)
            val endLocation = IntArray(2)
            currentViewPager.getLocationInWindow(endLocation)
            if (photo != null) {
                view = allPhotoView?.getViewForImage(photo)
                view?.getLocationInWindow(startLocation)
            }
            val animate = ObjectAnimator.ofFloat(0.0f, 1.0f)
            animate.duration = 240
            animate.addUpdateListener(GalleryTransitionListener(this, view, startLocation, endLocation))
            animate.addListener(PhotoFadeAnimatorListener(this, photo))
            animate.start()
        }
    }

    /**
     * 按时间倒序插入图片
     */
    fun insertImage(photo: ImageFile) {
        // Keeps the list newest first by dateModified: the photo goes before the first strictly
        // older entry and is appended when none is older. With [300, 200, 100], 250 goes to index
        // 1 and 50 goes last; the gallery gets the same index.
        if (imageList.size == 0) {
            imageList.add(photo)
            galleryAdapter?.addItem(photo)
        } else {
            var i = 0
            val size = imageList.size
            while (i < size) {
                if (photo.dateModified > imageList[i].dateModified) {
                    imageList.add(i, photo)
                    galleryAdapter?.addItem(i, photo)
                    break
                }
                i++
            }
            // The contains check tells whether the loop inserted the photo; only otherwise is it
            // appended.
            if (imageList.contains(photo)) {
                return
            }
            imageList.add(photo)
            galleryAdapter?.addItem(photo)
        }
    }

    fun pushOperate(photo: ImageFile, recycleItem: RecycleItem?) {
        // Each push enables undo.
        val item = OperateItem(photo)
        item.recyclePhoto = recycleItem
        Logger.d("Operate", "addImage image  $photo  \n  photo $recycleItem ")
        stack.push(item)
        setUndoEnable(true)
    }

    fun resetViewTransform(view: View) {
        view.scaleX = 1f
        view.scaleY = 1f
        view.rotation = 0f
        view.rotationX = 0f
        view.translationX = 0f
        view.translationY = 0f
        // Pivots return to the centre so later scales and rotations act about the middle; a view
        // not yet laid out gets pivot 0.
        view.pivotX = view.width / 2.0f
        view.pivotY = view.height / 2.0f
        view.alpha = 1f
    }

    fun setCurrentItem(pos: Int, smooth: Boolean) {
        Logger.d(TAG, "setCurrentItem, pos: $pos, curItem: ${currentViewPager.currentItem}")
        // ViewPager does not report a page selection for the item already shown, so the position event is
        // emitted directly to keep listeners in sync.
        if (pos == currentViewPager.currentItem) {
            viewModel?.getPosition()?.postValue(pos)
        } else {
            // Unlike jumpToItem, the page being left is recorded for undo.
            isUserScroll = true
            currentViewPager.setCurrentItem(pos, smooth)
        }
    }

    /**
     * 跳转到指定位置，不记录到撤销栈
     */
    fun jumpToItem(pos: Int) {
        Logger.d(TAG, "setCurrentItem, pos: $pos, curItem: ${currentViewPager.currentItem}")
        // Same as setCurrentItem, except it never animates and sets ignoreNextPageRecord so no
        // undo entry is made.
        if (pos == currentViewPager.currentItem) {
            viewModel?.getPosition()?.postValue(pos)
        } else {
            isUserScroll = true
            ignoreNextPageRecord = true
            currentViewPager.setCurrentItem(pos, false)
        }
    }

    fun setUndoEnable(enable: Boolean) {
        undoOperateBtn.isEnabled = enable
        // The disabled state is shown with sub_title_color text.
        undoOperateBtn.setTextColor(resources.getColor(if (enable) R.color.white else R.color.sub_title_color))
    }

    /**
     * 显示回收到动画
     *
     * @param isShow
     */
    fun animateRecycleBin(isShow: Boolean) {
        // The recycle bin view is looked up lazily, and its data is refreshed from
        // RecycleBinManager on every show or hide.
        if (recycleBinView == null) {
            // The view is looked up on the first call and kept.
            recycleBinView = findViewById(R.id.recycle_bin_root_view)
        } else {
            // An existing view is made visible before either animation, so a hide also shows the
            // slide out.
            recycleBinView?.visibility = View.VISIBLE
        }
        if (recycleBinView != null) {
            val model = RecycleBinManager.getInstance()
            recycleBinView!!.setItems(model.items)
        }
        // Horizontal slide measured in the view's own width: showing moves from one width to the
        // right into place, hiding the reverse, over 200 ms at a linear rate.
        val anim = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, if (isShow) 1.0f else 0.0f,
            TranslateAnimation.RELATIVE_TO_SELF, if (isShow) 0.0f else 1.0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f
        )
        anim.duration = 200
        anim.interpolator = LinearInterpolator()
        anim.setAnimationListener(RecycleBinAnimationListener(this, isShow))
        recycleBinView?.startAnimation(anim)
    }

    fun removeStackItem(path: String, keepAsPosition: Boolean) {
        // Entries are scanned from the head, newest first, and compared by path.
        if (stack.isEmpty()) {
            return
        }
        var index = 0
        val size = stack.size
        while (index < size) {
            val item = stack.elementAt(index)
            if (!item.imageFile.path.equals(path)) {
                index++
                continue
            }
            // With keepAsPosition the entry is kept but downgraded to a position record, so undo can
            // still page to the image but no longer restores it from the bin. Otherwise the entry
            // is dropped. Only the first entry whose path equals path is touched.
            if (keepAsPosition) { // only clear the recycle item
                item.recyclePhoto = null
            } else {
                stack.remove(item)
            }
            break
        }
        // 完全清空返回状态
        if (stack.isEmpty()) {
            setUndoEnable(false)
        }
    }

    fun hideOperateView(hide: Boolean) {
        // Here hide=true hides the view. When no operate view is attached yet, a request to show
        // one tries to create it instead.
        if (operateView == null || operateView!!.parent == null) {
            if (!hide) {
                tryShowMainOperate()
            }
            return
        }

        if (hide) {
            operateView?.visibility = View.GONE
        } else {
            operateView?.visibility = View.VISIBLE
        }
    }

    fun tryShowMainOperate() {
        Logger.d("tryShowMainOperate", " -----------------")
        // Returns early in full screen, with the bin, grid or delete guide up, when
        // OperateViewContain has already shown in this process, or when config has no open main
        // operate.
        if (isFullScreen) {
            return
        }
        if (isRecycleBinShowing()) {
            return
        }
        if (isAllPhotoShowing) {
            return
        }
        if (deleteGuideView != null) {
            return
        }
        Logger.d("tryShowMainOperate", " +++++++++++++++++")
        if (OperateViewContain.hasShown) return
        val configMgr = GlobalConfig.getInstance()
        if (configMgr.operateActivityConfig == null) return

        val operateData = configMgr.operateActivityConfig!!.getMainOperate() ?: return
        if (!operateData.configOpen) return

        // The show history is a JSON array of millisecond timestamps; only entries from today are
        // counted and kept.
        val showInfo = GlobalPrefs.getString("main_operate_show_info")
        var canShow = true
        val valueList = ArrayList<Long>()
        var count = 0
        val currentTimeMills = System.currentTimeMillis()
        if (!TextUtils.isEmpty(showInfo)) {
            val jsonArray = JSONArray(showInfo)
            val length = jsonArray.length()
            for (i in 0 until length) {
                val time = jsonArray.getLong(i)
                if (DateUtil.isSameDay(currentTimeMills, time)) {
                    count++
                    valueList.add(time)
                }
            }
            // At most two shows per day, e.g. two earlier today block a third; no history allows
            // it.
            canShow = count < 2 // 每日两次上限
        }
        Logger.d("tryShowMainOperate", "canShow:   $canShow showed: ${OperateViewContain.hasShown}  js:  $showInfo")
        if (canShow) {
            // The history is rewritten as today's times plus now before the view is created, which
            // drops entries from older days.
            OperateViewContain.hasShown = true
            valueList.add(currentTimeMills)

            val jsonArray = JSONArray()
            for (value in valueList) {
                jsonArray.put(value)
            }
            GlobalPrefs.putString("main_operate_show_info", jsonArray.toString())
            // Added to the decor FrameLayout and kept in operateView so hideOperateView can toggle
            // it.
            operateView = OperateViewContain.show(this, window.decorView as FrameLayout, operateData)
        }
    }

    /**
     * 全屏状态进入时的动画变化
     */
    fun aniEnterFullScreen() {
        // The bars become INVISIBLE rather than GONE, so they keep their sizes for the heights
        // read next, which FullScreenEnterListener animates from 1 to 0 and
        // RestoreLayoutAnimatorListener receives.
        statusBarView.visibility = View.INVISIBLE
        bottomContainer.visibility = View.INVISIBLE
        titleContainer.visibility = View.INVISIBLE
        allPhotoView?.visibility = View.INVISIBLE

        val topHeight = statusBarView.height
        val bottomHeight = bottomContainer.height
        val statusHeight = titleContainer.height
        val pagerTopHeight = currentViewPager.paddingTop
        val lParams = currentViewPager.layoutParams
        // The pager's bottom margin is read only from MarginLayoutParams, else 0.
        val pagerBottomHeight = if (lParams is ViewGroup.MarginLayoutParams) lParams.bottomMargin else 0

        val animate = ValueAnimator.ofFloat(1.0f, 0f)
        animate.addUpdateListener(
            FullScreenEnterListener(
                this, topHeight, bottomHeight, statusHeight,
                pagerTopHeight, pagerBottomHeight
            )
        )
        animate.addListener(RestoreLayoutAnimatorListener(this, topHeight, bottomHeight, statusHeight))
        animate.duration = 200
        animate.start()
    }

    /**
     * 退出全屏时的动画变化
     */
    fun aniExitFullScreen() {
        statusBarView.visibility = View.VISIBLE
        bottomContainer.visibility = View.VISIBLE
        titleContainer.visibility = View.VISIBLE
        allPhotoView?.visibility = View.INVISIBLE

        // Target heights come from layout params rather than measured sizes, and the pager margins
        // from dimensions, so the 0 to 1 animation restores the layout even after full screen
        // zeroed them.
        val statusHeight = statusBarView.layoutParams.height
        val bottomHeight = bottomContainer.layoutParams.height
        val titleHeight = titleContainer.layoutParams.height
        val pagerTopMargin = resources.getDimensionPixelOffset(R.dimen.view_pager_margin_top)
        val pagerBottomMargin = resources.getDimensionPixelOffset(R.dimen.view_pager_margin_bottom)
        val animate = ValueAnimator.ofFloat(0f, 1.0f)
        Logger.d("aniExitFullScreen", "  exit full screen ----- $bottomHeight")
        animate.addUpdateListener(
            FullScreenExitListener(
                this, bottomHeight, statusHeight, titleHeight,
                pagerTopMargin, pagerBottomMargin
            )
        )
        animate.addListener(MainActivityAnimatorListener(this))
        animate.duration = 200
        animate.start()
    }
}
