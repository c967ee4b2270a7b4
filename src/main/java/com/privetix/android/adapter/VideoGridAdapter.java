/*
 * Feeds a staggered grid with video cells and, when focus slides or stick items exist, one
 * full-width header at position 0. The header holds an auto-scrolling slide pager and a stack of
 * stick rows. The constructors register one shared observer on every list, so any list change
 * refreshes the whole grid, and they prebuild one image view per focus slide for the pager
 * adapter. Click and touch handling lives in small listener classes that read this adapter's
 * package-level fields. getView binds cells from the video list shifted by one when the header
 * exists, starts the slide timer on the first header bind, and fires the load listener once at the
 * last row.
 */
package com.privetix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;
import com.privetix.android.cache.ImageLoader;
import com.privetix.android.data.ItemList;
import com.privetix.android.data.Marker;
import com.privetix.android.entity.FocusInfo;
import com.privetix.android.entity.Information;
import com.privetix.android.entity.VideoInfo;
import com.privetix.android.util.DisplayUtils;
import com.origamilabs.library.views.StaggeredGridView;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;

public class VideoGridAdapter extends BaseAdapter {
    String logTag = "StaggeredAdapter";
    /**
     * Header flags only ever change from false to true, in updateFlags; once set, they keep the
     * header even if the lists later empty.
     */
    boolean hasFocusItems = false;
    boolean hasStickItems = false;
    /**
     * Optional; the observer checks for null before each call.
     */
    DataChangeCallback dataChangeListener;
    Context context = null;
    private ItemList videoList = null;
    protected ItemList focusList;
    protected ItemList stickList;
    /**
     * Created lazily on the first header bind with more than one slide, and shared by every later
     * bind.
     */
    private Timer focusTimer = null;
    /**
     * Width of one grid cell in pixels, derived once from the screen size in the constructor.
     */
    private int itemWidth;
    private DataSetObserver dataObserver = new DataChangeObserver(this);
    private View.OnClickListener videoClickListener = new VideoItemClickListener(this);
    private View.OnClickListener authorClickListener = new VideoAuthorClickListener(this);
    private View.OnClickListener channelClickListener = new VideoChannelClickListener(this);
    private View.OnTouchListener focusTouchListener = new FocusTouchListener(this);
    /**
     * Cleared after it fires, so the owner must set it again to hear about the next last row.
     */
    LoadListener loadListener = null;
    public boolean loadFinished = false;
    private FocusPagerAdapter focusAdapter;
    /**
     * One ImageView per focus slide, built in the constructor and reused as the pager's pages;
     * null when there were no slides at construction.
     */
    ArrayList focusViews;
    private TextBinder textBinder;
    private ViewBinder viewBinder;

