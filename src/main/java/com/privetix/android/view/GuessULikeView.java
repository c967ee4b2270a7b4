/*
 * Recommendation block with a title and three app items. It inflates its layout into itself,
 * caches the title and each item's container, icon and label, and makes sure the application's
 * screen metrics are initialised. From outside, only the title's text and visibility are set here.
 */
package com.privetix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.android.R;
import com.privetix.android.base.PrivetixApplication;

public class GuessULikeView extends RelativeLayout {

    TextView titleView;
    LinearLayout item1Layout;
    LinearLayout item2Layout;
    LinearLayout item3Layout;

    ImageView item1Icon;
    ImageView item2Icon;
    ImageView item3Icon;

    TextView item1Text;
    TextView item2Text;
    TextView item3Text;

    Context context;
    final String logTag = "GuessULikeView";

    int clickCount = 0;
    int exposureCount = 0;
    int position = 0;



    public GuessULikeView(Context context) {
        super(context);
        init(context);
    }

    public GuessULikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GuessULikeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each icon and label is looked up inside its own container, so a container id missing from
     * the layout makes the nested lookup throw NullPointerException.
     */
    private void findViews() {
        titleView = (TextView)findViewById(R.id.guess_u_like_title_text);

        item1Layout = (LinearLayout)findViewById(R.id.app_item_container1);
        item1Icon = (ImageView)item1Layout.findViewById(R.id.app_item1_icon);
        item1Text = (TextView)item1Layout.findViewById(R.id.app_item1_title);


        item2Layout = (LinearLayout)findViewById(R.id.app_item_container2);
        item2Icon = (ImageView)item2Layout.findViewById(R.id.app_item2_icon);
        item2Text = (TextView)item2Layout.findViewById(R.id.app_item2_title);


        item3Layout = (LinearLayout)findViewById(R.id.app_item_container3);
        item3Icon = (ImageView)item3Layout.findViewById(R.id.app_item3_icon);
        item3Text = (TextView)item3Layout.findViewById(R.id.app_item3_title);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.guess_u_like_view_layout, this, true);
        findViews();

        // Either dimension below 1 means the metrics were not computed yet, so the application is
        // asked to initialise them here.
        if (PrivetixApplication.screenHeight < 1 || PrivetixApplication.screenWidth < 1) {
            PrivetixApplication.getInstance().initScreenMetrics();
        }

    }

    /**
     * A null title leaves the current text in place.
     */
    public void setTitleText(String title) {
        if (title != null) {
            titleView.setText(title);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and applies it to the
     * title only.
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }



}
