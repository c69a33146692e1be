/*
 * Robolectric unit tests of the app's small rules, run with native graphics so that real bitmaps
 * encode and decode. They cover decode sizing, the decode and canvas limits, the tag check in
 * ImageCallback, when showOrRun runs its action, what the audio receiver keeps, and Glide's module
 * lookup. The limits are static, so resetLimits puts them back after every test.
 */
package com.mivorio.dev700274.app906364;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.widget.ImageView;

import com.bumptech.glide.module.ManifestParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void resetLimits() {
        // Restores the starting values: 2048 for the canvas limits and 0 for the screen limits.
        BitmapLimits.maxBitmapWidth = 2048;
        BitmapLimits.maxBitmapHeight = 2048;
        BitmapDecoder.maxWidth = 0;
        BitmapDecoder.maxHeight = 0;
    }

    private static ByteArrayInputStream png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank bitmap encoded as PNG; only its dimensions matter to the tests.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Test
    public void decodeSamplesBigImagesDownWithinTheLimitsAndKeepsSmallOnes() throws IOException {
        // A 1000×600 image under 300×300 needs sample size 4: 1000/2 is 500, still too wide, and
        // 1000/4 is 250.
        Bitmap big = BitmapDecoder.decode(png(1000, 600), 300, 300);
        assertEquals(250, big.getWidth());
        assertEquals(150, big.getHeight());
        // An image already within the limits keeps sample size 1.
        Bitmap small = BitmapDecoder.decode(png(200, 100), 300, 300);
        assertEquals(200, small.getWidth());
    }

    @Test
    public void decodeGivesNullForDataThatIsNoImage() throws IOException {
        assertNull(BitmapDecoder.decode(new ByteArrayInputStream("not an image".getBytes()), 300, 300));
    }

    @Test
    public void limitsFollowTheScreenAndWhatAHardwareCanvasRecords() {
        assertFalse(BitmapDecoder.isSizeSet());
        assertEquals(2048, BitmapDecoder.getMaxWidth());
        // Setting both screen limits to 1600 makes isSizeSet true, and the getters return 1600
        // because that is under the 2048 canvas limit.
        BitmapDecoder.maxWidth = BitmapDecoder.maxHeight = 1600;
        assertTrue(BitmapDecoder.isSizeSet());
        assertEquals(1600, BitmapDecoder.getMaxHeight());

        Canvas hardware = new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 1024;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 4096;
            }
        };
        // Drawing on a hardware canvas records its limits into BitmapLimits. The width then caps
        // at 1024, while the height keeps the 1600 screen limit because that is under 4096.
        new MaxTextureSizeLinearLayout(context, null).onDraw(hardware);
        assertEquals(1024, BitmapDecoder.getMaxWidth());
        assertEquals(1600, BitmapDecoder.getMaxHeight());
    }

    @Test
    public void imageCallbackSetsTheResultOnlyWhileTheTagNamesItsPath() {
        ImageView view = new ImageView(context);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        view.setTag("b.jpg");
        // The tag names another path, so this result is dropped.
        new ImageCallback(view, "a.jpg").onLoaded(drawable);
        assertNull(view.getDrawable());
        // A matching tag lets the drawable through and clears the tag.
        new ImageCallback(view, "b.jpg").onLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        assertNull(view.getTag());
    }

    /** An ad helper whose state and show result a test sets. */
    static final class Helper extends InterstitialHelperBase {
        int state;
        boolean shows;

        @Override protected boolean showAd(Activity activity) { return shows; }
        @Override protected boolean isAdLoaded() { return shows; }
        @Override protected void load() { }
        @Override protected int getState() { return state; }
        @Override protected boolean canShow() { return shows; }
        @Override protected boolean tryShow() { return shows; }
    }

    @Test
    public void showOrRunRunsTheActionOnceAtTheMomentItsStateSays() {
        final int[] runs = new int[1];
        Runnable action = new Runnable() {
            @Override
            public void run() {
                runs[0]++;
            }
        };
        // The default helper shows nothing, returns false and runs the action at once.
        assertFalse(new DefaultInterstitialHelper().showOrRun(action));
        assertEquals(1, runs[0]);

        Helper helper = new Helper();
        helper.shows = true;
        // BEFORE_SHOW and AFTER_SHOW each run the action once, during showOrRun itself.
        helper.state = InterstitialState.BEFORE_SHOW;
        assertTrue(helper.showOrRun(action));
        assertEquals(2, runs[0]);
        helper.state = InterstitialState.AFTER_SHOW;
        helper.showOrRun(action);
        assertEquals(3, runs[0]);

        helper.state = InterstitialState.ON_DISMISS;
        helper.showOrRun(action);
        // ON_DISMISS ignores a failure and runs the action on the first dismissal only; the second
        // dismissal adds nothing.
        helper.onAdFailed();
        assertEquals(3, runs[0]);
        helper.onAdDismissed();
        helper.onAdDismissed();
        assertEquals(4, runs[0]);

        helper.state = InterstitialState.ON_DISMISS_OR_FAILURE;
        helper.showOrRun(action);
        // ON_DISMISS_OR_FAILURE runs the action on the failure.
        helper.onAdFailed();
        assertEquals(5, runs[0]);
    }

    /** A broadcast from the audio service; its action and extra names are the receiver's own. */
    private static Intent audioBroadcast(final String state, final AudioItem item) {
        // An anonymous Intent subclass answers every string extra with the state and every
        // parcelable extra with the item, whatever names the receiver asks for.
        return new Intent("") {
            @Override
            public String getStringExtra(String name) {
                return state;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T extends Parcelable> T getParcelableExtra(String name) {
                return (T) item;
            }
        };
    }

    @Test
    public void audioReceiverKeepsTheFirstPausedItemWhileAwaiting() {
        AudioItem first = new AudioItem();
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The pending item and the awaiting flag are static, so the test sets both before sending
        // any broadcast.
        InterstitialHelperBase.pendingAudio = null;
        InterstitialHelperBase.awaitingAudio = true;
        receiver.onReceive(context, audioBroadcast("Playing", new AudioItem()));
        // A Playing broadcast keeps nothing.
        assertNull(InterstitialHelperBase.pendingAudio);
        receiver.onReceive(context, audioBroadcast("Paused", first));
        receiver.onReceive(context, audioBroadcast("Paused", new AudioItem()));
        // The first Paused item is kept and waiting stops, so the second Paused item is ignored.
        assertSame(first, InterstitialHelperBase.pendingAudio);
        assertFalse(InterstitialHelperBase.awaitingAudio);
    }

    @Test
    public void glideReadsGlideConfigurationFromTheManifest() {
        // The manifest's Glide module entry must parse to a GlideConfiguration as the first
        // module.
        assertEquals(GlideConfiguration.class, new ManifestParser(context).parse().get(0).getClass());
    }
}