    /** Stops the focus slides' timer; the screen calls it when it is destroyed. */
    public void stopFocusTimer() {
        // The timer field is left non-null after cancelling, so later header binds do not start a
        // new timer.
        if (focusTimer != null) {
            focusTimer.cancel();
        }
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setDataChangeListener(DataChangeCallback callback) {
        dataChangeListener = callback;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public void setTextBinder(TextBinder textBinder) {
        this.textBinder = textBinder;
    }

    public VideoGridAdapter(Context context, ItemList videoList, ItemList focusList, Marker mark) {
        // DisplayUtils is initialised only from an Activity context; the header bind later casts
        // the parent's context to Activity.
        if (context instanceof Activity) {
            DisplayUtils.init((Activity) context);
        }
        // Half the screen minus 15 dp of gaps: a 1080 px wide screen at density 3 gives 540 - 45 =
        // 495 px.
        itemWidth = PrivetixApplication.screenWidth / 2 - (int) (15 * PrivetixApplication.screenDensity);
        this.context = context;
        this.videoList = videoList;
        this.focusList = focusList;
        // The video list must be non-null; it is registered unconditionally.
        this.videoList.registerObserver(dataObserver);
        // The focus list is observed, and the pager adapter built, only when it has slides at
        // construction; focusAdapter and focusViews stay null otherwise.
        if (this.focusList != null && this.focusList.size() > 0) {
            this.focusList.registerObserver(dataObserver);
            focusAdapter = new FocusPagerAdapter(this);
            focusViews = new ArrayList(this.focusList.size());
            for (int i = 0; i < this.focusList.size(); ++i) {
                ImageView img = new ImageView(this.context);
                focusViews.add(img);
            }
        }
        updateFlags();
    }

    public VideoGridAdapter(Context context, ItemList videoList, ItemList focusList, ItemList stickList, Marker mark) {
        // Chains to the other constructor, then sets and observes the stick list and reruns
        // updateFlags, because the first run saw no stick list.
        this(context, videoList, focusList, mark);
        this.stickList = stickList;
        if (this.stickList != null) {
            this.stickList.registerObserver(dataObserver);
        }
        updateFlags();
    }

    private void updateFlags() {
        // Sets flags but never clears them; it runs again on every getItemViewType, so lists
        // filled after construction turn the header on.
        if ((null != focusList) && (0 < focusList.size())) {
            hasFocusItems = true;
        }
        if ((null != stickList) && (0 < stickList.size())) {
            hasStickItems = true;
        }
    }

    private void fillStickLayout(LinearLayout stickLayout) {
        // Cleared first because the header is rebound on every getView call for position 0, which
        // would otherwise stack duplicate rows.
        stickLayout.removeAllViews();
        for (int i = 0; i < stickList.size(); ++i) {
            View stickView = View.inflate(context, R.layout.stick_list_item, null);
            bindStickType((TextView) stickView.findViewById(R.id.channel_type),
                            ((Information) stickList.get(i)).type);
            ((TextView) stickView.findViewById(R.id.channel_name)).setText(
                    ((Information) stickList.get(i)).name);
            stickView.setBackgroundResource(R.drawable.bt_trans_selector);
            stickView.setOnClickListener(new StickClickListener(this));
            // The view id is the row's index in stickList; StickClickListener uses it to look the
            // item up.
            stickView.setId(i);
            stickLayout.addView(stickView, i);
        }
    }

    /**
     * Sets the type label's text and colour from the type string; any value not matched, null
     * included, hides the label.
     */
    private void bindStickType(TextView channelType, String type) {
        Log.e("stickJSONArray", "type == " + type);
        if ("1".equals(type)) {             //下载
            channelType.setText("下载");
            channelType.setTextColor(Color.WHITE);
        } else if ("2".equals(type)) {    //专区
            channelType.setText("专区");
            channelType.setTextColor(Color.WHITE);
        } else if ("3".equals(type)) {    // 视频
            channelType.setText("【视频】");
            channelType.setTextColor(0xFF0090DB);
        } else if ("4".equals(type)) {    //列表
            channelType.setText("列表");
            channelType.setTextColor(Color.WHITE);
        } else if ("5".equals(type)) {    //【资讯】
            channelType.setText("【资讯】");
            channelType.setTextColor(0xFFAC8605);
        } else if ("6".equals(type)) {

            channelType.setText("");
            channelType.setTextColor(Color.WHITE);
        } else if ("7".equals(type)) {
            channelType.setText("");
            channelType.setTextColor(Color.WHITE);
        } else if ("8".equals(type)) {    //商城
            channelType.setText("商城");
            channelType.setTextColor(Color.WHITE);
        } else if ("9".equals(type)) {    //拍单
            channelType.setText("拍单");
            channelType.setTextColor(Color.WHITE);
        } else if ("10".equals(type)) { //专题
            channelType.setText("专题");
            channelType.setTextColor(Color.WHITE);
        } else if ("11".equals(type)) { //【资讯】
            channelType.setText("【资讯】");
            channelType.setTextColor(0xFFAC8605);
        } else if ("12".equals(type)) { //直播
            channelType.setText("直播");
            channelType.setTextColor(Color.WHITE);
        } else if ("13".equals(type)) { //【视频】
            channelType.setText("【视频】");
            channelType.setTextColor(0xFF0090DB);

        } else {
            channelType.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        // The header adds one row: 20 videos with focus or stick items give 21 rows.
        if (hasFocusItems || hasStickItems) {
            return videoList.size() + 1;
        }
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than a list item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, grid cell and header, only when a header exists; otherwise there are
        // just cells.
        return (hasFocusItems || hasStickItems) ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        updateFlags();
        // Type 1 is the header at position 0; type 0 is every video cell.
        if (0 == position && (hasFocusItems || hasStickItems)) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        VideoItemHolder videoHolder;
        FocusHolder focusHolder;
        Context ctx = parent.getContext();
        switch (getItemViewType(position)) {
            case 0:
                // The tag check keeps a recycled header from being bound as a cell.
                if (view == null || !(view.getTag() instanceof VideoItemHolder)) {
                    view = LayoutInflater.from(ctx).inflate(R.layout.video_grid_item, null);
                    videoHolder = new VideoItemHolder(this);
                    view.setTag(videoHolder);
                    ((RelativeLayout) view.findViewById(R.id.layout_video_item)).setLayoutParams(
                            new RelativeLayout.LayoutParams
                                    (this.itemWidth, (int) (this.itemWidth * 3.0 / 4)));
                    videoHolder.itemArea = (RelativeLayout) view.findViewById(R.id.layout_video_item);
                    videoHolder.authorArea = (RelativeLayout) view.findViewById(R.id.author_wrapper);
                    videoHolder.cover = (ImageView) view.findViewById(R.id.item_cover);
                    videoHolder.titleView = (TextView) view.findViewById(R.id.item_title);
                    videoHolder.badgeIcon = (ImageView) view.findViewById(R.id.badge_icon);
                    videoHolder.subtitleView = (TextView) view.findViewById(R.id.item_subtitle);
                    videoHolder.extraView = (TextView) view.findViewById(R.id.item_extra);
                    videoHolder.authorView = (TextView) view.findViewById(R.id.item_author);
                    videoHolder.channelView = (TextView) view.findViewById(R.id.item_channel);
                    videoHolder.playCountView = (TextView) view.findViewById(R.id.item_play_count);
                } else {
                    videoHolder = (VideoItemHolder) view.getTag();
                }
                RelativeLayout.LayoutParams channelViewLayoutParams = (RelativeLayout.LayoutParams) videoHolder.channelView.getLayoutParams();
                // Integer division: 495 / 100 = 4, times 66 gives 264 px, a little under two
                // thirds of the cell.
                channelViewLayoutParams.width = videoHolder.itemArea.getLayoutParams().width / 100 * 66;
                videoHolder.channelView.setLayoutParams(channelViewLayoutParams);
                VideoInfo info;
                // position 0 is taken by the focus/stick header
                if (hasFocusItems || hasStickItems) {
                    info = (VideoInfo) videoList.get(position - 1);
                } else {
                    info = (VideoInfo) videoList.get(position);
                }
                ImageLoader loader = PrivetixApplication.getInstance().imageLoader;
                // Cell images load within 100 by 100 limits; the focus pager also sets sizes on
                // the application's loader, so the limits are set again on every bind.
                loader.setMaxSize(100, 100);
                loader.setMinSize(100, 100);
                loader.displayImage(info.coverUrl, videoHolder.cover, R.drawable.default_video);
                loader.displayImage(info.badgeUrl, videoHolder.badgeIcon, R.drawable.game_badge);
                videoHolder.titleView.setText(info.title);
                videoHolder.subtitleView.setText(info.authorName);
                videoHolder.authorView.setText(info.summary);
                videoHolder.channelView.setText(info.gameName);
                // The channel label starts hidden on every bind; the optional binders then get the
                // channel view and author area to adjust.
                videoHolder.channelView.setVisibility(View.GONE);
                if (this.textBinder != null) {
                    this.textBinder.bind(videoHolder.channelView);
                }
                if (this.viewBinder != null) {
                    this.viewBinder.bind(videoHolder.authorArea);
                }
                // playCount must parse as a number, or Double.valueOf throws
                // NumberFormatException.
                Double pCount = Double.valueOf(info.playCount);
                // Counts above 100000 are shown in units of ten thousand with one decimal. For
                // example, 123456 becomes 12.3456, formatted as "12.3" plus the suffix. 150000
                // becomes "15.0", whose trailing 0 takes the first branch and yields "15" + ".0"
                // plus the suffix. Counts of 100000 or less are shown as stored.
                if (pCount > 100000) {
                    DecimalFormat df = new DecimalFormat("0.0");
                    String countStr = df.format(pCount / 10000);
                    if ("0".equals("" + countStr.charAt(countStr.length() - 1))) {
                        videoHolder.playCountView.setText(countStr.substring(0, countStr.indexOf(".")) + ".0万");
                    } else {
                        videoHolder.playCountView.setText(countStr + "万");
                    }
                } else {
                    videoHolder.playCountView.setText(info.playCount);
                }
                // Each clickable part carries the VideoInfo as its tag, which the shared listeners
                // read back.
                videoHolder.itemArea.setTag(info);
                videoHolder.itemArea.setOnClickListener(this.videoClickListener);
                videoHolder.titleView.setTag(info);
                videoHolder.titleView.setOnClickListener(this.videoClickListener);
                videoHolder.titleView.setBackgroundResource(R.drawable.bt_trans_selector);
                videoHolder.authorArea.setTag(info);
                videoHolder.authorArea.setOnClickListener(this.authorClickListener);
                videoHolder.authorArea.setBackgroundResource(R.drawable.bt_trans_selector);
                videoHolder.channelView.setTag(info);
                videoHolder.channelView.setOnClickListener(this.channelClickListener);
                videoHolder.channelView.setBackgroundResource(R.drawable.bt_trans_selector);
                break;
            case 1:
                // A recycled grid cell is not reused as the header; a fresh header layout is
                // inflated instead.
                if (view == null || !(view.getTag() instanceof FocusHolder)) {
                    view = LayoutInflater.from(ctx).inflate(R.layout.layout_focus_stick, null);
                    focusHolder = new FocusHolder(this);
                    focusHolder.pager = (ViewPager) view.findViewById(R.id.focus_pager);
                    focusHolder.indicator = (CirclePageIndicator) view.findViewById(R.id.focus_indicator);
                    focusHolder.titleView = (TextView) view.findViewById(R.id.focus_title);
                    focusHolder.stickLayout = ((LinearLayout) view.findViewById(R.id.stick_layout));
                    view.setTag(focusHolder);
                } else {
                    focusHolder = (FocusHolder) view.getTag();
                }
                if (hasStickItems) {
                    focusHolder.stickLayout.setVisibility(View.VISIBLE);
                    // Stick rows are rebuilt from stickList on every header bind.
                    fillStickLayout(focusHolder.stickLayout);
                } else {
                    focusHolder.stickLayout.setVisibility(View.GONE);
                }

                if (hasFocusItems) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusHolder.pager.getLayoutParams();
                    int padding = ctx.getResources().getDimensionPixelSize(R.dimen.focus_pager_padding);
                    // The context must be an Activity. Pager width is the screen width minus
                    // padding on both sides, and height keeps a 600:270 ratio: 1080 - 2 * 24 =
                    // 1032 px wide gives 464 px high.
                    params.width = DisplayUtils.getScreenWidth((Activity) ctx) - padding * 2;
                    params.height = (int) (params.width * 270f / 600f);
                    focusHolder.pager.setLayoutParams(params);
                    view.findViewById(R.id.focus_wrapper).setVisibility(View.VISIBLE);
                    // Slide images are requested at twice the pager's size.
                    focusAdapter.setImageSize(params.width * 2, params.height * 2);
                    focusHolder.pager.setAdapter(focusAdapter);
                    focusAdapter.notifyDataSetChanged();
                    focusHolder.indicator.setViewPager(focusHolder.pager);
                    focusHolder.indicator.setCurrentItem(0);
                    // Keeps every slide's page attached, so the prebuilt image views stay in the
                    // pager while paging.
                    focusHolder.pager.setOffscreenPageLimit(focusList.size());
                    // The title starts at the first slide; later titles come from the auto-scroll
                    // task.
                    focusHolder.titleView.setText(((FocusInfo) focusList.get(0)).title);
                    focusHolder.pager.setOnTouchListener(this.focusTouchListener);
                    if (focusList.size() > 1) {
                        focusHolder.indicator.setVisibility(View.VISIBLE);
                        // Only one timer is ever made. It fires every 7 seconds after a 7-second
                        // delay and keeps the holder from the first header bind.
                        if (focusTimer == null) {
                            focusTimer = new Timer();
                            focusTimer.schedule(new FocusAutoScrollTask(this, focusHolder), 7000L,
                                    7000L);
                        }
                    } else {
                        focusHolder.indicator.setVisibility(View.GONE);
                    }
                } else {
                    view.findViewById(R.id.focus_wrapper).setVisibility(View.GONE);
                }

                StaggeredGridView.LayoutParams layoutParams = new StaggeredGridView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                // The header spans every column; the parent must be a StaggeredGridView or the
                // cast fails.
                layoutParams.span = ((StaggeredGridView) parent).getColumnCount();
                view.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }

        // Reaching the last row asks the owner for more data; the listener is dropped so scrolling
        // back and forth over that row does not ask twice.
        if (position == getCount() - 1 && loadListener != null) {
            loadListener.onLastItem();
            loadListener = null;
        }
        return view;
    }

}
