package dorlarel.com.dorlarel.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.auth.FirebaseAuth;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class common implements FirebaseAuth.AuthStateListener{

    static FirebaseAuth auth;
    /**
     * Sign-in runs asynchronously, so this returns before the outcome is known; only the failure
     * path has a handler.
     */
    public static void auth(final Context context){
        auth = FirebaseAuth.getInstance();
        auth.signInAnonymously()
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The listener keeps a reference to the given context until the sign-in
                        // task completes.
                        SweetAlertDialog sDialogFail = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                        sDialogFail.setTitleText("Authentication error");
                        sDialogFail.setCancelable(true);
                        sDialogFail.show();
                    }
                });
    }
    /** An advert's child keys in the positions that the fragments' getlist5 reads. */
    public static final String[] FIELDS5 = {"number", "sponsor", "icon", "time", "website",
            "premium", "email", "date", "advertid", "price", "description", "category", "name",
            "venue", "priority"};

    /** An advert's child keys in the positions that the fragments' getlist4 reads. */
    public static final String[] FIELDS4 = {"icon", "website", "premium", "number", "venue",
            "sponsor", "date", "time", "category", "price", "email", "priority", "description",
            "name", "advertid"};

    /** The advert's value for each key, in the order of the keys; "" where the advert has none. */
    public static ArrayList<String> values(Map<String, String> advert, String[] keys) {
        ArrayList<String> values = new ArrayList<String>();
        for (String key : keys) {
            String value = advert.get(key);
            values.add(value == null ? "" : value);
        }
        return values;
    }

    /**
     * Whole days from the date of one calendar to the date of another, across years: tomorrow is 1,
     * a past date negative.
     */
    public static long days(Calendar from, Calendar to) {
        return localDay(to) - localDay(from);
    }

    /** Days since 01/01/1970 in the calendar's own time zone. */
    private static long localDay(Calendar calendar) {
        return (calendar.getTimeInMillis() + calendar.get(Calendar.ZONE_OFFSET)
                + calendar.get(Calendar.DST_OFFSET)) / 86400000L;
    }

    @Override
    public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {

    }
}
