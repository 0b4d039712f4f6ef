/*
 * Shows a list of homework resource beans as swipeable pages with a page counter, previous/next
 * arrows, save/rotate buttons and a drag handle that resizes the view's height. addResources turns
 * each bean into one or more pager items and appends them to resourceItems. setupPager then either
 * builds the adapter around that list on the first non-empty call or calls notifyDataSetChanged on
 * later calls. Swipes and arrow clicks both end in onPageSelected, which keeps the counter, arrows
 * and buttons matched to the current page. Callers fill the view through setResourceMin or
 * setResourcePreview. Repeated calls append to the existing items rather than replacing them.
 */
package com.brasavia.homework.dohomework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brasavia.common.config.ApiUrls;
import com.brasavia.common.utils.ScreenUtil;
import com.brasavia.homework.dohomework.adapter.HomeWorkResourceViewPageAdapter;
import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean;
import com.drabelia.mkbase.ext.ResourceExtKt;

import app.layout.IdRes2;
import app.layout.LayoutIds;
import app.config.flags.HomeworkFilePaths;
import app.screen.orientation.ScreenOrientation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HoweWorkResourceView extends FrameLayout implements View.OnClickListener, ViewPager.OnPageChangeListener{

  private ViewPager viewPager;
  private HomeWorkResourceViewPageAdapter pageAdapter;
  /**
   * Pager items in display order; the pager position equals the index here. Items are only ever
   * appended, never removed.
   */
  private List<HomeWorkResourceViewPageAdapter.ResourceItem> resourceItems = new ArrayList<>();
  private TextView hintView;
  private ImageView preView, nextView;
  private TextView saveView,rotateView;
  private RelativeLayout switchLayout;
  /**
   * Raw screen Y of the last drag point that was applied. It is set on ACTION_DOWN and after each
   * accepted resize.
   */
  private int lastTouchY;
  /**
   * Decides whether the save button shows on image pages. It starts false.
   */
  private boolean showSave = false;

  public HoweWorkResourceView(Context context) {
    this(context, null);
  }

  public HoweWorkResourceView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public HoweWorkResourceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * With fewer than two items both arrows are hidden; otherwise the previous arrow hides on page 0
   * and the next arrow hides on the last page. Example: with 3 items and pos 2, previous is
   * visible and next is gone.
   */
  private void updateArrows(int pos) {
    if (resourceItems.size() < 2) {
      preView.setVisibility(GONE);
      nextView.setVisibility(GONE);
    } else {
      if (pos == 0) {
        preView.setVisibility(GONE);
      } else {
        preView.setVisibility(VISIBLE);
      }
      if (pos == resourceItems.size() - 1) {
        nextView.setVisibility(GONE);
      } else {
        nextView.setVisibility(VISIBLE);
      }
    }
  }

  /**
   * Only IMAGE pages show the rotate button, and the save button follows showSave. The isEmpty
   * check also keeps get(pos) from running on an empty list; otherwise pos must be a valid index.
   */
  private void updateButtons(int pos) {
    if (resourceItems.isEmpty()) {
      saveView.setVisibility(GONE);
      rotateView.setVisibility(GONE);
    } else {
      if (resourceItems.get(pos).getType() == HomeWorkResourceViewPageAdapter.ResourceType.IMAGE) {
        saveView.setVisibility(showSave ? VISIBLE : GONE);
        rotateView.setVisibility(VISIBLE);
      } else {
        saveView.setVisibility(GONE);
        rotateView.setVisibility(GONE);
      }
    }
  }

  /**
   * Only touches on switchLayout are handled: ACTION_DOWN records the start Y, and ACTION_MOVE
   * resizes with a 50dp minimum height and 100dp kept free below. It returns true for every event,
   * so the listener consumes UP and CANCEL too.
   */
  private boolean onTouch(View v, MotionEvent event) {
    if (switchLayout == v) {
      int rawY;
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          lastTouchY = (int) event.getRawY();
          onDragStart();
          break;
        case MotionEvent.ACTION_MOVE:
          rawY = (int) event.getRawY();
          resizeHeight(rawY, ResourceExtKt.dpToPx(50.0F), ResourceExtKt.dpToPx(100.0F));
          break;
      }
    }
    return true;
  }

  // Grows or shrinks the view by the drag distance, kept between minHeight and the content height less bottomDistance.
  private void resizeHeight(int y, int minHeight, int bottomDistance) {
    // Example: params.height 600, lastTouchY 400, y 430 gives diffY 30 and newHeight 630. That
    // height is applied only if it is at least minHeight and at most getContentLayoutHeight()
    // minus bottomDistance. The layout params must hold an explicit pixel height, as
    // setResourceMin sets.
    int diffY = y - lastTouchY;
    if (diffY == 0) {
      return;
    }
    ViewGroup.LayoutParams params = this.getLayoutParams();
    int newHeight = params.height + diffY;
    // A rejected move returns without updating lastTouchY. The next move is then measured from the
    // last accepted point, so the height cannot drift past a limit.
    if (newHeight < minHeight) {
      return;
    }
    if (newHeight > getContentLayoutHeight() - bottomDistance) {
      return;
    }
    params.height = newHeight;
    this.setLayoutParams(params);
    // Advancing the anchor only after the height is applied keeps each resize equal to the
    // finger's travel since the last applied step.
    lastTouchY = y;
  }

  /**
   * currentIndex counts beans, but one converted bean can expand into several pages. So first
   * records resourceItems.size() when that bean is reached, which is the pager index of its first
   * page. Example: 0 existing items, beans [converted doc with 3 pages, video], currentIndex 1
   * gives first = 3. If currentIndex is out of range, first stays 0.
   */
  private void addResources(List<HomeWorkResourceListBean> list, int currentIndex) {
    int first = 0;
    for (int i = 0; i < list.size(); i++) {
      if(currentIndex == i){
        first = resourceItems.size();
      }
      HomeWorkResourceListBean fileViewBean = list.get(i);
      // The checks run in order, so fileType "4" or an image extension wins over the later types.
      // Extension matching with endsWith is case-sensitive. The URL is read for every bean whose
      // type is not "4", so it must be non-null there.
      if ("4".equals(fileViewBean.getFileType())
          || fileViewBean.getFileUrl().endsWith(".png")
          || fileViewBean.getFileUrl().endsWith(".jpg")
          || fileViewBean.getFileUrl().endsWith(".jpeg")) {
        resourceItems.add(new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.IMAGE,
            ApiUrls.withDefaultHost(fileViewBean.getFileUrl())));
      } else if ("3".equals(fileViewBean.getFileType())
          || fileViewBean.getFileUrl().endsWith(".mp3")) {
        HomeWorkResourceViewPageAdapter.ResourceItem resourceItem = new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.AUDIO, ApiUrls.withDefaultHost(fileViewBean.getFileUrl()));
        // Audio items also carry the bean's timeLength as their duration.
        resourceItem.setDuration(fileViewBean.getTimeLength());
        resourceItems.add(resourceItem);
      } else if ("2".equals(fileViewBean.getFileType())
          || fileViewBean.getFileUrl().endsWith(".mp4")) {
        resourceItems.add(new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.VIDEO, ApiUrls.withDefaultHost(fileViewBean.getFileUrl())));
      } else if ("1".equals(fileViewBean.getFileType())
          && fileViewBean.getConvertState() == 1) {
        addImages(fileViewBean);
      } else {
        // DOC items get a local file path derived from the bean when it has none. The path is
        // written back onto the bean, so it is reused on later calls. Unlike the other types, the
        // URL is passed on without withDefaultHost.
        if(TextUtils.isEmpty(fileViewBean.getFileLocalPath())){
          fileViewBean.setFileLocalPath(HomeworkFilePaths.getResourceFilePath(fileViewBean));
        }
        HomeWorkResourceViewPageAdapter.ResourceItem resourceItem = new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.DOC, fileViewBean.getFileUrl());
        resourceItem.setFilePath(fileViewBean.getFileLocalPath());
        resourceItem.setCover(fileViewBean.getImgUrl());
        resourceItems.add(resourceItem);
      }
    }
    setupPager(first);
  }

  /**
   * Only the first call with a non-empty list creates the adapter, selects first, registers the
   * page listener and sets the counter. Later calls just notifyDataSetChanged. With no items and
   * no adapter nothing is built, though arrows and buttons are still refreshed with first.
   */
  public void setupPager(int first) {
    if (pageAdapter != null || resourceItems.size() == 0) {
      if (resourceItems.size() != 0) {
        pageAdapter.notifyDataSetChanged();
      }
    } else {
      pageAdapter = new HomeWorkResourceViewPageAdapter(getContext(), resourceItems);
      viewPager.setAdapter(pageAdapter);
      viewPager.setCurrentItem(first);
      viewPager.addOnPageChangeListener(this);
      // The counter is 1-based: first 0 with 5 items shows "1/5".
      hintView.setText(String.format(Locale.CHINA, "%d/%d", first + 1, resourceItems.size()));
    }
    updateArrows(first);
    updateButtons(first);
  }

  @SuppressLint("ClickableViewAccessibility")
  protected void initView(Context context) {
    LayoutInflater.from(context).inflate(LayoutIds.item_home_work_resource,this);

    viewPager = findViewById(IdRes2.viewPager);
    hintView = findViewById(IdRes2.hint);
    saveView = findViewById(IdRes2.save);
    rotateView = findViewById(IdRes2.rotate);
    preView = findViewById(IdRes2.pre);
    nextView = findViewById(IdRes2.next);
    saveView.setVisibility(GONE);
    preView.setOnClickListener(this);
    nextView.setOnClickListener(this);
    saveView.setOnClickListener(this);
    rotateView.setOnClickListener(this);
    switchLayout = findViewById(IdRes2.switchlayout);
    if(ScreenOrientation.readSavedOrientation()){
      switchLayout.setVisibility(View.GONE);
    }else {
      switchLayout.setVisibility(View.VISIBLE);
    }
    switchLayout.setOnTouchListener((v, e)-> onTouch(v, e));
  }

  /**
   * Adds one IMAGE item per converted page, with i running from 1 to imgCount inclusive. Each URL
   * is the hosted resultUrl plus thumbnailPath(i). Example: imgCount 3 appends pages 1, 2 and 3;
   * an imgCount of 0 adds nothing.
   */
  public void addImages(HomeWorkResourceListBean fileViewBean) {
    for (int i = 1; i <= fileViewBean.getImgCount(); i++) {
      String url = ApiUrls.withDefaultHost(fileViewBean.getResultUrl()) + ApiUrls.thumbnailPath(i);
      resourceItems.add(new HomeWorkResourceViewPageAdapter.ResourceItem(HomeWorkResourceViewPageAdapter.ResourceType.IMAGE, url));
    }
  }

  /**
   * Empty hook called on ACTION_DOWN of a drag; it is public and can be overridden.
   */
  public void onDragStart() {

  }

  /**
   * Screen height, used as the upper bound when resizing and as the base for the one-third height
   * in setResourceMin.
   */
  public int getContentLayoutHeight() {
    return ScreenUtil.getScreenHeight();
  }

  /**
   * Stops all audio in the adapter; does nothing before the pager has been set up.
   */
  public void onPause() {
    if (pageAdapter != null) {
      pageAdapter.stopAllAudio();
    }
  }

  /**
   * Calls the adapter's release; does nothing before the pager has been set up.
   */
  public void onResume() {
    if (pageAdapter != null) {
      pageAdapter.release();
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // setCurrentItem from the arrows also lands here, so this is the one place that refreshes the
    // counter, arrows and buttons after a page change.
    hintView.setText(String.format(Locale.CHINA, "%d/%d", position + 1, resourceItems.size()));
    updateArrows(position);
    updateButtons(position);
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // Both arrows stay within 0 and size - 1 and scroll smoothly; the UI refresh comes from
    // onPageSelected.
    if (id == IdRes2.pre) {
      if (viewPager.getCurrentItem() > 0) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
      }
    } else if (id == IdRes2.next) {
      if (viewPager.getCurrentItem() < resourceItems.size() - 1) {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
      }
    } else if (id == IdRes2.save) {
      HomeWorkResourceViewPageAdapter.ResourceItem item = resourceItems.get(viewPager.getCurrentItem());
    } else if (id == IdRes2.rotate) {
      // Rotation is applied only on IMAGE pages, passing the pager position, which is also the
      // item's index in resourceItems.
      if (resourceItems.get(viewPager.getCurrentItem()).getType() == HomeWorkResourceViewPageAdapter.ResourceType.IMAGE) {
        pageAdapter.rotateImage(viewPager.getCurrentItem());
      }
    }
  }


  /**
   * When readSavedOrientation() is false, the height is set to a third of the screen before the
   * items are added; a 1920 px screen gives 640. The view must already have layout params, meaning
   * it is attached to a parent.
   */
  public void setResourceMin(List<HomeWorkResourceListBean> resourceViewBeans,final int currentIndex){
      if(!ScreenOrientation.readSavedOrientation()){
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = getContentLayoutHeight()/3;
        this.setLayoutParams(params);
      }
      addResources(resourceViewBeans,currentIndex);
  }

    /**
     * Hides the drag handle so the height can't be dragged, and leaves the current height
     * unchanged.
     */
    public void setResourcePreview(List<HomeWorkResourceListBean> resourceViewBeans,final int currentIndex) {
        switchLayout.setVisibility(View.GONE);
        addResources(resourceViewBeans,currentIndex);
    }
}
