/*
 * Runs a pairs memory game on one screen: it lays the cards out in six rows, gives each card a
 * click listener, and runs a clock that ticks once a second. The listener fills two selection
 * slots in turn. When both are filled it compares the cards' face drawables. A match stays face up
 * and locked, and a mismatch turns back after 500 ms. Turns, time and the matched-pair count live
 * in the shared Const fields, which the listener, the clock, Reset and the end dialog all read.
 * onCreate resets those counts before init builds the cards, and init must run before play, which
 * indexes into the cards list.
 */
package com.obbetix.thepairs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetix.thepairs.entities.Achievement;
import com.obbetix.thepairs.entities.Card;
import com.obbetix.thepairs.fragments.AchievementFragmentDialog;
import com.obbetix.thepairs.fragments.ConfirmFragmentDialog;
import com.obbetix.thepairs.fragments.EndGameFragmentDialog;
import com.obbetix.thepairs.interfaces.GameController;
import com.obbetix.thepairs.utils.ConnectionDetector;
import com.obbetix.thepairs.utils.Const;
import com.obbetix.thepairs.utils.DatabaseManager;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MainActivity extends Activity {
	LinearLayout llContainer;
	List<LinearLayout> llRows = new ArrayList<LinearLayout>();
	Handler handler;
	Runnable runnable;
	TextView tvTurns, tvTime;
	/**
	 * Filled row by row in init, so index i in play is the i-th card laid out.
	 */
	private List<Card> cards = new ArrayList<Card>();
	/**
	 * Face drawable ids of the two picks; the pair matches when they are equal.
	 */
	private int type1, type2;
	private Card card1, card2;
	/**
	 * Both true means a pair is being judged; both false means the next tap is a first pick.
	 */
	private boolean isSelected1 = false, isSelected2 = false;
	ConnectionDetector conDetector;
	private StartAppAd startAppAd = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID","YOUR_APP_ID");
		setContentView(R.layout.activity_main);
		getActionBar().hide();
		DatabaseManager.init(this);
		// A new screen deals a new board, so the counts of an earlier board start over too.
		Const.nMatchingPairs = 0;
		Const.achievement = new Achievement();
		conDetector = new ConnectionDetector(this);
		init();
		play();
	}

	void init() {
		llContainer = (LinearLayout) findViewById(R.id.llContainer);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvTime.setTypeface(Const.getFont(this, "fonts/ANDYB.TTF"));
		tvTurns = (TextView) findViewById(R.id.tvTurns);
		tvTurns.setTypeface(Const.getFont(this, "fonts/ANDYB.TTF"));
		tvTurns.setText(getResources().getString(R.string.turns) + " "
				+ Const.achievement.getTurns());
		// The first tick is posted at once, so the clock adds a second before any second has
		// passed.
		setStatus();

		// This one pool is passed to every getRandomCard call for this board.
		List<Integer> cardDrawables = Const.generateCards();

		// Creating card and set its image
		for (int r = 0; r < 6; r++) {
			LinearLayout llRow = new LinearLayout(this);
			llRow.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			llRow.setOrientation(LinearLayout.HORIZONTAL);

			// There are nCards / 6 cards per row, so 24 cards give six rows of four.
			for (int c = 0; c < Const.nCards / 6; c++) {
				Card card = new Card(MainActivity.this, Const.getRandomCard(cardDrawables));
				cards.add(card);
				llRow.addView(card.getImage());
			}
			llContainer.addView(llRow);
		}

		LinearLayout llBtnRow = new LinearLayout(this);
		llBtnRow.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		llBtnRow.setOrientation(LinearLayout.HORIZONTAL);

		Button btnAchievement = new Button(this);
		// Zero width with weight 1 splits the row evenly between the two buttons.
		btnAchievement.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		btnAchievement.setTypeface(Const
				.getFont(this, "fonts/ANDYB.TTF"));
		btnAchievement
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
						R.dimen.button_text_size));
		btnAchievement.setText("Achievement");
		btnAchievement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AchievementFragmentDialog achiDialog = new AchievementFragmentDialog();
				achiDialog.show(getFragmentManager(), "achievement");
			}

		});
		llBtnRow.addView(btnAchievement);
		Button btnStartAgain = new Button(this);
		btnStartAgain.setLayoutParams(new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		btnStartAgain.setTypeface(Const
				.getFont(this, "fonts/ANDYB.TTF"));
		btnStartAgain
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
						R.dimen.button_text_size));
		btnStartAgain.setText("Play Again");
		btnStartAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reset is handed to the dialog as its GameController.
				ConfirmFragmentDialog confirmDialog = new ConfirmFragmentDialog(
						new Reset(), "Do you want to play again?");
				confirmDialog.show(getFragmentManager(), "confirm");
			}
		});
		llBtnRow.addView(btnStartAgain);
		llContainer.addView(llBtnRow);
		Banner startAppBanner = new Banner(this);
		LinearLayout.LayoutParams bannerParameters =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llContainer.addView(startAppBanner, bannerParameters);
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The clock would keep this screen alive; a re-created screen starts its own.
		handler.removeCallbacks(runnable);
	}

	void play() {
		for (int i = 0; i < Const.nCards; i++) {
			// Final copy of i for use inside the listener
			final int tempI = i;
			cards.get(i).getImage().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isSelected1 && isSelected2) return; // a mismatch is still showing
					// A locked card is ignored, so tapping a matched card or the card already
					// picked does nothing.
					if (!isSelected1) {
						card1 = cards.get(tempI);
						if (!card1.isLocked()) {
							card1.flip();
							type1 = card1.getMainImage();
							card1.setLocked(true);
							isSelected1 = true;
						}
					} else if (!isSelected2) {
						card2 = cards.get(tempI);
						if (!card2.isLocked()) {
							// A turn is counted only when a second card is accepted.
							Const.achievement.setTurns(Const.achievement
									.getTurns() + 1);
							tvTurns.setText(getResources().getString(
									R.string.turns)
									+ " "
									+ Const.achievement.getTurns());
							card2.flip();
							type2 = card2.getMainImage();
							card2.setLocked(true);
							isSelected2 = true;
						}
					}

					if (isSelected1 && isSelected2) {
						if (type1 != type2) {// If not match
							// Both flags stay true for these 500 ms, so other taps are dropped
							// until the cards turn back.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									card1.hide();
									card2.hide();
									card1.setLocked(false);
									card2.setLocked(false);
									isSelected1 = false;
									isSelected2 = false;
								}
							}, 500);
						} else {
							// Matched cards are left locked so they can't be picked again.
							Const.nMatchingPairs++;
							// With 24 cards the game ends at the twelfth pair.
							if (Const.nMatchingPairs == Const.nCards / 2) { //If matched over
								// The result is saved before the end dialog is shown.
								Const.saveData(Const.achievement);
								EndGameFragmentDialog endGameDialog = new EndGameFragmentDialog(
										new Reset(), Const.achievement.getTurns()
												+ " turns in "
												+ String.format("%02d", Const.achievement.getMinutes()) + "':"
												+ String.format("%02d", Const.achievement.getSeconds()) + "''");
								endGameDialog.show(getFragmentManager(), "gameover");
							}
							// Only the flags are cleared; the pair stays face up and locked.
							isSelected1 = false;
							isSelected2 = false;
						}
					}
				}
			});
		}
	}

	private void setStatus() {
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {

				// Once every pair is matched the time stops growing, but the task keeps
				// rescheduling itself, so when Reset sets the count back to zero the clock resumes
				// without a new post.
				if (Const.nMatchingPairs != Const.nCards / 2) {
					Const.achievement.setSeconds(Const.achievement.getSeconds() + 1);
					// At 59 seconds a tick makes 60, which rolls over to 0 and adds a minute.
					if (Const.achievement.getSeconds() == 60) {
						Const.achievement.setSeconds(0);
						Const.achievement.setMinutes(Const.achievement.getMinutes() + 1);
					}
					tvTime.setText(getResources().getString(R.string.time) + " "
							+ String.format("%02d", Const.achievement.getMinutes())
							+ ":"
							+ String.format("%02d", Const.achievement.getSeconds()));
				}
				handler.postDelayed(this, 1000);
			}
		};

		handler.post(runnable);
	}

	@Override
	public void onBackPressed() {
		// A back press asks for confirmation and does not leave the screen at once.
		ConfirmFragmentDialog confirmDialog = new ConfirmFragmentDialog(new Quit(), "Do you want to exit?");
		confirmDialog.show(getFragmentManager(), "confirm");
	}

	/**
	 * Leaves for the home screen, showing an ad on the way when possible.
	 */
	private class Quit implements GameController {//Close app

		@Override
		public void reset() {
			// The clock is stopped first so it doesn't tick while the user is away.
			handler.removeCallbacks(runnable);
			startAppAd.showAd(new AdDisplayListener() {
				
				@Override
				public void adHidden(Ad ad) {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				
				@Override
				public void adDisplayed(Ad ad) {
				}
			});
			startAppAd.loadAd();
			// When online, leaving is left to adHidden; when offline, the code goes home at once.
			if(conDetector.isConnectingToInternet()) 
				return;
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Reuses the same Card objects and views, so the listeners set in play stay attached.
	 */
	private class Reset implements GameController {//Restart game

		@Override
		public void reset() {
			Const.nMatchingPairs = 0;
			isSelected1 = false; isSelected2 = false;
			// A fresh pool is needed because the new faces are drawn the same way as in init.
			List<Integer> cardDrawables = Const.generateCards();
			for (Card card : cards) {
				// Every card is unlocked and turned face down before it gets its new face.
				card.setLocked(false);
				card.hide();
				card.setMainImage(Const.getRandomCard(cardDrawables));
			}
			// Time and turns go back to zero and are shown again, since the clock only redraws on
			// ticks that count.
			Const.achievement.setMinutes(0);
			Const.achievement.setSeconds(0);
			tvTime.setText(getResources().getString(R.string.time)
					+ " "
					+ String.format("%02d",
							Const.achievement.getMinutes())
					+ ":"
					+ String.format("%02d",
							Const.achievement.getSeconds()));
			Const.achievement.setTurns(0);
			tvTurns.setText(getResources().getString(R.string.turns)
					+ " " + Const.achievement.getTurns());
		}
	}
}
