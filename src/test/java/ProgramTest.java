import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One program runs for the whole class, so its steps go in name order from the start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgramTest {

    @Test
    public void a_startShowsTheSoundPromptUntilASoftKey() throws Exception {
        Phone.start();
        BaseScreen logo = Phone.waitFor(IntroScreen2.class);
        long end = System.currentTimeMillis() + 10000;
        while (((Byte) Phone.field(logo, "state")).byteValue() != 1 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals(1, ((Byte) Phone.field(logo, "state")).byteValue());
        Phone.key(-5);
        Phone.key(53);
        Thread.sleep(1500);
        assertSame(logo, Phone.canvas.currentScreen);
        assertEquals(1, ((Byte) Phone.field(logo, "state")).byteValue());
        Phone.key(-7);
        assertEquals(2, ((Byte) Phone.field(logo, "state")).byteValue());
        Phone.waitFor(IntroScreen.class);
    }
}
