/*
 * Keeps user and order state in static string fields and copies it to and from one private
 * SharedPreferences file: loadPreferenceSettings fills the fields, and savePrefenceSettings writes
 * them back under the same keys.
 */
package dorlarel.com.dorlarel.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class preferences {
    /**
     * File name shared by load and save, private to this app.
     */
    public static final String PREFERNCE_NAME = "lnf";
    /**
     * Each field holds "" until a load finds a stored value or other code assigns one.
     */
    public static String _FRAGMENTFLAG = "";
    public static String _FNAME = "";
    public static String _SNAME= "";
    public static String _USERNAME = "";
    public static String _COMPANYID = "";
    public static String _ASSIGNEDOUTLEST = "";
    public static String _OUTLETS = "";
    public static String _FILTEREDOUTLETS = "";
    public static String _PRODUCTS = "";
    public static String _PRODUCTSFORORDER = "";
    public static String _ORDERQUANTITY = "";

    private static SharedPreferences.Editor editor;
    private static SharedPreferences settings;

    public static void loadPreferenceSettings(Context context)
    {
        // This local shadows the static settings field, which only the save method sets.
        SharedPreferences settings = context.getSharedPreferences(PREFERNCE_NAME, Context.MODE_PRIVATE);
        // An absent key leaves the field's current value in place, so a load never clears a field.
        _FRAGMENTFLAG = settings.getString("FRAGMENTFLAG ", _FRAGMENTFLAG);
        _FNAME = settings.getString("FNAME", _FNAME);
        _FILTEREDOUTLETS = settings.getString("FILTERED", _FILTEREDOUTLETS);
        _SNAME = settings.getString("SNAME", _SNAME);
        _USERNAME = settings.getString("USERNAME", _USERNAME);
        _COMPANYID = settings.getString("COMPANYID", _COMPANYID);
        _ASSIGNEDOUTLEST = settings.getString("ASSIGNEDOUTLEST", _ASSIGNEDOUTLEST);
        _OUTLETS = settings.getString("OUTLETS", _OUTLETS);
        _PRODUCTS = settings.getString("PRODUCTS", _PRODUCTS);
        _PRODUCTSFORORDER = settings.getString("_PRODUCTSFORORDER", _PRODUCTSFORORDER);
        _ORDERQUANTITY = settings.getString("_ORDERQUANTITY", _ORDERQUANTITY);
    }
    public static void savePrefenceSettings(Context context)
    {
        settings = context.getSharedPreferences(PREFERNCE_NAME, Context.MODE_PRIVATE);
        editor = settings.edit();
        // Keys must match loadPreferenceSettings exactly, including this trailing space.
        editor.putString("FRAGMENTFLAG ", _FRAGMENTFLAG);
        editor.putString("FILTERED", _FILTEREDOUTLETS);
        editor.putString("FNAME", _FNAME);
        editor.putString("SNAME", _SNAME);
        editor.putString("USERNAME", _USERNAME);
        editor.putString("COMPANYID", _COMPANYID);
        editor.putString("ASSIGNEDOUTLEST", _ASSIGNEDOUTLEST);
        editor.putString("OUTLETS", _OUTLETS);
        editor.putString("PRODUCTS", _PRODUCTS);
        editor.putString("_PRODUCTSFORORDER", _PRODUCTSFORORDER);
        editor.putString("_ORDERQUANTITY", _ORDERQUANTITY);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }
}
