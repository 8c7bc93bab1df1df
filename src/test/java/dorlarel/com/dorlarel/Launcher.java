package dorlarel.com.dorlarel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: starts the app in Robolectric, its host here, opens the screen that -Dscreen names
 * (a menu item id: all, fashion, academic, cooporate, entertainment, politics, religion, sports or
 * travel) and prints each row that it shows. README.md gives the command.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        MainActivity activity = Screen.start();
        Screen.open(activity, System.getProperty("screen", "all"));
        for (String row : Screen.rows(activity)) {
            System.out.println(row);
        }
    }
}
