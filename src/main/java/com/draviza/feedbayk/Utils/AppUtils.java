package com.draviza.feedbayk.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.draviza.feedbayk.R;
import com.draviza.feedbayk.callbacks.ActivityCallbackInterface;
import com.draviza.feedbayk.callbacks.CustomDialogClickListner;
import com.draviza.feedbayk.callbacks.IdialogClickListner;
import com.draviza.feedbayk.callbacks.PermissionDialogCallBack;

/**
 * Connectivity check, toasts and the app's icon + message dialogs (layout custom_dialog_layout).
 * In every dialog the flag 1 shows only the OK button; other flags also show the Cancel button.
 * Backing out of a dialog with a listener counts as Cancel.
 */
public class AppUtils {

    /**
     * The dialog shown last, by these methods or by DashboardFragment's update dialog.
     */
    public static AlertDialog internet_dialog;

    /**
     * Implemented by screens whose "permission needed" dialog asks for the permission again.
     */
    public interface RetryPermission {
        void retryPermission(int permissionCode);
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the field holds nothing but blanks.
     */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().trim().length() == 0;
    }

    public static void showCustomAlertDialog(Context context, int icon, String message, int flag) {
        showDialog(context, icon, message, flag != 1, null, null, null, null);
    }

    public static void showCustomAlertDialog(Context context, int icon, String message, int flag, final IdialogClickListner listener) {
        showDialog(context, icon, message, flag != 1, null, null,
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onOkClicked();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancelClicked();
                    }
                });
    }

    public static void showCustomAlertDialog(Context context, int icon, String message, int flag, final CustomDialogClickListner listener) {
        showDialog(context, icon, message, flag != 1, null, null,
                new Runnable() {
                    @Override
                    public void run() {
                        listener.onCustomDialogOkClicked();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onCustomDialogCancelClicked();
                    }
                });
    }

    /**
     * Offers a paid request. Pay Now asks the server for a Paytm checksum (ServerSocket case 38);
     * the reply, holding CHECKSUMHASH and ORDER_ID, goes to the context, which must be the
     * ActivityCallbackInterface that starts the payment. The Cancel button reads cancelButtonText.
     */
    public static void showCustomAlertDialogPaytm(final Context context, int icon, String message, String cancelButtonText, int flag) {
        showDialog(context, icon, message, flag != 1, context.getString(R.string.pay_now), cancelButtonText,
                new Runnable() {
                    @Override
                    public void run() {
                        My_SharedPreference preference = new My_SharedPreference(context);
                        new CommonAsyncTask(context, (ActivityCallbackInterface) context).execute("38",
                                AppConstant.FEEDBYAK_BASE_URL, AppConstant.FEEDBYAK_ACCESS_KEY, AppConstant.GENERATE_CHECKSUM,
                                "YOUR_PAYTM_MID", "", preference.getuser_id(), preference.getmobileNumber(),
                                preference.getemail_ID(), "WAP", "2", "DEFAULT", "Retail",
                                "https://securegw.paytm.in/theia/paytmCallback");
                    }
                }, null);
    }

    /**
     * Explains why a permission is wanted before it is asked for: OK calls onOkClicked(requestCode),
     * Cancel calls onCancelClicked(requestCode).
     */
    public static void showAccessInfoDialog(Context context, int icon, String message, final PermissionDialogCallBack callBack, final int requestCode) {
        showDialog(context, icon, message, true, null, null,
                new Runnable() {
                    @Override
                    public void run() {
                        callBack.onOkClicked(requestCode);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        callBack.onCancelClicked(requestCode);
                    }
                });
    }

    /**
     * The rationale shown on NewUserListingActivity after a permission was denied; same buttons as
     * showAccessInfoDialog.
     */
    public static void showDialogNewUserListingActivity(Context context, int icon, String message, PermissionDialogCallBack callBack, int requestCode) {
        showAccessInfoDialog(context, icon, message, callBack, requestCode);
    }

    /**
     * Tells that a request cannot be sent without the permission. Try Again calls
     * retryPermission(requestCode); Cancel only closes the dialog.
     */
    public static void showPermissionAgainOnNewUserListingActivity(Context context, int icon, String message, final int requestCode, final RetryPermission retryPermission) {
        showDialog(context, icon, message, true, context.getString(R.string.try_again), null,
                new Runnable() {
                    @Override
                    public void run() {
                        retryPermission.retryPermission(requestCode);
                    }
                }, null);
    }

    /**
     * Builds and shows the dialog. A null button text keeps the layout's label. Each button closes
     * the dialog before running its action; onCancel also runs when the dialog is backed out of.
     */
    private static void showDialog(Context context, int icon, String message, boolean showCancel,
                                   String okText, String cancelText, final Runnable onOk, final Runnable onCancel) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        internet_dialog = dialog;
        ((ImageView) dialogView.findViewById(R.id.dialogIcon)).setImageResource(icon);
        ((TextView) dialogView.findViewById(R.id.dialog_text)).setText(message);
        Button btnPositive = (Button) dialogView.findViewById(R.id.btn_positive);
        Button btnNegative = (Button) dialogView.findViewById(R.id.btn_negative);
        if (okText != null) {
            btnPositive.setText(okText);
        }
        if (cancelText != null) {
            btnNegative.setText(cancelText);
        }
        btnNegative.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        btnPositive.setOnClickListener(dismissThen(dialog, onOk));
        btnNegative.setOnClickListener(dismissThen(dialog, onCancel));
        if (onCancel != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    onCancel.run();
                }
            });
        }
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /** A button listener that closes the dialog, then runs the action if there is one. */
    private static View.OnClickListener dismissThen(final AlertDialog dialog, final Runnable action) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        };
    }
}
