package garrarix.tv.universal2019;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Offers the three remote themes. A choice is saved as Theme (1 to 3) in the preferences named by
 * app_name and handed to the host activity, which must implement IThemeSelectListener.
 */
public class ThemeDialogFragment extends DialogFragment {
    private static final String[] THEMES = {"Blue", "Green", "Purple"};

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Theme");
        builder.setItems(THEMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int themePosition = which + 1;
                getActivity().getSharedPreferences(getString(R.string.app_name), Context.MODE_PRIVATE)
                        .edit().putInt("Theme", themePosition).commit();
                // Dismissed before the host rebuilds itself, so the dialog is not restored there.
                dismiss();
                ((IThemeSelectListener) getActivity()).onThemeSelected(themePosition);
            }
        });
        return builder.create();
    }

    public interface IThemeSelectListener {
        void onThemeSelected(int themePosition);
    }
}
