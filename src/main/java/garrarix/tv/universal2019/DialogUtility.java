/*
 * Static helpers that build and display dialogs, and report button presses back through the nested
 * IDialogButtonClickListener. Every alert variant is built with AlertDialog.Builder and shown at
 * once. The progress helper is the exception: it returns an unshown dialog that the caller must
 * show and dismiss. Callbacks pass POSITIVE_BUTTON_INDEX or NEGATIVE_BUTTON_INDEX plus a string
 * value, which is the trimmed IP text, the chosen list position as a string, or null. The IP
 * dialog uses its own inflated buttons, so it dismisses itself, while the variants using builder
 * buttons rely on the builder's default dismissal.
 */
package garrarix.tv.universal2019;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class DialogUtility{

    /**
     * Returns the dialog without showing it; the caller owns calling show() and later dismiss().
     */
    public static ProgressDialog showSimpleProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    public static void showSimpleAlertDialog(Context context, String message, String title, String buttonTxt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The empty handler still adds a button; pressing it closes the dialog through the
        // builder's own dismissal, with no callback.
        builder.setPositiveButton(buttonTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showInteractiveAlertDialog(Context context, String message, String title, String buttonTxt, final IDialogButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The value is always null here, and the listener is called without a null check,
                // so callers must pass a non-null listener.
                listener.onButtonClick(IDialogButtonClickListener.POSITIVE_BUTTON_INDEX, null);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showIPDialog(Context context, String message, String title, String positiveBtntxt, String negativeBtnTxt, String ipValue, final IDialogButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setIcon(R.mipmap.ic_launcher);
        // Inflates with a null root and attachToRoot false, because setView on the builder hosts
        // the inflated view instead.
        final View editTextView = LayoutInflater.from(context).inflate(R.layout.layout_ip_dialog, null, false);
        builder.setView(editTextView);
        final AlertDialog dialog = builder.create();
        final EditText edtIP = editTextView.findViewById(R.id.edt_tv_ip);
        Button btnPositive = editTextView.findViewById(R.id.btn_positive);
        Button btnNegative = editTextView.findViewById(R.id.btn_negative);
        btnPositive.setText(positiveBtntxt);
        btnNegative.setText(negativeBtnTxt);
        if(ipValue !=null && ipValue.trim().length()>0) {
            edtIP.setText(ipValue);
            edtIP.setSelection(edtIP.getText().toString().trim().length());
        }
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button does nothing and the dialog stays open, because
                // dismiss sits inside the same check.
                if (listener != null) {
                    // Passes the trimmed input, so an empty field yields an empty string, not
                    // null.
                    listener.onButtonClick(IDialogButtonClickListener.POSITIVE_BUTTON_INDEX, edtIP.getText().toString().trim());
                    dialog.dismiss();
                }
            }
        });
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(IDialogButtonClickListener.NEGATIVE_BUTTON_INDEX, null);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    public static void showConnectionModeDialog(Context context, String title, String negativeBtnText, String[] items, int checkedIndex, final IDialogButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setIcon(R.mipmap.ic_launcher);
        // Single-choice rows do not close the dialog on their own, hence the explicit dismiss. The
        // selected row's position is sent as text, so tapping the third item sends "2".
        builder.setSingleChoiceItems(items, checkedIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onButtonClick(IDialogButtonClickListener.POSITIVE_BUTTON_INDEX, String.valueOf(which));
                    dialog.dismiss();
                }
            }
        });
        // The negative button closes through the builder's default dismissal even when the
        // listener is null.
        builder.setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(listener!=null){
                    listener.onButtonClick(IDialogButtonClickListener.NEGATIVE_BUTTON_INDEX, null);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Overload that adds a negative button. Both callbacks pass null as the value and, as in the
     * one-button form, call the listener without a null check.
     */
    public static void showInteractiveAlertDialog(Context context, String message, String title, String positiveBtnTxt, String negativeBtntxt, final IDialogButtonClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveBtnTxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onButtonClick(IDialogButtonClickListener.POSITIVE_BUTTON_INDEX, null);
            }
        });
        builder.setNegativeButton(negativeBtntxt, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onButtonClick(IDialogButtonClickListener.NEGATIVE_BUTTON_INDEX, null);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Callback contract shared by the dialogs above: index is 1 for the positive action and 2 for
     * the negative one, and value carries any data the dialog collected.
     */
    public interface IDialogButtonClickListener{
        public final static int POSITIVE_BUTTON_INDEX = 1;
        public final static int NEGATIVE_BUTTON_INDEX = 2;
        public void onButtonClick(int index, String value);
    }
}
