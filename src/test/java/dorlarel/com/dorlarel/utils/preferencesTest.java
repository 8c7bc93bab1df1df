/*
 * Round-trips every public non-final field of preferences through savePrefenceSettings and
 * loadPreferenceSettings, blanking the fields in between so the load must read the stored values
 * back.
 */
package dorlarel.com.dorlarel.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class preferencesTest {

    @Test
    public void everySavedSettingLoadsBackAsSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Field> settings = new ArrayList<>();
        for (Field field : preferences.class.getFields()) {
            // Final fields are constants, not settings, and set would refuse them.
            if (!Modifier.isFinal(field.getModifiers())) settings.add(field);
        }
        // set(null, ...) works only on static fields; each field gets a value naming itself, so a
        // swap between two settings fails the check.
        for (Field setting : settings) setting.set(null, setting.getName() + " saved");
        preferences.savePrefenceSettings(context);
        for (Field setting : settings) setting.set(null, "");

        preferences.loadPreferenceSettings(context);

        // Exactly eleven settings are expected, so adding or dropping one fails here until the
        // count is updated.
        assertEquals(11, settings.size());
        for (Field setting : settings) assertEquals(setting.getName() + " saved", setting.get(null));
    }
}
