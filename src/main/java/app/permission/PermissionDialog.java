/*
 * Shows a permission dialog built from a fixed layout with a title, content text and a
 * cancel/confirm button pair, then lets a ContentBinder adjust it. The constructor inflates the
 * layout and binds the views. It wires the two buttons to click listeners that forward to
 * negativeListener and positiveListener, and only then runs the binder, so binders can use the
 * bound views. Every change to button visibility goes through updateButtonLayout, which keeps the
 * divider and button backgrounds matched to how many buttons are visible.
 */
package app.permission;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.ui.BaseDialog;

import com.cyvolio.photoview.R;

public class PermissionDialog extends BaseDialog
{
    /**
     * Callback that customizes the inflated layout after the views have been bound.
     */
    public static interface ContentBinder
    {

        public abstract void bindContent(PermissionDialog permissiondialog, View view);
    }


    public PermissionDialog(Context context, ContentBinder contentbinder)
    {
        super(context, R.style.ThunderTheme_Dialog);
        contentLayout = LayoutInflater.from(context).inflate(R.layout.layout_required_permission_dialog, null);
        setContentView(contentLayout);
        if (contentbinder != null)
        {
            // bindViews runs in both branches before the binder, because binder calls such as
            // setCancelButtonHidden do nothing while cancelButton is still null.
            bindViews(context);
            contentbinder.bindContent(this, contentLayout);
            return;
        } else
        {
            bindViews(context);
            return;
        }
    }

    public static void setDrawableBackground(View view, int i)
    {
        // API 21 and later use the theme-aware getDrawable with a null theme; older releases use
        // the one-argument form.
        if (Build.VERSION.SDK_INT >= 21)
        {
            view.setBackground(view.getResources().getDrawable(i, null));
            return;
        } else
        {
            view.setBackground(view.getResources().getDrawable(i));
            return;
        }
    }

    // A single visible button gets the full-width background, two get left/right halves
    public final void updateButtonLayout()
    {
        if (confirmButton != null && cancelButton != null)
        {
            int confirmCount;
            int visibleCount;
            // Visibility 0 is View.VISIBLE and 8 is View.GONE; visibleCount ends as the number of
            // visible buttons, from 0 to 2.
            if (confirmButton.getVisibility() == 0)
                confirmCount = 1;
            else
                confirmCount = 0;
            visibleCount = confirmCount;
            if (cancelButton.getVisibility() == 0)
                visibleCount = confirmCount + 1;
            View view = dividerView;
            byte dividerVisibility;
            if (cancelButton.getVisibility() == 0 && confirmButton.getVisibility() == 0)
                dividerVisibility = 0;
            else
                dividerVisibility = 8;
            view.setVisibility(dividerVisibility);
            // With no visible buttons (visibleCount == 0), the left/right halves are still applied.
            if (visibleCount == 1)
            {
                // Example: with cancel hidden and confirm shown, visibleCount is 1, so only
                // confirm gets the full-width bottom background.
                if (cancelButton.getVisibility() == 0)
                    setDrawableBackground(cancelButton, R.drawable.bottom_button_selector);
                if (confirmButton.getVisibility() != 0)
                    return;
                setDrawableBackground(confirmButton, R.drawable.bottom_button_selector);
                return;
            } else
            {
                setDrawableBackground(cancelButton, R.drawable.left_button_selector);
                setDrawableBackground(confirmButton, R.drawable.right_button_selector);
                return;
            }
        } else
        {
            return;
        }
    }

    public void bindViews(Context context)
    {
        // Until this runs the view fields are null, and setCancelButtonHidden and setConfirmText
        // then do nothing.
        titleView = (TextView)contentLayout.findViewById(R.id.dlg_title);
        contentView = (TextView)contentLayout.findViewById(R.id.dlg_content);
        dividerView = contentLayout.findViewById(R.id.dlg_btn_vertical_divider);
        cancelButton = (TextView)contentLayout.findViewById(R.id.dlg_cancel_btn);
        cancelButton.setOnClickListener(new DialogNegativeClickListener(this));
        confirmButton = (TextView)contentLayout.findViewById(R.id.dlg_confirm_btn);
        confirmButton.setOnClickListener(new DialogPositiveClickListener(this));
        // Applies backgrounds for the visibilities the layout starts with.
        updateButtonLayout();
    }

    public void setCancelButtonHidden(boolean hidden)
    {
        if (cancelButton != null)
        {
            if (hidden)
            {
                // Hiding cancel always hides the divider; showing it restores the divider only if
                // confirm is visible, and updateButtonLayout recomputes both afterwards.
                cancelButton.setVisibility(8);
                dividerView.setVisibility(8);
            } else
            {
                cancelButton.setVisibility(0);
                View view = dividerView;
                byte dividerVisibility;
                if (confirmButton.getVisibility() == 0)
                    dividerVisibility = 0;
                else
                    dividerVisibility = 8;
                view.setVisibility(dividerVisibility);
            }
            updateButtonLayout();
        }
    }

    public void setConfirmText(CharSequence charsequence)
    {
        if (confirmButton != null)
            if (!TextUtils.isEmpty(charsequence))
                confirmButton.setText(charsequence);
            else
                confirmButton.setText(R.string.ok);
    }

    public void setPositiveListener(android.content.DialogInterface.OnClickListener onclicklistener)
    {
        positiveListener = onclicklistener;
    }

    public View contentLayout;
    public TextView cancelButton;
    public TextView confirmButton;
    public TextView contentView;
    public View dividerView;
    /**
     * These receive the dialog and the button code from the click listeners; when one is null, its
     * button click only dismisses the dialog.
     */
    public android.content.DialogInterface.OnClickListener negativeListener;
    public android.content.DialogInterface.OnClickListener positiveListener;
    public TextView titleView;
}
