/*
 * Runs each example under Robolectric by starting it, letting the main looper run the work it
 * posted, and then requiring that its done flag is set.
 */
package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import enginestub.ShadowZegoAVKitJNI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs both examples with Robolectric as their Android host, the main looper turning until they end. */
@RunWith(RobolectricTestRunner.class)
public class RunExamplesTest {

    @Test
    public void audioRoom() {
        AudioRoomExample example = new AudioRoomExample(RuntimeEnvironment.getApplication());
        example.start();
        // Runs the main looper's tasks that are due now, so callbacks posted during start() are
        // delivered before done is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(example.done);
    }

    @Test
    public void avKit() {
        // Clears the bridge's static instance so that this test builds a new engine instead of
        // reusing one from an earlier test.
        ShadowZegoAVKitJNI.reset();
        AVKitExample example = new AVKitExample(RuntimeEnvironment.getApplication());
        example.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(example.done);
    }
}
