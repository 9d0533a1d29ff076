/*
 * Static helpers that each build a dialog, give its window the shared fade animation style and
 * show it at once, passing button taps back through DialogListener or SaveFartDialogListener.
 * Callers supply a Context able to host a dialog, normally an Activity. Most builders use
 * AlertDialog, while the create-account prompt inflates its own layout, and the permission
 * rationale can open this app's system settings page through openSettingForPermission.
 */
package com.talvitor.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.talvitor.R;
import com.talvitor.data.DataManager;
import com.talvitor.views.FTextView;

public class DialogUtils {

    /**
     * Not cancelable, so the user can leave only through a button; each button dismisses first and
     * then calls the listener, which must be non-null because it is called unchecked.
     */
    public static void showMessageDialog(Context context, CharSequence message, CharSequence positiveButton, CharSequence negativeButton, final DialogListener dialogListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogListener.onPositiveButtonClickListener();
            }
        });
        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogListener.onNegativeButtonClickListener();
            }
        });

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            // The animation is set on the window attributes before show(), so the first appearance
            // already uses the fade style.
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogFadeInFadeOutAnimation;
        }

        dialog.show();
    }

    /**
     * Back press or an outside tap can still dismiss this one, and the negative button only
     * dismisses, so onNegativeButtonClickListener is never called from here.
     */
    public static void showDiscardCancelDialog(Context context, CharSequence message, CharSequence positiveButton, CharSequence negativeButton, final DialogListener dialogListener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.txt_discard_fart_title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialogListener.onPositiveButtonClickListener();
            }
        });
        builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogFadeInFadeOutAnimation;
        }

        dialog.show();
    }


    public static void showCreateAnAccountDialog(Context context, CharSequence message, CharSequence buttonTitle, final SaveFartDialogListener saveFartDialogListener) {

        // Plain Dialog with a custom layout; the title bar is removed before setContentView and
        // the window background is made transparent so the default window frame does not show
        // behind the layout.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_create_account);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        FTextView mTvWantToShare = dialog.findViewById(R.id.tv_want_to_share);
        mTvWantToShare.setText(message);
        CardView cvCreateAnAccount = dialog.findViewById(R.id.cv_create_a_free_acount);
        FTextView tvCreateAnAccount = dialog.findViewById(R.id.tv_create_a_free_account);
        tvCreateAnAccount.setText(buttonTitle);

        CardView cvMayBeLater = dialog.findViewById(R.id.cv_maybe_later);
        // When saved login data exists the maybe-later card's label becomes the no_thanks string;
        // otherwise the layout's own text stays.
        if (DataManager.getInstance().getUserLoginData() != null)
            ((TextView) cvMayBeLater.findViewById(R.id.tv_already_have_account)).setText(R.string.no_thanks);

        // Not cancelable, so back press and outside taps are ignored; the three click targets
        // below are the only ways out.
        dialog.setCancelable(false);

        // Create-account dismisses before calling back, while maybe-later calls back before
        // dismissing; the cross icon only dismisses and reports nothing to the listener.
        cvCreateAnAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveFartDialogListener.onCreateANewAccountOrSaveClick();
            }
        });

        cvMayBeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFartDialogListener.onMayBeLaterClick();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.iv_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogFadeInFadeOutAnimation;
        }
        dialog.show();
    }

    /**
     * OK dismisses and opens this app's settings page, where the user can grant a permission;
     * Cancel only dismisses.
     */
    public static void showRationalDialog(final Context context, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setPositiveButton(ResourceUtils.getInstance().getString(R.string.Ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openSettingForPermission(context);
            }
        });
        builder.setNegativeButton(ResourceUtils.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog dialog = builder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogFadeInFadeOutAnimation;
        }
        dialog.show();
    }

    private static void openSettingForPermission(Context context) {
        // The package: URI makes the settings screen open on this app's details page.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        // Needed when context is not an Activity, since starting an activity from another context
        // without a new task throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showDeleteFartDialog(Context context, DialogListener listener) {
        // AlertDialog dismisses itself after a button callback, so the positive path needs no
        // explicit dismiss; a null listener is tolerated here, unlike in showMessageDialog.
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.txt_delete_fart_title)
                .setMessage(R.string.txt_delete_fart)
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> {

                    if (listener != null)
                        listener.onPositiveButtonClickListener();

                })
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
                    if (dialogInterface != null)
                        dialogInterface.dismiss();

                    if (listener != null)
                        listener.onNegativeButtonClickListener();
                })
                .create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogFadeInFadeOutAnimation;
        }
        dialog.show();
    }

    public static void showPoorAudioDialog(Context context, DialogListener listener) {

        // Single OK button; a back press or outside tap closes it without calling the listener.
        Dialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.txt_poor_audio)
                .setPositiveButton(android.R.string.ok, (dialogInterface, i) -> {

                    if (listener != null)
                        listener.onPositiveButtonClickListener();
                })
                .create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogFadeInFadeOutAnimation;
        }
        dialog.show();
    }

    public static void showLogoutConfirmationDialog(Context context, DialogListener listener) {
        // Same shape as showDeleteFartDialog: Yes reports positive, No dismisses and reports
        // negative, and a null listener is tolerated.
        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.txt_logout_title)
                .setMessage(R.string.txt_confirm_logout)
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> {

                    if (listener != null)
                        listener.onPositiveButtonClickListener();
                })
                .setNegativeButton(R.string.no, (dialogInterface, i) -> {
                    if (dialogInterface != null)
                        dialogInterface.dismiss();

                    if (listener != null)
                        listener.onNegativeButtonClickListener();
                })
                .create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialogFadeInFadeOutAnimation;
        }
        dialog.show();
    }

    /**
     * Callback for two-button dialogs, invoked from the button's click handler on the main thread.
     */
    public interface DialogListener {

        void onPositiveButtonClickListener();

        void onNegativeButtonClickListener();
    }

    /**
     * Callback for the create-account dialog, one method per card; the cross icon calls neither.
     */
    public interface SaveFartDialogListener {

        void onCreateANewAccountOrSaveClick();

        void onMayBeLaterClick();
    }
}
