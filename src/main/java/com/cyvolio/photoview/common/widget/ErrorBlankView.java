/*
 * Full-size error placeholder that inflates its own layout in every constructor and adds it as a
 * single child filling the view. setType switches between two states: page-missing shows only the
 * title, and network-error adds a subtitle and a refresh button. Touches on the view and clicks on
 * the button go to helper listener objects that receive this view. The static getListener lets
 * those helpers read the listener stored by setListener.
 */
package com.cyvolio.photoview.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ui2.BlankViewTouchListener;
import app.ui2.ErrorViewClickListener;
import app.util.Logger;

import com.cyvolio.photoview.R;

public class ErrorBlankView extends ConstraintLayout {

    public static final int ERROR_STATUS_PAGE_NOT_EXIST = 1;

    public static final int ERROR_STATUS_NETWORK_ERROR = 2;

    public View contentView;

    public ImageView iconIv;

    public TextView errorTitle;

    public TextView subTitle;

    public TextView actionBtn;

    public OnClickListener listener;

    public ErrorBlankView(final Context context) {
        super(context);
        initView(context);
    }


    public ErrorBlankView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ErrorBlankView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public static OnClickListener getListener(ErrorBlankView view) {
        return view.listener;
    }

    public final void initView(final Context context) {
        // Inflating with a null parent drops the layout root's own params, so the MATCH_PARENT
        // params given to addView below decide its size.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_error_blank_view, null, false);
        iconIv = contentView.findViewById(R.id.icon);
        errorTitle = contentView.findViewById(R.id.error_title);
        Logger.debug("ErrorInit", " error :  " + errorTitle);
        subTitle = contentView.findViewById(R.id.sub_title);
        setOnTouchListener(new BlankViewTouchListener(this));
        actionBtn = contentView.findViewById(R.id.action_btn);
        actionBtn.setOnClickListener(new ErrorViewClickListener(this));
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    public void setListener(final OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Any other type leaves the views unchanged. Visibility is set on each call, so switching from
     * network-error back to page-missing hides the subtitle and button again.
     */
    public void setType(final int type) {
        if (type == ERROR_STATUS_PAGE_NOT_EXIST) {
            errorTitle.setText("咦~这个页面好像不见了");
            subTitle.setVisibility(GONE);
            actionBtn.setVisibility(GONE);
        } else if (type == ERROR_STATUS_NETWORK_ERROR) {
            errorTitle.setText(R.string.commonui_invalid_network);
            subTitle.setText(R.string.commonui_page_click_to_refresh);
            subTitle.setVisibility(VISIBLE);
            actionBtn.setVisibility(VISIBLE);
            actionBtn.setText(R.string.commonui_button_text_refresh);
        }
    }
}
