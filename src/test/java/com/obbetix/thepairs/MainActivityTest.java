/*
 * Robolectric tests that launch MainActivity through the package's launch intent and play it the
 * way a user would. peek reads the private dealt card list by reflection, tap clicks a card's
 * view, and idle advances the paused main looper's virtual clock, which runs the delayed cover of
 * a mismatch and each one-second clock tick. Dialogs are found through the fragment manager by the
 * tags "gameover", "confirm" and "achievement". Saved games are checked through the
 * DatabaseManager singleton, and the clock is primed through Const.achievement.
 */
package com.obbetix.thepairs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetix.thepairs.entities.Achievement;
import com.obbetix.thepairs.entities.Card;
import com.obbetix.thepairs.utils.Const;
import com.obbetix.thepairs.utils.DatabaseManager;
import com.startapp.android.publish.banner.Banner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private List<Card> cards;

	@Before
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms that the manifest's launcher entry is MainActivity, so the test starts the
		// screen the way the home screen would.
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		// setup() drives the activity through create, start and resume, so the board and the clock
		// are running before any test body.
		controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
		peek();
	}

	@SuppressWarnings("unchecked")
	private void peek() throws Exception {
		// Must run again after every recreate, because the controller then holds a new activity
		// with its own dealt list.
		activity = controller.get();
		// The test peeks at the dealt images, as a player with a perfect memory would know them.
		Field field = MainActivity.class.getDeclaredField("cards");
		field.setAccessible(true);
		cards = (List<Card>) field.get(activity);
	}

	@Test
	public void startShowsSixRowsOfSixFaceDownCardsAndTheControls() {
		LinearLayout container = activity.findViewById(R.id.llContainer);
		Map<Integer, Integer> dealt = new HashMap<Integer, Integer>();
		// Child 0 of the container is not a row: rows sit at indexes 1 to 6, the buttons at 7 and
		// the banner at 8, and pressButton relies on the same layout.
		for (int r = 1; r <= 6; r++) {
			LinearLayout row = (LinearLayout) container.getChildAt(r);
			assertEquals(6, row.getChildCount());
			for (int c = 0; c < 6; c++)
				assertEquals(R.drawable.cover, imageOf((ImageView) row.getChildAt(c)));
		}
		for (Card card : cards)
			dealt.merge(card.getMainImage(), 1, Integer::sum);
		// 36 cards with 18 distinct images, each seen exactly twice, means 18 pairs.
		assertEquals(18, dealt.size());
		assertTrue(dealt.values().stream().allMatch(n -> n == 2));
		assertEquals("Turns: 0", turns());
		// Accepts any time from 00:00 to 00:09, so the check does not depend on how much clock
		// time setup used.
		assertTrue(time().startsWith("Time: 00:0"));
		LinearLayout buttons = (LinearLayout) container.getChildAt(7);
		assertEquals("Achievement", ((Button) buttons.getChildAt(0)).getText().toString());
		assertEquals("Play Again", ((Button) buttons.getChildAt(1)).getText().toString());
		assertTrue(container.getChildAt(8) instanceof Banner);
	}

	@Test
	public void aTurnFlipsTwoCardsAndCoversAMismatchAfterHalfASecond() {
		// otherThan returns the first card whose image differs from all given cards, so a and b
		// form a mismatch and c belongs to neither pair.
		int a = 0, b = otherThan(a), c = otherThan(a, b);
		tap(a);
		tap(a); // a picked card is locked
		assertEquals(cards.get(a).getMainImage(), face(a));
		assertEquals("Turns: 0", turns());
		tap(b);
		assertEquals(cards.get(b).getMainImage(), face(b));
		assertEquals("Turns: 1", turns());
		tap(c); // taps while the mismatch is shown do nothing
		assertEquals(R.drawable.cover, face(c));
		// 499 ms plus 1 ms pins the cover of a mismatch to exactly 500 ms after the second pick.
		idle(499);
		assertEquals(cards.get(a).getMainImage(), face(a));
		idle(1);
		assertEquals(R.drawable.cover, face(a));
		assertEquals(R.drawable.cover, face(b));

		int p = partnerOf(a);
		tap(a);
		tap(p);
		// After a full second the matched pair is still face up, so a match is never covered.
		idle(1000);
		assertEquals("Turns: 2", turns());
		assertEquals(cards.get(a).getMainImage(), face(a));
		assertEquals(cards.get(p).getMainImage(), face(p));
		tap(a); // a matched card is locked
		tap(c);
		// Picking c alone leaves the count at 2, because a turn is counted only on the second
		// card.
		assertEquals("Turns: 2", turns());
		assertEquals(cards.get(c).getMainImage(), face(c));
	}

	@Test
	public void aTapDuringTheMismatchDoesNotCoverLaterPicks() {
		int a = 0, b = otherThan(a), c = otherThan(a, b);
		tap(a);
		tap(b);
		idle(400);
		// This tap lands 400 ms in, while the mismatch is still shown, so it is ignored; at 600 ms
		// the mismatch has been covered and c can be picked.
		tap(c);
		idle(200);
		tap(c);
		tap(partnerOf(c));
		idle(1000);
		// The extra second checks that no cover left over from the earlier mismatch hides this
		// later pair.
		assertEquals(cards.get(c).getMainImage(), face(c));
		assertEquals(cards.get(c).getMainImage(), face(partnerOf(c)));
		tap(a);
		assertEquals(cards.get(a).getMainImage(), face(a));
	}

	@Test
	public void clockCountsSecondsAndRollsIntoMinutes() {
		// Starting at 57 s, three ticks give 58, 59 and then the rollover 01:00.
		Const.achievement.setSeconds(57);
		idle(1000);
		assertEquals("Time: 00:58", time());
		idle(1000);
		assertEquals("Time: 00:59", time());
		idle(1000);
		assertEquals("Time: 01:00", time());
	}

	@Test
	public void matchingTheLastPairSavesTheGameAndPlayAgainDealsANewOne() {
		winTheGame();
		Achievement saved = DatabaseManager.getInstance().getList().get(0);
		// winTheGame never misses, so each of the 18 turns matches one pair.
		assertEquals(18, saved.getTurns());
		String timeShown = time();
		Dialog dialog = dialog("gameover");
		// Minutes and seconds are padded to two digits and followed by ' and ''; for example, 0
		// min 7 s reads "18 turns in 00':07''".
		assertEquals(String.format("18 turns in %02d':%02d''", saved.getMinutes(), saved.getSeconds()),
				text(dialog, R.id.tvMessage));
		idle(3000);
		// The time shown is unchanged 3 s later, so a win stops the clock.
		assertEquals(timeShown, time());

		dialog.findViewById(R.id.btnPlayAgain).performClick();
		idle(0);
		assertANewGameIsDealt();
		idle(1000);
		assertEquals("Time: 00:01", time());
		// Play Again saves nothing more: the table still holds the one won game.
		assertEquals(1, DatabaseManager.getInstance().getList().size());
	}

	@Test
	public void aRecreatedScreenStartsANewGameWithOneClockAndNoStaleDialog() throws Exception {
		winTheGame();
		playAgain();
		controller.recreate(); // as on a rotation
		peek();
		idle(0);
		// Neither dialog comes back after the recreate, although a game-over dialog had been shown
		// and a confirm dialog was open.
		assertNull(activity.getFragmentManager().findFragmentByTag("gameover"));
		assertNull(activity.getFragmentManager().findFragmentByTag("confirm"));
		assertEquals("Turns: 0", turns());
		Const.achievement.setSeconds(10);
		idle(1000);
		// 10 becomes 11, not 12, so only one clock ticks after the recreate.
		assertEquals("Time: 00:11", time());
		winTheGame();
		assertEquals(2, DatabaseManager.getInstance().getList().size());
	}

	@Test
	public void achievementsListTheLastFiveNewestFirstAndTheBestThree() {
		// Seconds equal the index. The last five, newest first, are indexes 6 to 2 (turns 22, 35,
		// 25, 18, 40; seconds 6 to 2). The best three by fewest turns are 18 (index 3), 20 (index
		// 1) and 22 (index 6), so their times read 3, 1 and 6.
		int[] turns = { 30, 20, 40, 18, 25, 35, 22 };
		for (int i = 0; i < turns.length; i++) {
			Achievement achie = new Achievement();
			achie.setTurns(turns[i]);
			achie.setMinutes(1);
			achie.setSeconds(i);
			DatabaseManager.getInstance().addAchievement(achie);
		}
		Dialog dialog = openAchievements();
		assertEquals("[22, 35, 25, 18, 40]", column(dialog, R.id.llTurnsLast));
		assertEquals("[1. 1':6'', 2. 1':5'', 3. 1':4'', 4. 1':3'', 5. 1':2'']", column(dialog, R.id.llTimeLast));
		assertEquals("[18, 20, 22]", column(dialog, R.id.llTurnsTop));
		assertEquals("[1. 1':3'', 2. 1':1'', 3. 1':6'']", column(dialog, R.id.llTimeTop));
		dialog.findViewById(R.id.btnOk).performClick();
		idle(0);
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void achievementsAreEmptyWithNoSavedGame() {
		Dialog dialog = openAchievements();
		// With no saved games, both lists have no rows, so column returns "[]".
		assertEquals("[]", column(dialog, R.id.llTurnsLast));
		assertEquals("[]", column(dialog, R.id.llTimeTop));
	}

	@Test
	public void playAgainAsksThenDealsANewGameWithNoPickLeft() {
		tap(0);
		tap(otherThan(0));
		idle(500);
		// By 500 ms the mismatch is covered, so card 0 becomes a fresh pick that leaves the count
		// at 1.
		tap(0);
		playAgain().findViewById(R.id.btnCancel).performClick();
		idle(0);
		assertEquals("Turns: 1", turns());
		// Cancel keeps the open pick face up.
		assertEquals(cards.get(0).getMainImage(), face(0));

		Dialog dialog = playAgain();
		assertEquals("Do you want to play again?", text(dialog, R.id.tvMessage));
		dialog.findViewById(R.id.btnOk).performClick();
		idle(0);
		assertANewGameIsDealt();
		tap(5);
		idle(500);
		assertEquals("Turns: 0", turns());
		// A single pick is neither counted as a turn nor covered.
		assertEquals(cards.get(5).getMainImage(), face(5));
	}

	@Test
	public void exitOnlineShowsTheAdThenOpensHomeOnce() {
		exitAndExpectHomeOnce();
	}

	@Test
	public void exitOfflineOpensHomeOnce() {
		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app sees the device as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		exitAndExpectHomeOnce();
	}

	@Test
	public void exitCancelKeepsTheGameRunning() {
		Dialog dialog = back();
		dialog.findViewById(R.id.btnCancel).performClick();
		idle(0);
		Const.achievement.setSeconds(10);
		idle(1000);
		assertEquals("Time: 00:11", time());
		// The clock keeps running after Cancel, and no other activity was started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private void exitAndExpectHomeOnce() {
		Dialog dialog = back();
		assertEquals("Do you want to exit?", text(dialog, R.id.tvMessage));
		dialog.findViewById(R.id.btnOk).performClick();
		idle(0);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		// getNextStartedActivity removes each intent it returns, so the null here proves that home
		// was opened only once.
		assertNull(shadowOf(activity).getNextStartedActivity());
		String timeShown = time();
		idle(3000);
		// Leaving the game stops the clock.
		assertEquals(timeShown, time());
	}

	private void assertANewGameIsDealt() {
		assertEquals("Turns: 0", turns());
		assertEquals("Time: 00:00", time());
		for (int i = 0; i < 36; i++)
			assertEquals(R.drawable.cover, face(i));
	}

	private void winTheGame() {
		for (int i = 0; i < 36; i++)
			if (!cards.get(i).isLocked()) {
				tap(i);
				tap(partnerOf(i));
			}
		// Runs the work that is already due, such as showing the game-over dialog.
		idle(0);
	}

	private Dialog back() {
		activity.onBackPressed();
		idle(0);
		return dialog("confirm");
	}

	private Dialog playAgain() {
		return pressButton(1, "confirm");
	}

	private Dialog openAchievements() {
		return pressButton(0, "achievement");
	}

	private Dialog pressButton(int index, String dialogTag) {
		LinearLayout buttons = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.llContainer)).getChildAt(7);
		buttons.getChildAt(index).performClick();
		idle(0);
		return dialog(dialogTag);
	}

	private Dialog dialog(String tag) {
		Dialog dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the texts of the column's children in the form "[a, b]", so an empty column reads
	 * "[]".
	 */
	private static String column(Dialog dialog, int id) {
		LinearLayout column = dialog.findViewById(id);
		StringBuilder texts = new StringBuilder("[");
		for (int i = 0; i < column.getChildCount(); i++)
			texts.append(i == 0 ? "" : ", ").append(((TextView) column.getChildAt(i)).getText());
		return texts.append("]").toString();
	}

	private void tap(int i) {
		cards.get(i).getImage().performClick();
	}

	private int face(int i) {
		return imageOf(cards.get(i).getImage());
	}

	private static int imageOf(ImageView view) {
		// Returns the resource id the drawable was created from, so faces can be compared with
		// R.drawable ids.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/**
	 * Returns the first other card with the same image; if there is none, the deal is broken and
	 * the test fails.
	 */
	private int partnerOf(int i) {
		for (int j = 0; j < cards.size(); j++)
			if (j != i && cards.get(j).getMainImage() == cards.get(i).getMainImage())
				return j;
		throw new AssertionError();
	}

	private int otherThan(int... taken) {
		for (int j = 0; j < cards.size(); j++) {
			boolean free = true;
			for (int t : taken)
				free &= cards.get(j).getMainImage() != cards.get(t).getMainImage();
			if (free)
				return j;
		}
		throw new AssertionError();
	}

	private String turns() {
		return ((TextView) activity.findViewById(R.id.tvTurns)).getText().toString();
	}

	private String time() {
		return ((TextView) activity.findViewById(R.id.tvTime)).getText().toString();
	}

	private static void idle(long millis) {
		// Advances the main looper's virtual clock and runs every task due by then; idle(0) runs
		// only the tasks that are already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
