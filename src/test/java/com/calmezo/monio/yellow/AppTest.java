/*
 * Robolectric tests that drive the app end to end. They launch it through the launcher intent, tap
 * the home tiles, answer the rating dialog, fill the call setup and run the fake call, and start
 * ServiceCrack in both of its modes. Delayed work only runs when the helpers advance the main
 * looper with idle or idleFor. Within one test, stored preferences carry over between launches,
 * which the rating test depends on.
 */
package com.calmezo.monio.yellow;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calmezo.monio.yellow.service.ServiceCrack;
import com.google.android.gms.ads.AdView;
import com.home.lib.service.ServiceLove;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /** Starts the app as the launcher does, through the manifest's MAIN/LAUNCHER intent. */
    static ActivityHome launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails at once if the manifest's launcher entry resolves to anything other than
        // ActivityHome.
        assertEquals(ActivityHome.class.getName(), launcher.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out and clickable.
        return Robolectric.buildActivity(ActivityHome.class, launcher).setup().get();
    }

    private static void idle(int seconds) {
        // Runs every message that falls due within the span; for example, idle(2) then idle(1)
        // lands a 3 s delay exactly on the second call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity activity, int id, boolean service) {
        activity.findViewById(id).performClick();
        // Every tile tested here is expected to close its own screen, and this is checked before
        // reading what the tile started.
        assertTrue(activity.isFinishing());
        // service picks the queue of started services instead of the queue of started activities.
        return service ? shadowOf(activity).getNextStartedService() : shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensHomeStartsServiceLoveAndShowsNoBannerWithoutItem() {
        ActivityHome home = launch();
        assertEquals(ServiceLove.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
        // With nothing stored under share_until, the container keeps its two tiles and gets no
        // banner appended.
        assertEquals(2, ((ViewGroup) home.findViewById(R.id.ll)).getChildCount());
    }

    @Test
    public void storedAdItemPutsBannerOnEachScreen() {
        // commit writes synchronously, so the screens built next read this item and each one
        // should carry a banner with the unit id asserted below.
        RuntimeEnvironment.getApplication().getSharedPreferences("share_until", 0).edit().putString("bn", "cahu1hu2").commit();
        assertEquals("ca/1/2", ((AdView) ((ViewGroup) launch().findViewById(R.id.ll)).getChildAt(2)).getAdUnitId());
        for (ViewGroup root : new ViewGroup[]{Robolectric.setupActivity(ActivityCallPrank.class).findViewById(R.id.rl),
                Robolectric.setupActivity(ActivityCrack.class).findViewById(R.id.activity_main)}) {
            // On the call and crack screens the banner is the root's second child, pinned with
            // ALIGN_PARENT_BOTTOM.
            AdView banner = (AdView) root.getChildAt(1);
            assertEquals("ca/1/2", banner.getAdUnitId());
            assertEquals(1, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
        }
    }

    @Test
    public void callTileOpensCallSetupAndClosesHome() {
        assertEquals(ActivityCallPrank.class.getName(), tap(launch(), R.id.ll_call, false).getComponent().getClassName());
    }

    @Test
    public void crackTileOpensCrackSetupAndClosesHome() {
        assertEquals(ActivityCrack.class.getName(), tap(launch(), R.id.ll_crack, false).getComponent().getClassName());
    }

    private static ActivityHome backAndChoose(int button) {
        ActivityHome home = launch();
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Dialog button clicks reach their listener through a posted message, so the looper must
        // run before the outcome is checked.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void backAsksToRateAndRatingOpensStoreThenBackClosesAtOnce() {
        ActivityHome home = backAndChoose(AlertDialog.BUTTON_POSITIVE);
        // Rating starts the store intent for this package and leaves home open.
        assertEquals("market://details?id=com.calmezo.monio.yellow", shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(home.isFinishing());
        // A second launch in the same test sees the stored flag, so back shows no dialog and
        // finishes home at once.
        home = launch();
        home.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAndLaterClosesHome() {
        // Later runs the dialog callback, which is expected to finish home.
        assertTrue(backAndChoose(AlertDialog.BUTTON_NEGATIVE).isFinishing());
    }

    /** Fills the call setup, taps call and opens the call screen that it starts after 3 s. */
    private static ActivityCall setUpAndCall(String name, String number, Uri picked) {
        // Every media source reports a 3000 ms length with no prepare delay, so the ringtone plays
        // without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ActivityCallPrank prank = Robolectric.setupActivity(ActivityCallPrank.class);
        ((SeekBar) prank.findViewById(R.id.sb_time)).setProgress(3);
        // Progress 3 must read as three seconds, which is the delay the later idle steps check.
        assertEquals("3 seconds", text(prank, R.id.tv_time));
        ImageView icon = prank.findViewById(R.id.im_icon);
        Object before = icon.getDrawable();
        icon.performClick();
        Intent pick = shadowOf(prank).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult feeds onActivityResult as if the picker had returned; a cancel still
        // carries an Intent, with null data.
        shadowOf(prank).receiveResult(pick, picked == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().setData(picked));
        // A picked image must replace the drawable object, and a cancel must keep the same one.
        assertEquals(picked == null, before == icon.getDrawable());
        ((TextView) prank.findViewById(R.id.tv_name)).setText(name);
        ((TextView) prank.findViewById(R.id.tv_number)).setText(number);
        prank.findViewById(R.id.btn_call).performClick();
        idle(2);
        // After 2 s of the 3 s delay nothing has started; the next second releases the call
        // screen's intent.
        assertNull(shadowOf(prank).getNextStartedActivity());
        idle(1);
        // The call screen is built from the exact intent the setup started, so the extras checked
        // later are the ones it sent.
        return Robolectric.buildActivity(ActivityCall.class, shadowOf(prank).getNextStartedActivity()).setup().get();
    }

    @Test
    public void setUpCallRingsWithItsDetailsAndAnswerStopsRinging() {
        ActivityCall call = setUpAndCall("Ann", "555", Uri.parse("file:///a.png"));
        assertEquals("Ann", text(call, R.id.tv_name));
        assertEquals("555", text(call, R.id.tv_number));
        assertEquals("file:///a.png", call.getIntent().getStringExtra("uri"));
        // Reads the private mediaPlayer field by reflection to check the ringtone's state.
        MediaPlayer player = ReflectionHelpers.getField(call, "mediaPlayer");
        assertTrue(player.isPlaying() && player.isLooping());
        assertTrue(shadowOf(call.getSystemService(Vibrator.class)).isVibrating());
        call.findViewById(R.id.im_call).performClick();
        assertFalse(player.isPlaying() || shadowOf(call.getSystemService(Vibrator.class)).isVibrating());
        // Answering is expected to stop sound and vibration, relabel im_incoming as "call" and
        // hide the decline button.
        assertEquals("call", text(call, R.id.im_incoming));
        assertEquals(View.GONE, call.findViewById(R.id.im_cancel).getVisibility());
        // Thirty seconds after answering the screen must still be open; only the end button closes
        // it.
        idle(30);
        assertFalse(call.isFinishing());
        call.findViewById(R.id.im_end).performClick();
        assertTrue(call.isFinishing());
        // Called directly to check that teardown releases the player into state END.
        call.onDestroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void emptyDetailsKeepDefaultsDeclineClosesAndUnansweredCallClosesAfterTwentySeconds() {
        ActivityCall call = setUpAndCall("", "", null);
        assertEquals(call.getString(R.string.default_name), text(call, R.id.tv_name));
        assertEquals(call.getString(R.string.default_number), text(call, R.id.tv_number));
        // With a cancelled pick, the call screen falls back to the ic_caller drawable.
        assertEquals(R.drawable.ic_caller, shadowOf(((ImageView) call.findViewById(R.id.im_app)).getDrawable()).getCreatedFromResId());
        call.findViewById(R.id.im_cancel).performClick();
        assertTrue(call.isFinishing());
        call = setUpAndCall("", "", null);
        // An unanswered call must still be open at 19 s and close at 20 s.
        idle(19);
        assertFalse(call.isFinishing());
        idle(1);
        assertTrue(call.isFinishing());
    }

    /** The crack window on screen, if any, left out the activities' own windows. */
    private static ImageView overlay() {
        for (View view : ((ShadowWindowManagerImpl) shadowOf(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews()) {
            // Activity decor views are not ImageViews, so the first ImageView is the crack window;
            // null means no overlay is attached.
            if (view instanceof ImageView) return (ImageView) view;
        }
        return null;
    }

    private static void touch(View view) {
        // A down then an up at (5,5) forms a tap. A touch listener can consume it; otherwise View
        // posts the click, which the idle then runs.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertCrackShownAndTapRemovesIt(ServiceCrack service) {
        // The overlay must show the crack resource before the tap that removes it and makes the
        // service stop itself.
        assertEquals(R.drawable.crack, shadowOf(overlay().getDrawable()).getCreatedFromResId());
        touch(overlay());
        assertNull(overlay());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    private static ServiceCrack startCrack(Intent intent) {
        // Runs onCreate, then onStartCommand with the intent, flags 0 and start id 1.
        return Robolectric.buildService(ServiceCrack.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void timerButtonSendsSixSecondsUntilBarMovesThenProgressPlusOneAndCrackShowsThen() {
        ActivityCrack crack = Robolectric.setupActivity(ActivityCrack.class);
        // With the bar untouched the label reads 6s, and the timer button sends 6 in "data".
        assertEquals("6s", text(crack, R.id.tv_count));
        assertEquals(6, tap(crack, R.id.tv_timer, true).getIntExtra("data", 0));
        ((SeekBar) crack.findViewById(R.id.sb_timer)).setProgress(0);
        // Progress 0 shows 1s, so the sent value is progress plus one.
        assertEquals("1s", text(crack, R.id.tv_count));
        Intent intent = tap(crack, R.id.tv_timer, true);
        assertEquals("timer", intent.getAction());
        ServiceCrack service = startCrack(intent);
        // Timer mode adds no window until its delay ends; idle(1) covers the 1 s delay here.
        assertNull(overlay());
        idle(1);
        assertCrackShownAndTapRemovesIt(service);
    }

    @Test
    public void touchButtonOverlaysScreenThatCracksOnFirstTouch() {
        Intent intent = tap(Robolectric.setupActivity(ActivityCrack.class), R.id.tv_touch, true);
        assertEquals("touch", intent.getAction());
        ServiceCrack service = startCrack(intent);
        // Touch mode attaches the empty overlay at once, and the first touch only adds the crack
        // without removing the window.
        assertNull(overlay().getDrawable());
        touch(overlay());
        assertCrackShownAndTapRemovesIt(service);
    }
}
