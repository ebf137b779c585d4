package garrarix.tv.universal2019;

/**
 * TV makes offered in the settings spinner. SettingsActivity stores the chosen position as
 * TVModel_Index, so the order must stay fixed.
 */
public class TVModel {
    public static final String[] TV_MODELS = {"Samsung", "LG", "Sony", "Panasonic", "Philips", "Sharp", "Toshiba", "Hisense", "TCL", "Vizio"};
}
